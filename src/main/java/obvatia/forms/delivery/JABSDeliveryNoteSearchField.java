package obvatia.forms.delivery;

import java.util.List;

import javax.swing.JComboBox;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.delivery.PackingNote;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** Field for a delivery note number: Enter chooses the note with the number typed, or the note set. */
public class JABSDeliveryNoteSearchField extends JComboBox<String>
{
  private static final long serialVersionUID = 1L;

  private final DTODialogInfo dialogInfo;
  private PackingNote persistentObject;

  public JABSDeliveryNoteSearchField(DTODialogInfo dialogInfo)
  {
    this.dialogInfo = dialogInfo;
    setEditable(true);
  }

  /** Shows the note's number; it is the selected note until another number is typed. */
  public void setPersistentObject(PackingNote pn)
  {
    persistentObject = pn;
    getEditor().setItem(pn == null ? "" : String.valueOf(pn.getNoteNumber()));
  }

  /** The note set, else the stored note with the number typed, or null. */
  public PackingNote getSelectedNote()
  {
    String text = String.valueOf(getEditor().getItem()).trim();
    if (persistentObject != null && text.equals(String.valueOf(persistentObject.getNoteNumber())))
      return persistentObject;
    try
    {
      SelectionCriteria sc = new SelectionCriteria();
      sc.addCondition("noteNumber", SelectionCriteria.EQUAL, Long.valueOf(text), SelectionCriteria.AND);
      List<PackingNote> notes = ProxyAppServer.getInstance().getDeliveryMgr(dialogInfo).genericGetAll(sc, PackingNote.class);
      return notes.isEmpty() ? null : notes.get(0);
    }
    catch (NumberFormatException ex)
    {
      return null;
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
      return null;
    }
  }

  /** Only notes of the packing departments (the stand-in's notes have no department: all notes). */
  public void setFilterForPackingDepartment(boolean filter, boolean onlyWorkstationDepartment)
  {
  }

  public void setFilterForPrePackingNote(boolean filter)
  {
  }

  public void resetOrigins()
  {
  }
}
