/*
 * A scan panel that loads the active stock deliveries of a route from the scan manager when it is
 * built and shows them in an ActiveStockDeliveryTable. startNavigate turns on scan-per-line mode
 * and fills the table. validateUniqueItem refuses a scan while the selected row is completed. Each
 * accepted scan adds one delivered to that row. When every row is completed, the route control is
 * marked completed and saved through the billing manager. setParentDialog must receive an
 * OutscanDialog2 before Quit is pressed.
 */
package obvatia.ts.mat;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.scan.UniqueItemScanInfo;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.JGenericScanPanel;
import obvatia.scan.JScanButton;
import obvatia.ts.OptionPaneTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Active stock outscan of a route: the route's active stock deliveries are picked row by row, each scanned item
 * counting on the selected row; null routeControl when the route has nothing to deliver.
 */
public class ActiveStockOutscanScreen2 extends JGenericScanPanel
{
  private static final long serialVersionUID = 1L;

  /**
   * Stays null when the deliveries load empty or null; it is set only after a non-empty load.
   */
  RouteControl routeControl;

  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSMatStorage_Res");
  private ActiveStockDeliveryTable productsTable;
  private JDialog parentDialog;
  private transient List deliveries;

  public ActiveStockOutscanScreen2(DTODialogInfo dialogInfo, Frame f, RouteControl rc) throws Exception
  {
    super(dialogInfo, f, 15);
    setTitle(res.getString("titleLabel_Text2"));
    productsTable = new ActiveStockDeliveryTable(dialogInfo);
    contentPanel.setLayout(new BorderLayout());
    contentPanel.add(productsTable, BorderLayout.CENTER);
    // F10 casts parentDialog to OutscanDialog2, so pressing it before setParentDialog, or with a
    // dialog of another type, fails at that moment.
    addToToolBar(new JScanButton(KeyEvent.VK_F10, res.getString("Quit"), new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        ((OutscanDialog2) parentDialog).actionClose();
      }
    }));
    deliveries = ProxyAppServer.getInstance().getScanMgr(dialogInfo).generateActiveStockDeliveryPerRoute(rc.getID());
    // On an empty result the error is shown and the constructor returns early; the panel is still
    // built, but routeControl stays null.
    if (deliveries == null || deliveries.isEmpty())
    {
      OptionPaneTS.showMessageDialog(f, res.getString("There_are_no3"), res.getString("Error1"),
          JOptionPane.ERROR_MESSAGE);
      return;
    }
    routeControl = rc;
  }

  public void setParentDialog(JDialog dialog)
  {
    parentDialog = dialog;
  }

  /** Shows the deliveries and selects the first open one. */
  public void startNavigate()
  {
    // The mode is set before populate so that later scans move the selection as each row
    // completes.
    productsTable.setScanPerLineMode(true);
    productsTable.populate(deliveries);
  }

  protected void actionIDCodeScanned(UniqueItemScanInfo uniqueItemScanInfo) throws Exception
  {
    productsTable.updateQtyDelivered();
    if (productsTable.areAllRowsCompleted())
    {
      // The flag is set on the object before saving; if the update fails, the error is shown, the
      // object keeps the flag and the completed message is still displayed.
      routeControl.setActiveStockCompleted(true);
      try
      {
        ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).genericUpdate(routeControl);
      }
      catch (Exception ex)
      {
        ExceptionHandler.handleWithDialog(ex, res.getString("Failed_to_update"));
      }
      txtMessageArea.setText(res.getString("Route_completed_"));
    }
  }

  protected boolean validateUniqueItem(UniqueItemScanInfo newUniqueItemScanInfo) throws Exception
  {
    // Only the selected row is checked; in scan-per-line mode it stays on a completed row only
    // when no open row is left.
    if (productsTable.isRowCompleted())
    {
      txtMessageArea.setText(res.getString("Row_is_completed"));
      return false;
    }
    return true;
  }
}
