/*
 * Shows a list of ActiveStockDelivery objects in a single-selection table and counts scans on the
 * selected row. updateQtyDelivered and updateQtySubstituted each add one to that row and refresh
 * it. In scan-per-line mode, a row that reaches completion moves the selection to the first open
 * row. populate always selects the first open row. A row is completed when delivered plus
 * substituted reaches the quantity to deliver.
 */
package obvatia.ts.mat;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.scan.ActiveStockDelivery;
import obvatia.forms.JABSPanel;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * The active stock deliveries of a route: product, size, quantity to deliver, delivered and substituted; scans
 * count on the selected row, which in scan-per-line mode moves on to the next open row when it is completed.
 */
public class ActiveStockDeliveryTable extends JABSPanel
{
  private static final long serialVersionUID = 1L;

  private DeliveryModel model = new DeliveryModel();
  private JTable table = new JTable(model);
  /**
   * Off until setScanPerLineMode is called, and only rowUpdated reads it; populate selects the
   * first open row whatever its value.
   */
  private boolean scanPerLineMode;

  public ActiveStockDeliveryTable(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
    // Single selection matters because every count and completion check acts on the one selected
    // row.
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    JScrollPane scrollPane = new JScrollPane(table);
    scrollPane.setPreferredSize(new Dimension(600, 200));
    setLayout(new BorderLayout());
    add(scrollPane, BorderLayout.CENTER);
  }

  public void populate(List activeStockDeliveries)
  {
    // When every row is already completed, selectNextOpenRow finds no row and selects nothing
    // itself.
    model.setDataArray(activeStockDeliveries);
    selectNextOpenRow();
  }

  public void setScanPerLineMode(boolean scanPerLineMode)
  {
    this.scanPerLineMode = scanPerLineMode;
  }

  private ActiveStockDelivery selected()
  {
    int row = table.getSelectedRow();
    // -1 means no row is selected; the callers then count nothing and report the row as not
    // completed.
    return row == -1 ? null : (ActiveStockDelivery) model.getObjectAt(row);
  }

  /** Whether the selected row has all its quantity delivered (or substituted). */
  public boolean isRowCompleted()
  {
    ActiveStockDelivery asd = selected();
    return asd != null && isCompleted(asd);
  }

  private static boolean isCompleted(ActiveStockDelivery asd)
  {
    // Example: with 10 to deliver, 7 delivered and 3 substituted, 7 + 3 >= 10 is completed; a row
    // with 0 to deliver is completed from the start, and over-delivery still counts as completed.
    return asd.getQtyDelivered() + asd.getQtySubstituted() >= asd.getQtyToDeliver();
  }

  public boolean areAllRowsCompleted()
  {
    // An empty list has no open row, so it counts as all completed.
    for (Object o : model.getDataArray())
      if (!isCompleted((ActiveStockDelivery) o))
        return false;
    return true;
  }

  public void updateQtyDelivered()
  {
    ActiveStockDelivery asd = selected();
    if (asd != null)
    {
      // Nothing here stops the count passing the quantity to deliver; ActiveStockOutscanScreen2
      // blocks that in validateUniqueItem by refusing scans on a completed row.
      asd.setQtyDelivered(asd.getQtyDelivered() + 1);
      rowUpdated();
    }
  }

  public void updateQtySubstituted()
  {
    ActiveStockDelivery asd = selected();
    if (asd != null)
    {
      asd.setQtySubstituted(asd.getQtySubstituted() + 1);
      rowUpdated();
    }
  }

  private void rowUpdated()
  {
    int row = table.getSelectedRow();
    // Only the changed row is redrawn, so the new counts appear without rebuilding the table.
    model.fireTableRowsUpdated(row, row);
    if (scanPerLineMode && isRowCompleted())
      selectNextOpenRow();
  }

  private void selectNextOpenRow()
  {
    // The search always starts at row 0 rather than after the current row, so an earlier row that
    // is still open is chosen first; if no row is open, the selection stays where it is.
    for (int row = 0; row < model.getRowCount(); row++)
    {
      if (!isCompleted((ActiveStockDelivery) model.getObjectAt(row)))
      {
        table.setRowSelectionInterval(row, row);
        return;
      }
    }
  }

  /** Rows: product, size, to deliver, delivered, substituted. */
  private static class DeliveryModel extends ABSPOTableModel
  {
    private static final long serialVersionUID = 1L;

    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSMatStorage_Res");

    public int getColumnCount()
    {
      return 5;
    }

    public String getColumnName(int column)
    {
      // The column headers come from the keys colDelivery0 to colDelivery4.
      return res.getString("colDelivery" + column);
    }

    public Object getValueAt(int row, int column)
    {
      ActiveStockDelivery asd = (ActiveStockDelivery) getObjectAt(row);
      switch (column)
      {
        case 0:
          return asd.getProduct().getCode();
        case 1:
          return asd.getSizeDefinition().getDescription();
        case 2:
          return Integer.valueOf(asd.getQtyToDeliver());
        case 3:
          return Integer.valueOf(asd.getQtyDelivered());
        // The default branch serves column 4, the substituted quantity.
        default:
          return Integer.valueOf(asd.getQtySubstituted());
      }
    }
  }
}
