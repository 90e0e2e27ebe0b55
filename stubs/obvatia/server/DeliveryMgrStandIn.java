package obvatia.server;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.delivery.SortBatch;
import obvatia.bl.delivery.Status;
import obvatia.dto.delivery.DTOPackingNote;
import obvatia.exceptions.ServerArchipelException;
import java.sql.Date;
import obvatia.bl.delivery.Container;

/** Stand-in for the application server's DeliveryMgr over the in-memory store. */
public class DeliveryMgrStandIn extends StandInMgr
{
  /** The status code of a cancelled delivery note. */
  private static final String CANCELLED = "90";

  public DeliveryMgrStandIn(DataStore store)
  {
    super(store);
  }

  /** The batches go to the sort batch interface again: their export time is cleared. */
  public void reprocessSortBatches(List<SortBatch> batches)
  {
    for (SortBatch batch : batches)
    {
      SortBatch stored = store.find(SortBatch.class, batch.getID());
      stored.setExportTime(null);
      store.update(stored);
    }
  }

  /** The stored note (the server's cache of notes being entered is the store itself). */
  public PackingNote getPNWithCacheAndRemovePrevPNFromCache(long id, long prevID, boolean withLines,
      boolean withContainers) throws ServerArchipelException
  {
    return (PackingNote) genericLoad(id, PackingNote.class);
  }

  public PackingNote getPackingNote(long id, boolean withLines, boolean withContainers, boolean withHistory)
      throws ServerArchipelException
  {
    return (PackingNote) genericLoad(id, PackingNote.class);
  }

  /**
   * Locks the note for the workstation (inProcess) or frees it. Answers the workstation that has the note
   * in process: another one's lock stays.
   */
  public Workstation updateInProcessAtWorkstation(long packingNoteID, long workstationID, boolean inProcess)
      throws ServerArchipelException
  {
    PackingNote pn = (PackingNote) genericLoad(packingNoteID, PackingNote.class);
    Workstation current = pn.getInProcessAtWorkstation();
    if (current == null || current.getID() == workstationID)
    {
      pn.setInProcessAtWorkstation(inProcess ? store.find(Workstation.class, workstationID) : null);
      store.update(pn);
    }
    return pn.getInProcessAtWorkstation();
  }

  /** Adds the lines to the stored note. */
  public void addToDeliveryNote(PackingNote pn, ArrayList<PackingNoteLine> lines) throws ServerArchipelException
  {
    PackingNote stored = (PackingNote) genericLoad(pn.getID(), PackingNote.class);
    stored.getAllPackingNoteLines().addAll(lines);
    store.update(stored);
  }

  /** Whether a line of the note delivers a quantity. */
  public boolean packingNoteHasDeliverableLine(long packingNoteID) throws ServerArchipelException
  {
    for (PackingNoteLine line : ((PackingNote) genericLoad(packingNoteID, PackingNote.class)).getAllPackingNoteLines())
      if (line.getQuantity() > 0)
        return true;
    return false;
  }

  /** Gives the notes the cancelled status. */
  public void cancelPackingNotes(Object callback, ArrayList<DTOPackingNote> notes, boolean deleteEmpty,
      String dialogCode) throws ServerArchipelException
  {
    Status cancelled = null;
    for (Status status : store.getAll(Status.class, null))
      if (CANCELLED.equals(status.getCode()))
        cancelled = status;
    for (DTOPackingNote dto : notes)
    {
      PackingNote pn = (PackingNote) genericLoad(dto.getID(), PackingNote.class);
      pn.setStatus(cancelled);
      store.update(pn);
    }
  }

  /** The note with the lowest number from the number on, or null. */
  public PackingNote getNextNoteNumber(long noteNumber, long plantDepartmentID)
  {
    PackingNote next = null;
    for (PackingNote pn : store.getAll(PackingNote.class, null))
      if (pn.getNoteNumber() >= noteNumber && (next == null || pn.getNoteNumber() < next.getNoteNumber()))
        next = pn;
    return next;
  }

  public PackingNote loadPackingNoteForContainerShipping(long noteNumber) throws ServerArchipelException
  {
    for (PackingNote pn : store.getAll(PackingNote.class, null))
      if (pn.getNoteNumber() == noteNumber)
      {
        pn.setTotalCalculatedWeight(getTheoreticalWeightOfPackingNote(pn.getID(), true));
        return pn;
      }
    throw new ServerArchipelException("Packing note " + noteNumber + " does not exist");
  }

  public double getTheoreticalWeightOfPackingNote(long packingNoteID, boolean allLines) throws ServerArchipelException
  {
    double weight = 0;
    for (PackingNoteLine line : ((PackingNote) genericLoad(packingNoteID, PackingNote.class)).getAllPackingNoteLines())
      weight += line.getQuantity() * line.getUnitWeight();
    return weight;
  }

  public void unlockPNInProcessAtCurrentWS(long packingNoteID) throws ServerArchipelException
  {
    ((PackingNote) genericLoad(packingNoteID, PackingNote.class)).setInProcessAtWorkstation(null);
  }

  public void unlockPNsInProcessAtCurrentWS(List<Long> packingNoteIDs) throws ServerArchipelException
  {
    for (Long id : packingNoteIDs)
      unlockPNInProcessAtCurrentWS(id.longValue());
  }

  /**
   * The container is scanned out today; the notes get status PN "30", their share of the weight and, for an approved
   * weight deviation, the approving user.
   */
  public void processContainerShipping(long containerID, ArrayList<Long> packingNoteIDs, double weight,
      long approvedBySysUserID) throws ServerArchipelException
  {
    obvatia.server.Container container = (obvatia.server.Container) genericLoad(containerID, obvatia.server.Container.class);
    container.stayID = ScanMgrStandIn.stayID(store, 20);
    container.lastOutscanDate = new Date(System.currentTimeMillis());
    Status shipped = null;
    for (Status status : store.getAll(Status.class, null))
      if ("PN".equals(status.getType()) && "30".equals(status.getCode()))
        shipped = status;
    double total = 0;
    for (Long id : packingNoteIDs)
      total += getTheoreticalWeightOfPackingNote(id.longValue(), true);
    for (Long id : packingNoteIDs)
    {
      PackingNote pn = (PackingNote) genericLoad(id.longValue(), PackingNote.class);
      pn.setStatus(shipped);
      pn.setContainerID(containerID);
      pn.setWeight(total == 0 ? 0 : weight * getTheoreticalWeightOfPackingNote(pn.getID(), true) / total);
      if (approvedBySysUserID != Long.MIN_VALUE)
        pn.setSystemUserID(approvedBySysUserID);
      pn.setInProcessAtWorkstation(null);
    }
  }



  public Container getContainer(String idCode)
  {
    for (Container c : store.getAll(Container.class, null))
      if (idCode != null && idCode.equals(c.getIdCode()))
        return c;
    return null;
  }

  /** Packs the stored packing note (and the further ones) in the container. */
  public void updateContainersForMultiReadPackingNotes(long containerID, PackingNote packingNote,
      List<PackingNote> packingNotes) throws ServerArchipelException
  {
    Container container = (Container) genericLoad(containerID, Container.class);
    ((PackingNote) genericLoad(packingNote.getID(), PackingNote.class)).setContainer(container);
    if (packingNotes != null)
      for (PackingNote pn : packingNotes)
        ((PackingNote) genericLoad(pn.getID(), PackingNote.class)).setContainer(container);
  }
}
