/*
 * Adds a product line entered by hand, or changes its amount, on the open packing note of an
 * enhanced cleanroom batch. The dialog creates JProductToBatch, which edits one PackingNoteLine.
 * setCleanroomBatchInfo must be called before saving, because create uses both the batch and the
 * packing note. In add mode the codes are resolved to a product and a size. The new line is
 * created on the server and appended to the in-memory packing note. In change mode only the
 * delivered amount is written.
 */
package obvatia.forms.enhancedcleanroom;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dto.enhancedcleanroom.DTOEnhancedCleanroomBatch;
import obvatia.forms.product.FinishingMethodComboBox;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSNumberTextField;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSStringTextField;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

/** A product (code, size, finishing method) and amount entered by hand into the batch's open packing note. */
public class ProductToBatchDialog extends JDataEntryDialog
{
  private static final long serialVersionUID = 1L;

  private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("CleanroomBatchEnhancedPacking_Res");
  private DTOEnhancedCleanroomBatch dtoCleanroomBatch;
  private PackingNote packingNote;

  public ProductToBatchDialog(DTODialogInfo dialogInfo, int accessLevel, IABSTableModel tableModel)
  {
    super(dialogInfo, accessLevel, tableModel);
    setTitleForm(res.getString("titleProductToBatch"));
  }

  @Override
  protected JABSPresentationObject createPresentationObject()
  {
    return new JProductToBatch(getDialogInfo());
  }

  /**
   * Supplies the batch (whose customer ID create sends) and the packing note that new lines join.
   */
  public void setCleanroomBatchInfo(DTOEnhancedCleanroomBatch dtoCleanroomBatch, PackingNote packingNote)
  {
    this.dtoCleanroomBatch = dtoCleanroomBatch;
    this.packingNote = packingNote;
  }

  /** The fields of a packing-note line entered by hand (origin 1); an existing line changes its amount only. */
  private class JProductToBatch extends JABSPresentationObject
  {
    private static final long serialVersionUID = 1L;

    private JABSStringTextField txtProductCode;
    private JABSStringTextField txtSizeCode;
    private FinishingMethodComboBox cmbFinishingMethod;
    private JABSNumberTextField txtAmount;

    JProductToBatch(DTODialogInfo dialogInfo)
    {
      super(dialogInfo);
      // Starts on an empty line, which mapObjectToScreen shows as blank fields.
      setCurrentObject(new PackingNoteLine());
    }

    @Override
    protected void jbInit()
    {
      ABSResourceBundle r = ABSResourceBundle.getBundle("CleanroomBatchEnhancedPacking_Res");
      txtProductCode = new JABSStringTextField();
      txtProductCode.setName("txtProductCode");
      txtProductCode.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
      txtSizeCode = new JABSStringTextField();
      txtSizeCode.setName("txtSizeCode");
      txtSizeCode.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
      cmbFinishingMethod = FinishingMethodComboBox.createComboBox(getDialogInfo());
      cmbFinishingMethod.setName("cmbFinishingMethod");
      // Loads the finishing methods before the combo box is placed in the form.
      cmbFinishingMethod.refresh();
      txtAmount = new JABSNumberTextField();
      txtAmount.setName("txtAmount");
      txtAmount.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
      ABSGridBagPanel panel = new ABSGridBagPanel(getDialogInfo());
      panel.addComponent(new JLabel(r.getString("colProductCode")), 1, 1);
      panel.addComponent(txtProductCode, 1, 2);
      panel.addComponent(new JLabel(r.getString("colSize")), 2, 1);
      panel.addComponent(txtSizeCode, 2, 2);
      panel.addComponent(new JLabel(r.getString("colFinishingMethod")), 3, 1);
      panel.addComponent(cmbFinishingMethod, 3, 2);
      panel.addComponent(new JLabel(r.getString("colAmount")), 4, 1);
      panel.addComponent(txtAmount, 4, 2);
      setLayout(new BorderLayout());
      add(panel, BorderLayout.NORTH);
    }

