/*
 * Edits a supplier's product through the product manager. Load, create, store and remove each make
 * one call with the current object. The screen maps a code and a description in both directions,
 * and validation requires a non-blank code. setSupplier must be called before create, since create
 * links the new product to that supplier.
 */
package obvatia.forms.product;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.product.Supplier;
import obvatia.bl.product.AggSupplierProduct;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.util.ABSResourceBundle;

/** A product of a supplier: code and description. */
public final class JAggSupplierProduct extends JABSPresentationObject
{
  private static final long serialVersionUID = 1L;

  /**
   * Loaded in jbInit, so validateObject and the labels depend on jbInit having run first.
   */
  private transient ABSResourceBundle res;
  /**
   * Null until setSupplier is called; create passes whatever is here, null included.
   */
  private Supplier supplier;
  private JTextField txtCode;
  private JTextField txtDescription;

  public JAggSupplierProduct(DTODialogInfo dialogInfo, DataEntryFormIC parentDataEntryForm)
  {
    super(dialogInfo, parentDataEntryForm);
  }

  /** The supplier a new product is of. */
  public void setSupplier(Supplier supplier)
  {
    this.supplier = supplier;
  }

  public void create() throws Exception
  {
    ((AggSupplierProduct) getCurrentObject()).setSupplier(supplier);
    // The returned ID is written back so later store and remove calls address the new row.
    getCurrentObject().setID(ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).genericCreate(getCurrentObject()));
  }

  public PersistentObject load(long id) throws Exception
  {
    return ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).genericLoad(id, AggSupplierProduct.class);
  }

  public void store() throws Exception
  {
    ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).genericUpdate(getCurrentObject());
  }

  public void remove() throws Exception
  {
    // Deletes by the current object's ID.
    ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).genericDelete(getCurrentObject().getID(), AggSupplierProduct.class);
  }

  @Override
  protected boolean validateObject()
  {
    // Only blank codes are refused; a code of spaces counts as blank because of the trim.
    if (!txtCode.getText().trim().isEmpty())
      return true;
    JOptionPane.showMessageDialog(this, res.getString("msgCodeRequired"), res.getString("titleSupplierProducts"),
        JOptionPane.ERROR_MESSAGE);
    return false;
  }

  /**
   * The code is saved trimmed and the description as typed.
   */
  protected void mapScreenToObject(PersistentObject po)
  {
    ((AggSupplierProduct) po).setCode(txtCode.getText().trim());
    ((AggSupplierProduct) po).setDescription(txtDescription.getText());
  }

  protected void mapObjectToScreen(PersistentObject po)
  {
    // A null object clears both fields.
    txtCode.setText(po == null ? "" : ((AggSupplierProduct) po).getCode());
    txtDescription.setText(po == null ? "" : ((AggSupplierProduct) po).getDescription());
  }

  @Override
  public JComponent getFocusedComponent(int mode)
  {
    return txtCode;
  }

  protected void jbInit()
  {
    res = ABSResourceBundle.getBundle("ModelsPerSupplier_Res");
    txtCode = new JTextField();
    txtCode.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
    txtDescription = new JTextField();
    txtDescription.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    ABSGridBagPanel gridBagPanel = new ABSGridBagPanel(getDialogInfo());
    gridBagPanel.addComponent(new JLabel(res.getString("smCode")), 1, 1);
    gridBagPanel.addComponent(txtCode, 1, 2);
    gridBagPanel.addComponent(new JLabel(res.getString("smDescription")), 2, 1);
    gridBagPanel.addComponent(txtDescription, 2, 2);
    setLayout(new BorderLayout());
    add(gridBagPanel, BorderLayout.CENTER);
  }
}
