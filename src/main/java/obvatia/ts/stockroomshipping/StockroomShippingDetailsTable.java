/*
 * Shows the stockroom shipping detail lines that the caller supplies through setLines;
 * getCollection_2 returns that list without using the selection criteria. The column model sets
 * the preferred widths of five columns. Columns 3 and 4 get renderers that colour each cell by
 * whether the row's DTO contains stockroom shipping scans, reading the DTO from the model row that
 * matches the view row.
 */
package obvatia.ts.stockroomshipping;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.dto.garment.DTOStockroomShippingDetails;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.UI.JTablePanelUI;
import obvatia.ts.newts.TSSettingsNewTS;
import obvatia.ts.newts.TableCellRendererTSnewTS;
import obvatia.util.SelectionCriteria;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class StockroomShippingDetailsTable extends JTablePanelUI
{
  /**
   * Stored by reference from setLines and null until it is called.
   */
  private ArrayList<DTOStockroomShippingDetails> lines;

  public StockroomShippingDetailsTable(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
  }

  public StockroomShippingDetailsTable(DTODialogInfo dialogInfo, int configuration)
  {
    super(dialogInfo, configuration);
  }

  @Override
  public ArrayList<DTOStockroomShippingDetails> getCollection_2(SelectionCriteria sc) throws Exception
  {
    // The selection criteria are not used; the table shows only what setLines last supplied.
    return lines;
  }

  public ArrayList<DTOStockroomShippingDetails> getLines()
  {
    return lines;
  }

  public void setLines(ArrayList<DTOStockroomShippingDetails> lines)
  {
    this.lines = lines;
  }

  @Override
  protected void disposeChilds()
  {

  }

  @Override
  protected IABSTableModel createTableModel()
  {
    return new StockroomShippingDetailsTableModel();
  }

  @Override
  protected void setTableModel(IABSTableModel model)
  {
       //not use
  }

  @Override
  protected TableColumnModel createTableColumnModel()
  {
    // TableColumn(modelIndex, width): columns 0 to 2 get a width of 250, and the two code columns,
    // 3 and 4, get 300.
    TableColumnModel tcm = new DefaultTableColumnModel();
    tcm.addColumn(new TableColumn(0, 250));
    tcm.addColumn(new TableColumn(1, 250));
    tcm.addColumn(new TableColumn(2, 250));
    tcm.addColumn(new TableColumn(3, 300));
    tcm.addColumn(new TableColumn(4, 300));
    return tcm;
  }

  @Override
  protected void configureTable()
  {
    // Renderers are attached here, after the table and its column model exist.
    table.getColumnModel().getColumn(table.convertColumnIndexToModel(3)).
            setCellRenderer(new BarCodeCellRenderer());
    table.getColumnModel().getColumn(table.convertColumnIndexToModel(4)).
            setCellRenderer(new ChipCodeCellRenderer());
  }

  // Color formatting for the last 2 columns - with barcodes and chip codes
  private class BarCodeCellRenderer extends TableCellRendererTSnewTS
  {

    public BarCodeCellRenderer()
    {
      super(SwingConstants.LEFT);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
    {
      Component c = super.getTableCellRendererComponent(table, value, isSelected,
              hasFocus, row, column);
      // Maps the view row to the model row, so the DTO matches the displayed row even when the
      // view order differs from the model.
      int modelRow = getTable().convertViewRowToModelRow(row);
      DTOStockroomShippingDetails dto = (DTOStockroomShippingDetails) tableModel.
              getObjectAt(modelRow);
      // A null DTO keeps the background set by the parent renderer.
      if (dto != null)
      {
        // Green when the line contains scans, red otherwise.
        if (dto.isContainingStockroomShippingScans())
          setBackground(TSSettingsNewTS.COLOR_LIGHT_GREEN);
        else
          setBackground(TSSettingsNewTS.COLOR_LIGHT_RED);
      }
      return c;
    }
  }

  private class ChipCodeCellRenderer extends TableCellRendererTSnewTS
  {

    public ChipCodeCellRenderer()
    {
      super(SwingConstants.LEFT);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
    {
      Component c = super.getTableCellRendererComponent(table, value, isSelected,
              hasFocus, row, column);
      int modelRow = getTable().convertViewRowToModelRow(row);
      DTOStockroomShippingDetails dto = (DTOStockroomShippingDetails) tableModel.
              getObjectAt(modelRow);
      // Only the green case is set; rows without scans keep the parent renderer's background
      // rather than turning red.
      if (dto != null)
        if (dto.isContainingStockroomShippingScans())
          setBackground(TSSettingsNewTS.COLOR_LIGHT_GREEN);
      return c;
    }
  }

}
