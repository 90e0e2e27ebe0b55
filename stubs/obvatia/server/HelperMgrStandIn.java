package obvatia.server;

import java.lang.reflect.Field;

import obvatia.bl.PersistentObject;
import obvatia.bl.pwb.LTXSortSessionLocation;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

/**
 * Stand-in for the application server's helper manager; a table is the stored class of its name.
 */
public class HelperMgrStandIn extends StandInMgr
{
  public HelperMgrStandIn(DataStore store)
  {
    super(store);
  }

  /** Sets the field of the column's name (any case) of the stored object with the ID. */
  public void updateColumn(String tableName, String column, long id, int value) throws ServerArchipelException
  {
    Class<?> type = LTXSortSessionLocation.class.getSimpleName().equalsIgnoreCase(tableName)
        ? LTXSortSessionLocation.class : null;
    Object o = type == null ? null : store.find(type, id);
    if (o == null)
      throw new ServerArchipelException("No row " + id + " in " + tableName);
    for (Field f : type.getDeclaredFields())
    {
      if (f.getName().equalsIgnoreCase(column))
      {
        try
        {
          f.setAccessible(true);
          f.set(o, Integer.valueOf(value));
          store.update((PersistentObject) o);
          return;
        }
        catch (IllegalAccessException ex)
        {
          throw new ServerArchipelException(ex.getMessage());
        }
      }
    }
    throw new ServerArchipelException("No column " + column + " in " + tableName);
  }

  /** The ID of the stored object of the table's class whose codeColumn holds the code; -1 for none. */
  public long getIDByCode(String tableName, String codeColumn, String idColumn, String code)
  {
    for (PersistentObject o : store.getAll(PersistentObject.class, null))
    {
      Object[] value = o.getClass().getSimpleName().equalsIgnoreCase(tableName) ? DataStore.property(o, codeColumn) : null;
      if (value != null && code.equals(value[0]))
        return o.getID();
    }
    return -1;
  }

  /**
   * The value of the result column (the ID for "<table>_ID") of the stored object of the table's class whose first
   * noOfColumns columns hold the values; 0 for none.
   */
  public long getIDByCode(String tableName, String resultColumn, int noOfColumns, String[] columns, Object[] values)
  {
    for (PersistentObject o : store.getAll(PersistentObject.class, null))
    {
      boolean found = o.getClass().getSimpleName().equalsIgnoreCase(tableName);
      for (int i = 0; i < noOfColumns && found; i++)
      {
        Object[] value = DataStore.property(o, columns[i]);
        found = value != null && DataStore.compare(value[0], SelectionCriteria.EQUAL, values[i]);
      }
      if (found)
        return resultColumn.equalsIgnoreCase(tableName + "_ID") ? o.getID()
            : ((Number) DataStore.property(o, resultColumn)[0]).longValue();
    }
    return 0;
  }
}