    @Override
    protected void mapObjectToScreen(PersistentObject po)
    {
      PackingNoteLine line = (PackingNoteLine) po;
      txtProductCode.setText(line.getProduct() == null ? "" : line.getProduct().getCode());
      txtSizeCode.setText(line.getSizeDefinition() == null ? "" : line.getSizeDefinition().getCode());
      if (line.getFinishingMethod() == null)
        cmbFinishingMethod.clearField();
      else
        cmbFinishingMethod.setSelectedItemByID(line.getFinishingMethod().getID());
      // The amount stays blank while the line has no product, so a new line does not show 0.
      txtAmount.setText(line.getProduct() == null ? "" : String.valueOf(line.getDeliveredAmount()));
    }

    @Override
    public void setEnabled(boolean enabled)
    {
      super.setEnabled(enabled);
      // Product, size and finishing method can be edited only while adding, because store writes
      // back the amount alone. The amount can be edited in both modes.
      txtProductCode.setEnabled(enabled && isAddMode());
      txtSizeCode.setEnabled(enabled && isAddMode());
      cmbFinishingMethod.setEnabled(enabled && isAddMode());
      txtAmount.setEnabled(enabled);
    }

    @Override
    protected void mapScreenToObject(PersistentObject po)
    {
      PackingNoteLine line = (PackingNoteLine) po;
      if (isAddMode())
      {
        // Codes are resolved here. An unknown code gives null, which validateObject has already
        // rejected.
        line.setProduct(find(Product.class, txtProductCode.getText()));
        line.setSizeDefinition(find(SizeDefinition.class, txtSizeCode.getText()));
        line.setFinishingMethod((FinishingMethod) cmbFinishingMethod.getSelectedItem());
        line.setPackingNote(packingNote);
        // Marks the line as entered by hand with put-up type 1.
        line.setPutUpType(1);
      }
      // The field value is cast to int, which drops any fraction: 2.7 becomes 2.
      line.setDeliveredAmount((int) txtAmount.getValue());
    }

    /** The product or size with the code, or null. */
    private <T> T find(Class<T> type, String code)
    {
      // Returns the first match for the code, or null when there is none or the lookup fails. A
      // server error therefore looks like an unknown code.
      try
      {
        SelectionCriteria sc = new SelectionCriteria();
        sc.addCondition("code", 1, code, 9);
        List<T> found = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).genericGetAll(sc, type);
        return found.isEmpty() ? null : found.get(0);
      }
      catch (Exception ex)
      {
        return null;
      }
    }

    /** A known product and size, a finishing method and an amount are needed. */
    @Override
    protected boolean validateObject()
    {
      // The add-mode checks are grouped together, and the amount check stands outside that group,
      // so it applies in both modes. Adding with an unknown size fails, and so does changing an
      // amount to 0. Each failure shows one shared message.
      if (isAddMode() && (find(Product.class, txtProductCode.getText()) == null
          || find(SizeDefinition.class, txtSizeCode.getText()) == null || cmbFinishingMethod.getSelectedItem() == null)
          || txtAmount.getValue() <= 0)
      {
        JOptionPane.showMessageDialog(this, res.getString("msgProductSizeFMAmount"), res.getString("msgError"),
            JOptionPane.ERROR_MESSAGE);
        return false;
      }
      return super.validateObject();
    }

    @Override
    public PersistentObject load(long id) throws Exception
    {
      return ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).genericLoad(id, PackingNoteLine.class);
    }

    @Override
    public void create() throws Exception
    {
      PackingNoteLine line = (PackingNoteLine) getCurrentObject();
      // The server creates the line for the batch's customer and returns the new ID, which is
      // stored back on the line.
      line.setID(ProxyAppServer.getInstance().getEnhancedCleanroomMgr(getDialogInfo())
          .createPackingNoteLine(line, dtoCleanroomBatch.getCustomerID(), 1));
      // The line is appended to the in-memory packing note so the caller sees it without
      // reloading.
      packingNote.addPackingNoteLine(line);
    }

    @Override
    public void store() throws Exception
    {
      PackingNoteLine line = (PackingNoteLine) getCurrentObject();
      // Writes only the DELIVEREDAMOUNT column of the row with this line's ID. Other fields of an
      // existing line are never stored here.
      ProxyAppServer.getInstance().getEnhancedCleanroomMgr(getDialogInfo()).genericUpdateColumn(PackingNoteLine.class,
          "PACKINGNOTELINE", "DELIVEREDAMOUNT", "PACKINGNOTELINE_ID", line.getID(), line.getDeliveredAmount());
    }
  }
}
