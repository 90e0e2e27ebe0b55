package obvatia.server;

import java.util.List;

import obvatia.bl.PersistentObject;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

/**
 * Stand-in for the application server: base of the managers' stand-ins, with the
 * generic create / load / get / update / delete that every manager offers.
 */
public class StandInMgr
{
  protected final DataStore store;

  public StandInMgr(DataStore store)
  {
    this.store = store;
  }

  public Object genericLoad(long id, Class<?> type) throws ServerArchipelException
  {
    Object o = store.find(type, id);
    if (o == null)
      throw new ServerArchipelException(type.getSimpleName() + " " + id + " does not exist");
    return o;
  }

  public List<?> genericGetAll(SelectionCriteria sc, Class<?> type)
  {
    return store.getAll(type, sc);
  }

  public long genericCreate(Object o)
  {
    return store.create((PersistentObject) o);
  }

  public void genericUpdate(Object o)
  {
    store.update((PersistentObject) o);
  }

  public void genericDelete(long id, Class<?> type)
  {
    store.delete(type, id);
  }
}
