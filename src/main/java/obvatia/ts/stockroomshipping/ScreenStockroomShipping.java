/*
 * Runs the stockroom shipping screen: the operator scans a work order, then its items one by one,
 * and then ships. The work order listener fetches the scanned work order and shows it with its
 * lines. The item listener accepts scans only once a work order is selected. It has the server
 * record each item against that work order, then fetches the work order again to show its updated
 * lines. The selected work order lives in the TSAppStockroomShipping frame, where the details
 * screen reads it too. setInitialMode opens the scanner ports, and close closes them and stops the
 * listener timers.
 */
package obvatia.ts.stockroomshipping;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.garment.Flag;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.scan.UniqueItemFlag;
import obvatia.bl.scan.UniqueItemScanInfo;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.ts.UI.ButtonTSUI;
import obvatia.ts.UI.JFlagsDialogUI;
import obvatia.ts.UI.JIDCodeFieldUI;
import obvatia.ts.newts.JBasePanelNewTS;
import obvatia.ts.newts.TSSettingsNewTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Stockroom shipping (screen 6): a work order is scanned, then its items; Ship ships the scanned items and prints the
 * work order and the delivery notes; Details shows screen 7.
 */
public class ScreenStockroomShipping extends JBasePanelNewTS
{
  /**
   * Parent frame; holds the selected work order shared with the details screen.
   */
  private TSAppStockroomShipping tsApp;
  private JIDCodeFieldUI woField;
  private JIDCodeFieldUI itemField;
  private JLabel lblWorkOrderInfo = new JLabel(" ");
  private JLabel lblItemInfo = new JLabel(" ");
  private WorkOrderLinesShippingTable linesTable;
  private ButtonTSUI btnShip;
  private ButtonTSUI btnDetails;
  private ButtonTSUI btnLogout;
  private StockroomShippingWOScanListener woListener;
  private StockroomShippingScanListener itemListener;
  /**
   * Prints the shipped work order and its delivery notes after Ship.
   */
  private StockroomShippingReportsPrinting printing = new StockroomShippingReportsPrinting(this);

  public ScreenStockroomShipping(DTODialogInfo dialogInfo, TSAppStockroomShipping parentFrame)
  {
    super(dialogInfo, parentFrame);
    res = ABSResourceBundle.getBundle("StockroomShipping_Res");
    tsApp = parentFrame;
    JLabel lblTitle = new JLabel(res.getString("lblFormTitle"));
    lblTitle.setFont(TSSettingsNewTS.TITLE_FONT);
    JPanel north = new JPanel(new BorderLayout());
    north.add(lblTitle, BorderLayout.WEST);
    setNorthToolbar(north);
    woField = new JIDCodeFieldUI(getDialogInfo(), 15);
    itemField = new JIDCodeFieldUI(getDialogInfo(), 15);
    woField.setFont(TSSettingsNewTS.TEXTFIELD_LOGIN);
    itemField.setFont(TSSettingsNewTS.TEXTFIELD_LOGIN);
    lblWorkOrderInfo.setFont(TSSettingsNewTS.TEXT_HEADER_FONT);
    lblItemInfo.setFont(TSSettingsNewTS.TEXT_HEADER_FONT);
    ABSGridBagPanel fields = new ABSGridBagPanel(getDialogInfo());
    fields.addAnchoredComponent(label("lblWorkOrder"), 1, 1, GridBagConstraints.WEST);
    fields.addAnchoredComponent(woField, 1, 2, GridBagConstraints.WEST);
    fields.addAnchoredComponent(lblWorkOrderInfo, 1, 3, GridBagConstraints.WEST);
    fields.addAnchoredComponent(label("lblItem"), 2, 1, GridBagConstraints.WEST);
    fields.addAnchoredComponent(itemField, 2, 2, GridBagConstraints.WEST);
    fields.addAnchoredComponent(lblItemInfo, 2, 3, GridBagConstraints.WEST);
    setContentNorth(fields);
    linesTable = new WorkOrderLinesShippingTable(getDialogInfo());
    setContentSouth(linesTable);
    btnShip = button("btnShip");
    btnDetails = button("btnDetails");
    btnLogout = button("btnLogout");
    JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    south.add(btnShip);
    south.add(btnDetails);
    south.add(btnLogout);
    setSouthToolbar(south);
    // The listeners are registered last, after the fields and labels they update exist.
    initializeListeners();
  }

  private JLabel label(String key)
  {
    JLabel label = new JLabel(res.getString(key));
    label.setFont(TSSettingsNewTS.TEXTFIELD_LOGIN);
    return label;
  }

  private ButtonTSUI button(String key)
  {
    ButtonTSUI btn = new ButtonTSUI(res.getString(key), true);
    btn.addActionListener(this);
    return btn;
  }

