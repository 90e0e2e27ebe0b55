/*
 * Shows the lines of the selected work order with the item codes scanned for them. Each time the
 * screen is entered, setInitialMode reads the work order from the shared frame and puts its number
 * and customer in the header. It then loads the details from the garment manager into the table.
 * Back returns to screen 6.
 */
package obvatia.ts.stockroomshipping;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.garment.WorkOrder;
import obvatia.proxy.ProxyAppServer;
import obvatia.ts.UI.ButtonTSUI;
import obvatia.ts.newts.JBasePanelNewTS;
import obvatia.ts.newts.TSSettingsNewTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

/** Stockroom shipping details (screen 7): the lines of the selected work order with the codes of the items scanned. */
public class ScreenStockroomShippingDetails extends JBasePanelNewTS
{
  private TSAppStockroomShipping parentFrame;
  private JLabel lblWorkOrder = new JLabel();
  private StockroomShippingDetailsTable detailsTable;
  private ButtonTSUI btnBack;

  public ScreenStockroomShippingDetails(DTODialogInfo dialogInfo, TSAppStockroomShipping parentFrame)
  {
    super(dialogInfo, parentFrame);
    res = ABSResourceBundle.getBundle("StockroomShipping_Res");
    this.parentFrame = parentFrame;
    JLabel lblTitle = new JLabel(res.getString("lblTitleDetails"));
    lblTitle.setFont(TSSettingsNewTS.TITLE_FONT);
    lblWorkOrder.setFont(TSSettingsNewTS.TEXT_HEADER_FONT);
    JPanel north = new JPanel(new BorderLayout());
    north.add(lblTitle, BorderLayout.NORTH);
    north.add(lblWorkOrder, BorderLayout.SOUTH);
    setNorthToolbar(north);
    detailsTable = new StockroomShippingDetailsTable(getDialogInfo());
    setContentNorth(detailsTable);
    btnBack = new ButtonTSUI(res.getString("btnBack"), true);
    btnBack.addActionListener(this);
    JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    south.add(btnBack);
    setSouthToolbar(south);
  }

  @Override
  public void setInitialMode()
  {
    super.setInitialMode();
    // Requires a selected work order; the shipping screen opens this one only when it has one.
    WorkOrder wo = parentFrame.getSelectedWorkOrder();
    lblWorkOrder.setText(wo.getNumber() + " " + wo.getCustomer().getName());
    try
    {
      // Reloaded on every entry, so scans made since the last visit appear.
      detailsTable.setLines(ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo())
          .getStockroomShippingDetails(wo.getID()));
      detailsTable.populate(null);
    }
    catch (Exception ex)
    {
      // A load error is shown in a dialog; the header is already set and the table keeps the lines
      // it had before.
      ExceptionHandler.handleWithDialog(ex, ex.getMessage());
    }
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == btnBack)
    {
      // The selected work order stays in the frame, so screen 6 comes back with the same work
      // order.
      showScreen(6);
    }
  }
}
