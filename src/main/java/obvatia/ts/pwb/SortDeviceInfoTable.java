/*
 * Shows the locations of a sort-device session in a five-column table and reports choices through
 * two empty hooks, actionSelect and actionSelectionChanged, that subclasses override. populate
 * replaces the rows, calls actionSelectionChanged, then selects the row whose location ID matches.
 * That selection fires the list selection listener, which passes the chosen DTO to actionSelect.
 * Row indexes in the public methods are model rows, converted to and from view rows because the
 * table's view order can differ from the model's.
 */
package obvatia.ts.pwb;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.pwb.DTOSortDeviceInfo;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.ABSTableSorter;
import obvatia.ts.ScrollTablePaneTS;
import obvatia.ts.TableTS;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The locations of a sort-device session (row, position, status, client, items); selecting one calls
 * actionSelect, a new list actionSelectionChanged.
 */
public class SortDeviceInfoTable extends JPanel
{
  private static final long serialVersionUID = 1L;

  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSSortDeviceScan_Res");
  private LocationsModel model = new LocationsModel();
  private TableTS table;

  public SortDeviceInfoTable(DTODialogInfo dialogInfo)
  {
    super(new BorderLayout());
    TableColumnModel tcm = new DefaultTableColumnModel();
    // Column 3, the client name, is 250 wide; the other four columns are 90.
    for (int i = 0; i < 5; i++)
    {
      tcm.addColumn(new TableColumn(i, i == 3 ? 250 : 90));
    }
    table = new TableTS(model, tcm);
    table.getSelectionModel().addListSelectionListener(e -> {
      // Events from a selection that is still being made, and events for a cleared selection, are
      // ignored, so actionSelect fires once per finished choice.
      if (!e.getValueIsAdjusting() && table.getSelectedRow() != -1)
      {
        actionSelect((DTOSortDeviceInfo) model.getObjectAt(getSelectedModelRow()));
      }
    });
    ScrollTablePaneTS scrollPane = new ScrollTablePaneTS(table);
    scrollPane.setPreferredSize(new Dimension(750, 200));
    add(scrollPane, BorderLayout.CENTER);
  }

  /** Shows the locations and selects the one with the ID (-1: none). */
  public void populate(ArrayList list, long selectedID)
  {
    // A null list is shown as an empty table.
    model.setDataArray(list == null ? new ArrayList() : list);
    actionSelectionChanged();
    // The loop does not stop at the first match, so if several rows carry the ID, the last one
    // ends up selected; -1 matches no row.
    for (int row = 0; row < model.getRowCount(); row++)
    {
      if (((DTOSortDeviceInfo) model.getObjectAt(row)).getSortSessionLocationID() == selectedID)
      {
        setSelectedModelRow(row);
      }
    }
  }

  public int getSelectedModelRow()
  {
    // This relies on the table's model being an ABSTableSorter, which maps the selected view row
    // back to the row in LocationsModel.
    return table.getSelectedRow() == -1 ? -1 : ((ABSTableSorter) table.getModel()).getModelRow(table.getSelectedRow());
  }

  public int getModelRowCount()
  {
    return model.getRowCount();
  }

  public void setSelectedModelRow(int row)
  {
    // A model row with no view row gives -1, and the selection is then left as it was.
    int viewRow = table.convertModelRowToViewRow(row);
    if (viewRow != -1)
    {
      table.setRowSelectionInterval(viewRow, viewRow);
    }
  }

  /**
   * Does nothing here; subclasses override it to react to the chosen location.
   */
  public void actionSelect(DTOSortDeviceInfo dto)
  {
  }

  public void actionSelectionChanged()
  {
  }

  /** Rows: row, position, status, client, items. */
  private class LocationsModel extends ABSPOTableModel
  {
    private static final long serialVersionUID = 1L;

    private final String[] columns = { "lblRow", "lblPosition", "lblStatus", "lblClient", "lblNumberOfItems" };

    public int getColumnCount()
    {
      return columns.length;
    }

    public String getColumnName(int column)
    {
      return res.getString(columns[column]);
    }

    public Object getValueAt(int row, int column)
    {
      DTOSortDeviceInfo dto = (DTOSortDeviceInfo) getObjectAt(row);
      switch (column)
      {
        case 0:
          return dto.getRowCode();
        case 1:
          return dto.getPositionCode();
        case 2:
          return dto.getStatusAsString(res);
        case 3:
          return dto.getClientName();
        default:
          // Column 4 and any higher index give the item count.
          return Integer.valueOf(dto.getNumberOfItems());
      }
    }
  }
}
