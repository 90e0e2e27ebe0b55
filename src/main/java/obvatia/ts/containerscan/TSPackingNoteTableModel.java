/*
 * Table model for the packing notes of the container screen, one PackingNote per row from the
 * inherited row list, in seven columns. getColumnClass reports Long, Integer and Double for the
 * numeric columns so the table treats them as numbers. getIndexOf looks up the row of a given
 * note.
 */
package obvatia.ts.containerscan;

import javax.swing.JTable;

import obvatia.bl.delivery.PackingNote;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** Packing notes of the container: number, customer number and name, delivery date, status, lines, calculated weight. */
public class TSPackingNoteTableModel extends ABSPOTableModel
{
  private static final long serialVersionUID = 1L;

  private static final String[] COLUMNS = { "colNoteNumber", "colCustomerNumber", "colCustomer", "colDeliveryDate",
      "colStatus", "colLines", "colCalculatedWeight" };

  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSAppContainerShippingScan_Res");

  public TSPackingNoteTableModel(JTable table)
  {
  }

  public int getColumnCount()
  {
    return COLUMNS.length;
  }

  public String getColumnName(int column)
  {
    return res.getString(COLUMNS[column]);
  }

  public Class<?> getColumnClass(int column)
  {
    // Columns 0 and 1 are Long, column 5 Integer, column 6 Double and the rest String, matching
    // what getValueAt returns for the numeric columns.
    return column == 0 || column == 1 ? Long.class : column == 5 ? Integer.class : column == 6 ? Double.class
        : String.class;
  }

  public Object getValueAt(int row, int column)
  {
    PackingNote pn = (PackingNote) getObjectAt(row);
    switch (column)
    {
      case 0:
        return Long.valueOf(pn.getNoteNumber());
      case 1:
        return Long.valueOf(pn.getCustomer().getNumber());
      case 2:
        return pn.getCustomer().getName();
      case 3:
        return String.valueOf(pn.getDeliveryDate());
      case 4:
        // A note without a status shows an empty cell instead of failing.
        return pn.getStatus() == null ? null : pn.getStatus().getCode();
      case 5:
        // The line count is the size of the note's full list of packing-note lines.
        return Integer.valueOf(pn.getAllPackingNoteLines().size());
      default:
        return Double.valueOf(pn.getTotalCalculatedWeight());
    }
  }

  /** The row of the packing note; -1 if it is not in the table. */
  public int getIndexOf(PackingNote note)
  {
    // The lookup uses indexOf on the model's data, so it finds the first entry equal to the note.
    return getDataArray().indexOf(note);
  }
}
