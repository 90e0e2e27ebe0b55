package obvatia.server;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.delivery.Status;
import obvatia.exceptions.ServerArchipelException;
import obvatia.bl.delivery.Container;

/**
 * Stand-in for the application server's delivery manager: packing notes shipped in containers.
 */
public class DeliveryMgrStandIn extends StandInMgr
{
  public DeliveryMgrStandIn(DataStore store)
  {
    super(store);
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

  public Workstation updateInProcessAtWorkstation(long packingNoteID, long workstationID, boolean inProcess)
      throws ServerArchipelException
  {
    PackingNote pn = (PackingNote) genericLoad(packingNoteID, PackingNote.class);
    Workstation current = pn.getInProcessAtWorkstation();
    if (current != null && current.getID() != workstationID)
      return current;
    pn.setInProcessAtWorkstation(inProcess ? store.find(Workstation.class, workstationID) : null);
    return pn.getInProcessAtWorkstation();
  }

  public double getTheoreticalWeightOfPackingNote(long packingNoteID, boolean allLines) throws ServerArchipelException
  {
    double weight = 0;
    for (PackingNoteLine line : ((PackingNote) genericLoad(packingNoteID, PackingNote.class)).getLines())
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
