package obvatia.bl.enhancedcleanroom;

import obvatia.exceptions.ServerArchipelException;

/** The application server's manager of the enhanced clean room (batches, packing, external sterilization lots). */
public interface EnhancedCleanroomMgr
{
  /** Closes the external sterilization lot (status 1). */
  void updateExternalSterilizationLotStatus(long externalSterilizationLotID) throws ServerArchipelException;

  /** Sets the column of the table's row with the ID (idColumn) to the value. */
  void genericUpdateColumn(Class<?> type, String tableName, String column, String idColumn, long id, Object value)
      throws ServerArchipelException;
}
