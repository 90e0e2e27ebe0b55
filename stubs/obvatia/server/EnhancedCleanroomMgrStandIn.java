package obvatia.server;

import obvatia.util.SelectionCriteria;
import obvatia.proxy.ProxyAppServer;
import obvatia.dto.enhancedcleanroom.DTOEnhancedCleanroomBatchContent;
import obvatia.dto.enhancedcleanroom.DTOEnhancedCleanroomBatch;
import obvatia.bl.delivery.Status;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.Container;
import obvatia.bl.customer.Customer;
import java.util.List;
import java.util.ArrayList;
import java.sql.Timestamp;
import java.lang.reflect.Field;

import obvatia.bl.enhancedcleanroom.ExternalSterilizationLot;
import obvatia.exceptions.ServerArchipelException;

/** Stand-in for the application server's enhanced clean-room manager over the in-memory store. */
public class EnhancedCleanroomMgrStandIn extends StandInMgr
{
  public EnhancedCleanroomMgrStandIn(DataStore store)
  {
    super(store);
  }

  public void updateExternalSterilizationLotStatus(long externalSterilizationLotID) throws ServerArchipelException
  {
    ((ExternalSterilizationLot) genericLoad(externalSterilizationLotID, ExternalSterilizationLot.class)).setStatus(1);
  }

  /** Sets the field of the column's name (any case) of the stored object of the class with the ID. */
  public void genericUpdateColumn(Class<?> type, String tableName, String column, String idColumn, long id, Object value)
      throws ServerArchipelException
  {
    Object o = genericLoad(id, type);
    for (Class<?> c = type; c != Object.class; c = c.getSuperclass())
      for (Field f : c.getDeclaredFields())
        if (f.getName().equalsIgnoreCase(column))
        {
          try
          {
            f.setAccessible(true);
            f.set(o, value);
            return;
          }
          catch (IllegalAccessException | IllegalArgumentException ex)
          {
            throw new ServerArchipelException(ex.getMessage());
          }
        }
    throw new ServerArchipelException("No column " + column + " in " + tableName);
  }

  /** Whether a batch of the customer has a sterilization expiration period. */
  public boolean isCustomerSetForSterilization(long customerID)
  {
    for (DTOEnhancedCleanroomBatch batch : store.getAll(DTOEnhancedCleanroomBatch.class, null))
      if (batch.getCustomerID() == customerID && batch.getSterilizationExpirationPeriod() > 0)
        return true;
    return false;
  }

  /** The lot of the batch's latest packing note that has one, or -1. */
  public long getDefaultExternalSterilizationLot(long batchID)
  {
    long lotID = -1;
    for (CleanroomPackingRecord r : store.getAll(CleanroomPackingRecord.class, null))
      if (r.getBatchID() == batchID && r.getExternalSterilizationLotID() != -1)
        lotID = r.getExternalSterilizationLotID();
    return lotID;
  }

  /** The other batches with a packing note not yet printed (status 30) in the container. */
  public List<DTOEnhancedCleanroomBatch> isContainerLinkedToOtherBatches(DTOEnhancedCleanroomBatch batch, long containerID)
  {
    List<DTOEnhancedCleanroomBatch> batches = new ArrayList<DTOEnhancedCleanroomBatch>();
    for (CleanroomPackingRecord r : store.getAll(CleanroomPackingRecord.class, null))
    {
      DTOEnhancedCleanroomBatch other = store.find(DTOEnhancedCleanroomBatch.class, r.getBatchID());
      if (r.getBatchID() != batch.getID() && isOpenIn(r, containerID) && !batches.contains(other))
        batches.add(other);
    }
    return batches;
  }

  public List<PackingNote> getPackingNotesInProgressForSameBatchAndContainer(long containerID, long batchID)
  {
    List<PackingNote> notes = new ArrayList<PackingNote>();
    for (CleanroomPackingRecord r : store.getAll(CleanroomPackingRecord.class, null))
      if (r.getBatchID() == batchID && isOpenIn(r, containerID))
        notes.add(store.find(PackingNote.class, r.getID()));
    return notes;
  }

  /** Whether the record's packing note is in the container and not yet printed. */
  private boolean isOpenIn(CleanroomPackingRecord r, long containerID)
  {
    PackingNote pn = store.find(PackingNote.class, r.getID());
    return pn != null && pn.getContainerID() == containerID && !"30".equals(pn.getStatus().getCode());
  }

  /** A packing note (status 10) of the batch's customer and delivery date in the container; it takes over the lines. */
  public PackingNote createNewPackingNoteAndRelatedObjects(DTOEnhancedCleanroomBatch batch, Container container,
      long externalSterilizationLotID, List<PackingNoteLine> packingNoteLines)
  {
    PackingNote pn = new PackingNote();
    pn.setCustomer(store.find(Customer.class, batch.getCustomerID()));
    pn.setDeliveryDate(batch.getDeliveryDate());
    pn.setContainer(container);
    pn.setContainerID(container.getID());
    for (Status status : store.getAll(Status.class, null))
      if ("PN".equals(status.getType()) && "10".equals(status.getCode()))
        pn.setStatus(status);
    store.create(pn);
    store.create(new CleanroomPackingRecord(pn.getID(), batch.getID(), externalSterilizationLotID));
    if (packingNoteLines != null)
      for (PackingNoteLine line : packingNoteLines)
      {
        line.setPackingNote(pn);
        pn.addPackingNoteLine(line);
      }
    return pn;
  }

  /** Stores the line (of its packing note) with its origin. */
  public long createPackingNoteLine(PackingNoteLine packingNoteLine, long customerID, int origin)
  {
    packingNoteLine.setOrigin(origin);
    return store.create(packingNoteLine);
  }

  /** The session's workstation packs the note from now on, or no more. */
  public void updateInProcessAtCurrentWorkstation(long packingNoteID, boolean inProcess) throws ServerArchipelException
  {
    PackingNote pn = (PackingNote) genericLoad(packingNoteID, PackingNote.class);
    pn.setInProcessAtWorkstation(inProcess ? ProxyAppServer.getInstance().getSysUserProfile().getWorkstation() : null);
    pn.setInProcessStartTimestamp(inProcess ? new Timestamp(System.currentTimeMillis()) : null);
  }

  /** The stored contents meeting the criteria, with the amounts of the batch's packing-note lines as packed. */
  public List<DTOEnhancedCleanroomBatchContent> getEnhancedCleanroomBatchContent(SelectionCriteria sc)
  {
    List<DTOEnhancedCleanroomBatchContent> contents = store.getAll(DTOEnhancedCleanroomBatchContent.class, sc);
    for (DTOEnhancedCleanroomBatchContent c : contents)
    {
      int packed = 0;
      for (PackingNoteLine line : store.getAll(PackingNoteLine.class, null))
      {
        CleanroomPackingRecord r = line.getPackingNote() == null ? null
            : store.find(CleanroomPackingRecord.class, line.getPackingNote().getID());
        if (r != null && r.getBatchID() == c.getBatchID() && line.getProduct().equals(c.getProduct())
            && line.getSizeDefinition().equals(c.getSizeDefinition()) && line.getFinishingMethod().equals(c.getFinishingMethod()))
          packed += line.getDeliveredAmount();
      }
      c.setQuantityPacked(packed);
    }
    return contents;
  }
}
