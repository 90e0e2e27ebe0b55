package obvatia.server;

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
}
