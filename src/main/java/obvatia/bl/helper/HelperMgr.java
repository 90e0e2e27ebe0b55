package obvatia.bl.helper;

import obvatia.exceptions.ServerArchipelException;

/** The application server's helper for plain table look-ups. */
public interface HelperMgr
{
  /** The value of resultColumn in the row of tableName whose first noOfColumns columns hold the values. */
  long getIDByCode(String tableName, String resultColumn, int noOfColumns, String[] columns, Object[] values)
      throws ServerArchipelException;

  /** Sets a column of the row with the ID in the table. */
  void updateColumn(String tableName, String column, long id, int value) throws ServerArchipelException;

  /** The ID (idColumn) of the row of the table whose codeColumn holds the code. */
  long getIDByCode(String tableName, String codeColumn, String idColumn, String code) throws ServerArchipelException;
  /** The column of the table's row whose key columns have the values. */
  Object getObjectByCode(String table, String column, int keyCount, String[] keyColumns, Long[] keyValues)
      throws ServerArchipelException;
}
