package obvatia.bl.enhancedcleanroom;

import obvatia.util.SelectionCriteria;
import obvatia.dto.enhancedcleanroom.DTOEnhancedCleanroomBatch;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.Container;
import java.util.List;
import obvatia.exceptions.ServerArchipelException;

/** The application server's manager of the enhanced clean room (batches, packing, external sterilization lots). */
public interface EnhancedCleanroomMgr
{
  /** Closes the external sterilization lot (status 1). */
  void updateExternalSterilizationLotStatus(long externalSterilizationLotID) throws ServerArchipelException;

  /** Sets the column of the table's row with the ID (idColumn) to the value. */
  void genericUpdateColumn(Class<?> type, String tableName, String column, String idColumn, long id, Object value)
      throws ServerArchipelException;

  /** Whether the customer's items are sterilized (its batches then go with an external sterilization lot). */
  boolean isCustomerSetForSterilization(long customerID) throws ServerArchipelException;

  /** The external sterilization lot the batch was packed with last, or -1. */
  long getDefaultExternalSterilizationLot(long batchID) throws ServerArchipelException;

  /** The other batches with packing notes in progress in the container. */
  List<DTOEnhancedCleanroomBatch> isContainerLinkedToOtherBatches(DTOEnhancedCleanroomBatch batch, long containerID)
      throws ServerArchipelException;

  List<PackingNote> getPackingNotesInProgressForSameBatchAndContainer(long containerID, long batchID)
      throws ServerArchipelException;

  /** A new packing note (not started) of the batch in the container, taking over the lines given (may be null). */
  PackingNote createNewPackingNoteAndRelatedObjects(DTOEnhancedCleanroomBatch batch, Container container,
      long externalSterilizationLotID, List<PackingNoteLine> packingNoteLines) throws ServerArchipelException;

  /** Adds the line (origin 1 by hand, 2 scanned) to its packing note; returns its ID. */
  long createPackingNoteLine(PackingNoteLine packingNoteLine, long customerID, int origin) throws ServerArchipelException;

  void genericDelete(long id, Class<?> type) throws ServerArchipelException;

  /** Marks the packing note as being packed at the session's workstation, or no more. */
  void updateInProcessAtCurrentWorkstation(long packingNoteID, boolean inProcess) throws ServerArchipelException;

  /** The contents (DTOEnhancedCleanroomBatchContent) of the batches meeting the criteria, with what is packed. */
  List getEnhancedCleanroomBatchContent(SelectionCriteria sc) throws ServerArchipelException;
}
