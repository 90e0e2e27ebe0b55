package obvatia.ts.exchangecart.packing;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.UI.JTablePanelUI;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A JTablePanel for displaying packing note lines specifically tailored
 * for exchange cart operations.
 */
public class ExchangeCartPackingNoteLinesTable extends JTablePanelUI {

  /**
   * The parent screen associated with this table panel.
   */
  private ScreenExchangeCartPacking parentScreen;

  /**
   * Constructs a new ExchangeCartPackingNoteLinesTable instance.
   *
   * @param dialogInfo   DTO containing information about the user session,
   *                     localization, and other necessary information.
   * @param parentScreen The parent screen associated with this table panel.
   */
  public ExchangeCartPackingNoteLinesTable(DTODialogInfo dialogInfo, ScreenExchangeCartPacking parentScreen) {
    super(dialogInfo);
    this.parentScreen = parentScreen;
  }

  @Override
  public ArrayList getCollection_2(SelectionCriteria sc) throws Exception {
    if (sc != null && sc.getConditionForField("PACKINGNOTE_ID") != null) {
      long packingNoteID = ((Long) sc.getConditionForField("PACKINGNOTE_ID").value).longValue();
      return ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).getLinesForExchangeCartPacking(packingNoteID);
    }
    return null;
  }

  /**
   * Disposes child components associated with this table panel.
   */
  @Override
  protected void disposeChilds() {

  }

  /**
   * Creates the table model for this table panel.
   *
   * @return The table model.
   */
  @Override
  protected IABSTableModel createTableModel() {
    return new ExchangeCartPackingNoteLinesTableModel();
  }

  /**
   * Sets the table model for this table panel.
   * Not implemented in this class.
   *
   * @param model The table model.
   */
  @Override
  protected void setTableModel(IABSTableModel model) {

  }

  /**
   * Creates the column model for the table in this panel.
   *
   * @return The column model.
   */
  @Override
  protected TableColumnModel createTableColumnModel() {
    TableColumnModel tcm = new DefaultTableColumnModel();
    tcm.addColumn(new TableColumn(0, 150));
    tcm.addColumn(new TableColumn(1, 150));
    tcm.addColumn(new TableColumn(2, 150));
    tcm.addColumn(new TableColumn(3, 110));
    tcm.addColumn(new TableColumn(4, 110));
    tcm.addColumn(new TableColumn(5, 110));
    tcm.addColumn(new TableColumn(6, 110));
    return tcm;
  }

  /**
   * Configures the table associated with this table panel.
   * Not implemented in this class.
   */
  @Override
  protected void configureTable() {

  }

  /**
   * Handles changes in the selection of the table.
   * Calls the parent screen's methods to display product and size information
   * and to set the default count.
   *
   * @param e The list selection event.
   */
  @Override
  public void valueChanged(ListSelectionEvent e) {
    super.valueChanged(e);
    int row = this.table.convertViewRowToModelRow(this.table.getSelectedRow());
    PackingNoteLine pnl = (PackingNoteLine) this.tableModel.getObjectAt(row);
    if (pnl != null) {
      this.parentScreen.populateProductInfo(pnl.getProduct().getDescription(), pnl.getSizeDefinition().getDescription());
      this.parentScreen.setDefaultCount(pnl.getShortPickingQty());
    }
  }
}
