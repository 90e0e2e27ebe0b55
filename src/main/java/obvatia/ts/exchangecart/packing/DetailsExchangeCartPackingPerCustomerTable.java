package obvatia.ts.exchangecart.packing;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.delivery.ExchangeCart;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.UI.JTablePanelUI;
import obvatia.ts.newts.TableCellRendererTSnewTS;
import obvatia.util.SelectionCriteria;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This class represents a table panel for displaying details about exchange carts packing for a specific customer.
 */
public class DetailsExchangeCartPackingPerCustomerTable extends JTablePanelUI {

  /**
   * Constructs a new instance of this panel with DTO dialog info only.
   * @param dialogInfo DTO with info about the user, the user session, the localization, etc.
   */
  public DetailsExchangeCartPackingPerCustomerTable(DTODialogInfo dialogInfo) {
    super(dialogInfo);
  }

  /**
   * Creates and returns the table column model for this panel.
   * @return The table column model.
   */
  @Override
  protected TableColumnModel createTableColumnModel() {
    TableColumnModel tcm = new DefaultTableColumnModel();
    tcm.addColumn(new TableColumn(0,200));
    tcm.addColumn(new TableColumn(1,150));
    tcm.addColumn(new TableColumn(2,150));
    tcm.addColumn(new TableColumn(3,150));//Barcode
    tcm.addColumn(new TableColumn(4,150));
    return tcm;
  }

  /**
   * Creates and returns the table model for this panel.
   * @return The table model.
   */
  @Override
  protected IABSTableModel createTableModel() {
    return new DetailsExchangeCartsPackingPerCustomerTableModel();
  }

  /**
   * Retrieves collection of Exchange carts per day for a specific Customer based on the given selection criteria.
   * This method overrides the abstract method defined in the superclass.
   *
   * @param sc The SelectionCriteria object containing the selection criteria for the query.
   * @return A collection of Exchange carts matching the selection criteria.
   * @throws Exception if an error occurs during the retrieval process.
   */
  @Override
  public ArrayList<ExchangeCart> getCollection_2(SelectionCriteria sc) throws Exception {
    final List<ExchangeCart> containersList = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).getExchangeCartsForCustomerAndDay(sc,1L);
    return containersList.stream().collect(Collectors.toCollection(ArrayList::new));
  }

  /**
   * Disposes of the child components of this panel.
   */
  @Override
  protected void disposeChilds() {

  }

  /**
   * Sets the table model.
   * @param model The table model.
   */
  @Override
  protected void setTableModel(IABSTableModel model) {

  }

  /**
   * Configures the table properties.
   * Sets a cell renderer for the Barcode column
   */
  @Override
  protected void configureTable() {
    table.getColumnModel().getColumn(table.convertColumnIndexToModel(3)).setCellRenderer(new BarcodeCellRenderer());
  }

  /**
   * This class extends the TableCellRendererTSnewTS class to customize cell rendering for a table.
   * It changes the background color of cells based on certain conditions.
   */
  private class BarcodeCellRenderer  extends TableCellRendererTSnewTS{

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      final int modelRow = DetailsExchangeCartPackingPerCustomerTable.this.getTable().convertViewRowToModelRow(row);
      final ExchangeCart exchangeCart = (ExchangeCart) DetailsExchangeCartPackingPerCustomerTable.this.tableModel.getObjectAt(modelRow);
      if (exchangeCart != null && exchangeCart.getReplacementType() == 1 ){
        setBackground(Color.YELLOW);
      }
      return c;
    }
  }
}
