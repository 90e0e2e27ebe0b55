package obvatia.forms.delivery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

/**
 * The lines of a delivery note with the lines added since it was saved: unless the grid is read-only, a quantity is
 * typed in and a line deleted; the note keeps the changes until it is stored.
 */
public class DeliveryNoteLinesTable extends JABSTablePanel
{
  private static final long serialVersionUID = 1L;

  private static final ABSResourceBundle res = ABSResourceBundle.getBundle("DeliveryNote_Res");
  private final JDeliveryNote deliveryNote;
  private boolean readOnly;

  public DeliveryNoteLinesTable(DTODialogInfo dialogInfo, JDeliveryNote deliveryNote, boolean readOnly)
  {
    super(dialogInfo, false, 4);
    this.deliveryNote = deliveryNote;
    // Goes through the setter so the delete button follows the flag from the start.
    setReadOnly(readOnly);
  }

  @Override
  public Collection getCollection(SelectionCriteria sc)
  {
    // A new list holding the saved lines first and the added ones last; changing it does not
    // change the note.
    List<PackingNoteLine> lines = new ArrayList<PackingNoteLine>(deliveryNote.getCurrentObject().getAllPackingNoteLines());
    lines.addAll(deliveryNote.getDelVarAdded());
    return lines;
  }

  @Override
  protected IABSTableModel initTableModel()
  {
    return new LinesModel();
  }

  @Override
  protected DataEntryFormIC createDataEntryDialog()
  {
    // No dialog: lines are edited in the grid.
    return null;
  }

  /** The deleted line leaves the note. */
  @Override
  public void deleteRecord(long id)
  {
    // The id is not used. The selected line is removed from whichever list holds it; removing it
    // from the other list does nothing. Unsaved lines match only themselves (equals).
    Object line = getSelectedObject();
    deliveryNote.getCurrentObject().getAllPackingNoteLines().remove(line);
    deliveryNote.getDelVarAdded().remove(line);
  }

  public void setReadOnly(boolean readOnly)
  {
    this.readOnly = readOnly;
    refreshToolbar();
  }

  /** A line can be deleted only from a grid that is not read-only. */
  @Override
  protected void refreshToolbar()
  {
    super.refreshToolbar();
    // Keeps any disabling the base class already applied.
    btnDelete.setEnabled(btnDelete.isEnabled() && !readOnly);
  }

  /** Before a line is added to the note; false stops it. */
  protected boolean actionsBeforeAdd() throws Exception
  {
    return true;
  }

  private class LinesModel extends ABSPOTableModel
  {
    private static final long serialVersionUID = 1L;

    @Override
    public int getColumnCount()
    {
      return 2;
    }

    @Override
    public String getColumnName(int col)
    {
      return res.getString(col == 0 ? "colProduct" : "colQuantity");
    }

    @Override
    public Class<?> getColumnClass(int col)
    {
      return col == 0 ? String.class : Long.class;
    }

    @Override
    public boolean isCellEditable(int row, int col)
    {
      // Only the quantity column, and only when the grid is not read-only.
      return col == 1 && !readOnly;
    }

    @Override
    public Object getValueAt(int row, int col)
    {
      PackingNoteLine line = (PackingNoteLine) getObjectAt(row);
      return col == 0 ? line.getProduct().getCode() : Long.valueOf(line.getQuantity());
    }

    /** A typed quantity changes the line. */
    @Override
    public void setValueAt(Object value, int row, int col)
    {
      // A cleared cell leaves the quantity unchanged.
      if (value == null)
      {
        return;
      }
      ((PackingNoteLine) getObjectAt(row)).setQuantity(((Number) value).longValue());
      // Marks the note as changed so that its save includes the new quantity.
      deliveryNote.setSomethingChanged(true);
      fireTableRowsUpdated(row, row);
    }
  }
}
