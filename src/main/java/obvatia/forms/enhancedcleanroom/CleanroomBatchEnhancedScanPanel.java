/*
 * Packs scanned items into the open container of a cleanroom batch packing dialog. A scan from the
 * ID-code field calls itemScanned, which looks the item up by ID code and shows its product. It
 * then asks the parent dialog whether the item was already scanned in. If not, it records a
 * packout scan under the batch number and lets the dialog update its objects. setParentDialog must
 * be called before the first scan, since itemScanned uses the parent without a null check.
 */
package obvatia.forms.enhancedcleanroom;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.scan.UniqueItem;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.ScanEvent;
import obvatia.scan.singleread.view.JIDCodeFieldNew;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSRedisplayField;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** The scanning of the batch's items into the open container of the packing dialog. */
public class CleanroomBatchEnhancedScanPanel extends JPanel
{
  private static final long serialVersionUID = 1L;

  private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("CleanroomBatchEnhancedPacking_Res");
  private final DTODialogInfo dialogInfo;
  private final JIDCodeFieldNew idCodeField;
  private final JABSRedisplayField txtItem = new JABSRedisplayField();
  private CleanroomBatchEnhancedPackingDialog parentDialog;

  public CleanroomBatchEnhancedScanPanel(DTODialogInfo dialogInfo, Frame frame)
  {
    super(new FlowLayout(FlowLayout.LEFT));
    this.dialogInfo = dialogInfo;
    idCodeField = new JIDCodeFieldNew(dialogInfo);
    idCodeField.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
    idCodeField.setName("txtItemIDCode");
    // Routes every scan result, good or failed, to itemScanned.
    idCodeField.setScanConsumer(this::itemScanned);
    txtItem.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    add(new JLabel(res.getString("lblItem")));
    add(idCodeField);
    add(txtItem);
  }

  public JIDCodeFieldNew getIdCodeField()
  {
    return idCodeField;
  }

  public void setParentDialog(CleanroomBatchEnhancedPackingDialog parentDialog)
  {
    this.parentDialog = parentDialog;
  }

  public void clearFields()
  {
    idCodeField.setText("");
    txtItem.setText("");
  }

  /** The item scanned is packed into the container, unless it was packed already (the dialog then asks). */
  private void itemScanned(ScanEvent event)
  {
    // The field is cleared first so the next scan starts empty, whatever the outcome of this one.
    idCodeField.setText("");
    if (!event.isScanOk())
    {
      JOptionPane.showMessageDialog(this, event.getErrorMessage(), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
      return;
    }
    try
    {
      SelectionCriteria sc = new SelectionCriteria();
      // Looks up unique items whose idCode matches the scanned code.
      sc.addCondition("idCode", 1, event.getIDCode(), 9);
      List<UniqueItem> items = ProxyAppServer.getInstance().getScanMgr(dialogInfo).genericGetAll(sc, UniqueItem.class);
      if (items.isEmpty())
      {
        JOptionPane.showMessageDialog(this, res.getString("msgItemNotFound") + " " + event.getIDCode(),
            res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
        return;
      }
      // When several items match, only the first is used.
      UniqueItem item = items.get(0);
      // The product is shown before the duplicate check, so a rejected scan still displays what
      // was scanned.
      txtItem.setText(item.getProduct().getCode(), item.getProduct().getDescription());
      // The dialog decides about items already scanned in. A true result stops here, so no second
      // packout scan is created.
      if (parentDialog.checkItemAlreadyScannedInAndRejectScan(item))
        return;
      // The batch number is passed as text.
      ProxyAppServer.getInstance().getScanMgr(dialogInfo).createPackoutScan(item,
          String.valueOf(parentDialog.getDtoCleanroomBatch().getBatchNumber()));
      // Runs only after the packout scan was created without an exception.
      parentDialog.updateObjectsAfterItemIsScanned(item);
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }
}
