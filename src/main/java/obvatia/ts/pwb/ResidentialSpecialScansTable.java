/*
 * A panel that shows the customers of a batch in a four-column table, backed by a list of
 * DTOCustomerSpecialScansOnBatch rows. populate hands that list to the model. The user can edit
 * only the last column, and each edit is written straight into that row's DTO, so a caller that
 * reads getTableModel afterwards sees the choices. setEnabled passes the enabled state on to the
 * inner table as well as the panel.
 */
package obvatia.ts.pwb;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.dto.pwb.DTOCustomerSpecialScansOnBatch;
import obvatia.forms.JABSPanel;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.ScrollTablePaneTS;
import obvatia.ts.TableTS;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table of the customers with residential special scans in the batch: per customer the
 * number of special scans and whether boxes are to be added to the batch for them.
 */
public class ResidentialSpecialScansTable extends JABSPanel
{
  private static final long serialVersionUID = 1L;

  /**
   * Created when the field is initialised so the constructor can pass it to the TableTS; populate
   * later swaps its data without replacing the model.
   */
  private SpecialScansPerCustomerModel tableModel = new SpecialScansPerCustomerModel();
  private TableTS table;

  public ResidentialSpecialScansTable(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
    // The model indices 0 to 3 must match the four columns that getColumnCount reports; the widths
    // 100, 300, 100 and 100 give the name column the most room.
    TableColumnModel tcm = new DefaultTableColumnModel();
    tcm.addColumn(new TableColumn(0, 100));
    tcm.addColumn(new TableColumn(1, 300));
    tcm.addColumn(new TableColumn(2, 100));
    tcm.addColumn(new TableColumn(3, 100));
    table = new TableTS(tableModel, tcm);
    setLayout(new BorderLayout());
    add(new ScrollTablePaneTS(table), BorderLayout.CENTER);
  }

  public void populate(ArrayList<DTOCustomerSpecialScansOnBatch> data)
  {
    tableModel.setDataArray(data);
  }

  public IABSTableModel getTableModel()
  {
    return tableModel;
  }

  /**
   * Disabling the panel does not reach the table by itself, so the table is switched too, which
   * also stops edits in the add-to-batch column.
   */
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    table.setEnabled(enabled);
  }

  /** Rows: customer number, name, special scans, add to batch (editable). */
  private static class SpecialScansPerCustomerModel extends ABSPOTableModel
  {
    private static final long serialVersionUID = 1L;

    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSPWB_Res");

    public int getColumnCount()
    {
      return 4;
    }

    public String getColumnName(int column)
    {
      // Every column other than 0, 1 and 2 falls through to the last key, so column 3 gets the
      // Add_To_Batch heading.
      return res.getString(column == 0 ? "Customer_Number" : column == 1 ? "Name" : column == 2 ? "Special_Scans"
          : "Add_To_Batch");
    }

    public Class<?> getColumnClass(int column)
    {
      // Matches the values getValueAt returns: String for the name, Boolean for column 3, and Long
      // for columns 0 and 2.
      return column == 1 ? String.class : column == 3 ? Boolean.class : Long.class;
    }

    public boolean isCellEditable(int row, int column)
    {
      return column == 3;
    }

    public Object getValueAt(int row, int column)
    {
      // The cast requires every row to hold a DTOCustomerSpecialScansOnBatch, which populate
      // supplies.
      DTOCustomerSpecialScansOnBatch dto = (DTOCustomerSpecialScansOnBatch) getObjectAt(row);
      switch (column)
      {
        case 0:
          return Long.valueOf(dto.getCustomerNumber());
        case 1:
          return dto.getCustomerName();
        case 2:
          return Long.valueOf(dto.getTotalCustomerSpecialScans());
        default:
          return Boolean.valueOf(dto.isAddToBatch());
      }
    }

    /**
     * Only column 3 is editable, so the column is not checked here. Boolean.TRUE.equals turns a
     * null or non-Boolean value into false instead of throwing. The cell-updated event then lets
     * the view redraw the check.
     */
    public void setValueAt(Object value, int row, int column)
    {
      ((DTOCustomerSpecialScansOnBatch) getObjectAt(row)).setAddToBatch(Boolean.TRUE.equals(value));
      fireTableCellUpdated(row, column);
    }
  }
}