  private void initializeListeners()
  {
    woListener = new StockroomShippingWOScanListener(woField)
    {
      protected PersistentObject getScannedObject(String idCode) throws Exception
      {
        // validateScannedObject rejects a null result, so only a found work order reaches the
        // later steps.
        return ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).getWorkOrderForStockroomShipping(idCode);
      }

      protected boolean validateScannedObject(PersistentObject po)
      {
        return po != null;
      }

      protected void setScreenFieldsForScannedObject(PersistentObject po)
      {
        WorkOrder wo = (WorkOrder) po;
        lblWorkOrderInfo.setText(wo.getNumber() + " " + wo.getCustomer().getName());
      }

      // a work order has no flags
      protected boolean showFlags(PersistentObject po)
      {
        return true;
      }

      protected void processScanAndUpdateScreen(PersistentObject po)
      {
        showWorkOrder((WorkOrder) po);
      }
    };
    woListener.setParentFrame(this);
    woField.addScanListener(woListener);
    itemListener = new StockroomShippingScanListener(itemField)
    {
      protected PersistentObject getScannedObject(String idCode) throws Exception
      {
        return ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).getUniqueItemInfoForScan(idCode, 0);
      }

      protected boolean validateScannedObject(PersistentObject po)
      {
        // An item scanned before any work order is rejected with a message, so
        // processScanAndUpdateScreen can rely on a selected work order.
        if (tsApp.getSelectedWorkOrder() == null)
        {
          showError(res.getString("msgScanWorkOrderFirst"));
          return false;
        }
        return true;
      }

      protected void setScreenFieldsForScannedObject(PersistentObject po)
      {
        UniqueItemScanInfo uisi = (UniqueItemScanInfo) po;
        lblItemInfo.setText(uisi.getProductCode() + " " + uisi.getProductDescription() + " " + uisi.getSizeCode());
      }

      protected void showFlags(PersistentObject po)
      {
        List<UniqueItemFlag> flags = ((UniqueItemScanInfo) po).getFlags();
        // The flags dialog appears only when the item has at least one flag.
        if (flags != null && !flags.isEmpty())
        {
          try
          {
            new JFlagsDialogUI(getDialogInfo(), tsApp, "", new ArrayList<Flag>(flags), ProxyAppServer
                .getInstance().getScanMgr(getDialogInfo()).getShowFlagsPerDialog(0), null).setVisible(true);
          }
          catch (Exception ex)
          {
            // A failure while showing the flags is only logged and not shown to the operator.
            ExceptionHandler.handleWithLogOnly(ex, ex.getMessage());
          }
        }
      }

      protected void processScanAndUpdateScreen(PersistentObject po) throws Exception
      {
        WorkOrder wo = tsApp.getSelectedWorkOrder();
        // The server records the item against the work order by their IDs; the work order is then
        // fetched again by its ID code so the table reflects the scan.
        ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).processStockroomShippingScan(wo.getID(),
            po.getID());
        showWorkOrder(ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo())
            .getWorkOrderForStockroomShipping(wo.getIdCode()));
      }
    };
    itemListener.setParentFrame(this);
    itemField.addScanListener(itemListener);
  }

  /** Shows the work order (null: none) and its lines. */
  private void showWorkOrder(WorkOrder wo)
  {
    // Stored in the frame first, so the item listener and the details screen see the same work
    // order.
    tsApp.setSelectedWorkOrder(wo);
    // Clearing also blanks both info labels; when a work order is given only the table is
    // refreshed here, since the labels are set by the scan listeners.
    if (wo == null)
    {
      lblWorkOrderInfo.setText(" ");
      lblItemInfo.setText(" ");
    }
    // No work order means null lines; populate(null) then reloads the table.
    linesTable.setLines(wo == null ? null : wo.getLines());
    linesTable.populate(null);
    // the reader's next code is an item of the work order, or the next work order
    (wo == null ? woField : itemField).requestFocus();
  }

  @Override
  public void setInitialMode()
  {
    super.setInitialMode();
    try
    {
      // Both scanner fields open their ports here, and close releases them again.
      woField.openComPorts();
      itemField.openComPorts();
    }
    catch (Exception ex)
    {
      // A port error is only logged, so the screen still finishes entering its initial mode.
      ExceptionHandler.handleWithLogOnly(ex, res.getString("msgCannotOpenComports"));
    }
    (tsApp.getSelectedWorkOrder() == null ? woField : itemField).requestFocus();
  }

  @Override
  public void close()
  {
    woField.closeComPorts();
    itemField.closeComPorts();
    // Each listener's timer is stopped along with the ports.
    woListener.getTimer().stop();
    itemListener.getTimer().stop();
    super.close();
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // The work order is read once; Ship and Details do nothing without one, while Logout works
    // either way.
    WorkOrder wo = tsApp.getSelectedWorkOrder();
    if (e.getSource() == btnShip && wo != null)
    {
      try
      {
        // The server ships the work order and returns its packing notes, which are printed as
        // delivery notes after the work order itself is reprinted.
        ArrayList<PackingNote> packingNotes = ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo())
            .shipStockroomWorkOrder(wo.getID());
        printing.reprintStockroomShippingWO(getDialogInfo(), wo);
        printing.printDeliveryNotes(getDialogInfo(), packingNotes);
        // After a successful ship the screen clears and focus returns to the work order field; if
        // shipping or printing throws, the work order stays selected and the error appears in a
        // dialog.
        showWorkOrder(null);
      }
      catch (Exception ex)
      {
        ExceptionHandler.handleWithDialog(ex, ex.getMessage());
      }
    }
    else if (e.getSource() == btnDetails && wo != null)
    {
      showScreen(7);
    }
    else if (e.getSource() == btnLogout)
    {
      // close releases the ports and timers before the switch to screen 1.
      close();
      showScreen(1);
    }
  }
}
