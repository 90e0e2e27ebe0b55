package obvatia.forms.delivery;

import javax.swing.JComboBox;

import obvatia.bl.PersistentObject;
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
  private boolean notNull;
  private boolean filterForOriginCorrectionTicket;
  private boolean filterForOriginNOTCorrectionTicket;
  private boolean filterForPrintedNotes;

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
    return getPersistentObjectForCode(text);
  }

  /** The stored note with the number that passes the filters, or null. */
  public PackingNote getPersistentObjectForCode(String code)
  {
    try
    {
      SelectionCriteria sc = new SelectionCriteria();
      sc.addCondition("noteNumber", SelectionCriteria.EQUAL, Long.valueOf(code.trim()), SelectionCriteria.AND);
      for (PackingNote pn : ProxyAppServer.getInstance().getDeliveryMgr(dialogInfo).genericGetAll(sc, PackingNote.class))
        if ((pn.getOrigin() == PackingNote.ORIGIN_CORRECTIONTICKET || !filterForOriginNOTCorrectionTicket)
            && (pn.getOrigin() != PackingNote.ORIGIN_CORRECTIONTICKET || !filterForOriginCorrectionTicket)
            && (!filterForPrintedNotes || pn.getStatus() != null && "30".equals(pn.getStatus().getCode())))
          return pn;
      return null;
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

  public PackingNote getPersistentObject()
  {
    return getSelectedNote();
  }

  public void setPersistentObject(PersistentObject pn)
  {
    setPersistentObject((PackingNote) pn);
  }

  public void clearField()
  {
    setPersistentObject((PackingNote) null);
  }

  public void setNotNull(boolean notNull)
  {
    this.notNull = notNull;
  }

  public boolean isNotNull()
  {
    return notNull;
  }

  /** Only correction tickets. */
  public void setFilterForOriginCorrectionTicket(boolean filter)
  {
    filterForOriginNOTCorrectionTicket = filter;
  }

  /** No correction tickets. */
  public void setFilterForOriginNOTCorrectionTicket(boolean filter)
  {
    filterForOriginCorrectionTicket = filter;
  }

  /** Only printed notes. */
  public void setFilterForPrintedNotes(boolean filter)
  {
    filterForPrintedNotes = filter;
  }

  /**
   * Outstanding, packing-note, sales-order, business-unit and customer filters, the search dialog's title and
   * customer: the stand-in's notes have no such origins, the one business unit is everyone's and the field has
   * no search dialog.
   */
  public void setFilterForOutStandingNotes(boolean filter)
  {
  }

  public void setFilterForPackingNotes(boolean filter)
  {
  }

  public void setFilterForOriginNOTSalesOrder(boolean filter)
  {
  }

  public void setFilterForBusinessUnit(boolean filter)
  {
  }

  public void setFilterForProcessingOrInvoiceingBU(long businessUnitID)
  {
  }

  public void setFilterForProcessingOrInvoiceingOrInternalBU(long businessUnitID)
  {
  }

  public void setShowInactiveCustomers(boolean show)
  {
  }

  public void setTitle(String title)
  {
  }

  public void setDefaultCustomer(obvatia.bl.customer.Customer customer)
  {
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
