package obvatia.server;

import java.lang.reflect.Field;
import java.util.List;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.ContractEmbTemp;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.UniqueConstrainedException;
import obvatia.util.SelectionCriteria;

/**
 * Stand-in for the application server: base of the managers' stand-ins, with the
 * generic create / load / get / update / delete that every manager offers. What a manager
 * hands out is a copy (ABSApplicationServer), as a remote server's answer is.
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

  /**
   * Stores a copy of the object (the object gets its ID); refused when a stored object of its class has its code
   * and its parent (the first business object it refers to: the customer of an emblem template, the supplier of a
   * supplier product).
   */
  public long genericCreate(Object o) throws UniqueConstrainedException
  {
    PersistentObject po = (PersistentObject) o;
    refuseDuplicate(po);
    po.setID(store.create(DataStore.copy(po)));
    return po.getID();
  }

  /** Refuses the object when another stored object (another ID) of its class has its code and its parent. */
  private void refuseDuplicate(PersistentObject po) throws UniqueConstrainedException
  {
    Object[] code = DataStore.property(po, "code");
    if (code != null && code[0] != null)
      for (Object stored : store.getAll(po.getClass(), null))
        if (stored.getClass() == po.getClass() && ((PersistentObject) stored).getID() != po.getID()
            && code[0].equals(DataStore.property(stored, "code")[0]) && parentID(stored) == parentID(po))
          throw new UniqueConstrainedException(po.getClass().getSimpleName() + " " + code[0] + " exists already");
  }

  /**
   * The ID of the first business object the object's class refers to (-1: none; 0: not set); a contract's emblem
   * template refers to its contract by ID.
   */
  private static long parentID(Object o)
  {
    if (o instanceof ContractEmbTemp)
      return ((ContractEmbTemp) o).getContractID();
    for (Field f : o.getClass().getDeclaredFields())
      if (PersistentObject.class.isAssignableFrom(f.getType()))
        try
        {
          f.setAccessible(true);
          PersistentObject parent = (PersistentObject) f.get(o);
          return parent == null ? 0 : parent.getID();
        }
        catch (IllegalAccessException ex)
        {
          throw new IllegalStateException(ex);
        }
    return -1;
  }

  /** Stores the object's data; refused as a create is when another stored object has its code and parent. */
  public void genericUpdate(Object o) throws UniqueConstrainedException
  {
    refuseDuplicate((PersistentObject) o);
    store.update((PersistentObject) o);
  }

  public void genericDelete(long id, Class<?> type)
  {
    store.delete(type, id);
  }
}
