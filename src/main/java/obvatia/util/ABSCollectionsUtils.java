package obvatia.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Helpers for raw collections. */
public final class ABSCollectionsUtils
{
  private ABSCollectionsUtils()
  {
  }

  public static boolean isEmpty(Collection<?> collection)
  {
    return collection == null || collection.isEmpty();
  }

  /** The elements of the raw collection that are of the type, as a typed list (empty for null). */
  public static <T> List<T> safelyCastList(Collection<?> collection, Class<T> type)
  {
    // Always a new list. Nulls and elements of other types are left out without notice.
    List<T> list = new ArrayList<T>();
    if (collection != null)
      for (Object o : collection)
        if (type.isInstance(o))
          list.add(type.cast(o));
    return list;
  }
}
