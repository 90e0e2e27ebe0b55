package obvatia.dto.delivery;

import obvatia.bl.delivery.PackingNote;

/** Makes the DTO of a delivery note. */
public class DTOPackingNoteAssembler
{
  public static DTOPackingNote createDTOPackingNote(PackingNote pn, long languageID)
  {
    return new DTOPackingNote(pn.getID(), pn.getNoteNumber(), pn.getCustomer() == null ? null : pn.getCustomer().getName());
  }
}
