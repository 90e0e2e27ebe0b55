package obvatia.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.ReportParam;
import obvatia.util.SelectionCriteria;
import obvatia.util.SelectionCriteriaGroup;

/**
 * Stand-in for the application server's database: an in-memory store of the
 * business objects, filled from a JSON data file, searched with SelectionCriteria
 * evaluated against the objects' getters.
 * The file holds "settings" (system settings by key, "plantSettings" by plant ID),
 * "companyShortName", "modules" is never read (every licence question is refused),
 * and "objects": lists of objects by their full class name. A nested object that
 * gives only its "ID" stands for the stored object of that class and ID.
 */
public class DataStore
{
  private final Map<String, String> settings = new HashMap<String, String>();
  private final Map<String, Map<String, String>> plantSettings = new HashMap<String, Map<String, String>>();
  private final List<PersistentObject> objects = new ArrayList<PersistentObject>();
  private String companyShortName;
  private long nextID = 1;
  private final Map<Long, List<ReportParam>> reportParams = new HashMap<Long, List<ReportParam>>();

  public void load(String fileName) throws Exception
  {
    Gson gson = createGson();
    JsonObject root;
    try (Reader reader = new InputStreamReader(new FileInputStream(fileName), StandardCharsets.UTF_8))
    {
      root = gson.fromJson(reader, JsonObject.class);
    }
    if (root.has("settings"))
      for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("settings").entrySet())
        settings.put(e.getKey().toUpperCase(), e.getValue().getAsString());
    if (root.has("plantSettings"))
      for (Map.Entry<String, JsonElement> p : root.getAsJsonObject("plantSettings").entrySet())
      {
        Map<String, String> values = new HashMap<String, String>();
        for (Map.Entry<String, JsonElement> e : p.getValue().getAsJsonObject().entrySet())
          values.put(e.getKey().toUpperCase(), e.getValue().getAsString());
        plantSettings.put(p.getKey(), values);
      }
    if (root.has("companyShortName"))
      companyShortName = root.get("companyShortName").getAsString();
    if (root.has("objects"))
      for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("objects").entrySet())
      {
        Class<?> type = Class.forName(e.getKey());
        for (JsonElement item : (JsonArray) e.getValue())
          objects.add((PersistentObject) gson.fromJson(item, type));
      }
    for (PersistentObject o : objects)
      nextID = Math.max(nextID, o.getID() + 1);
    Set<Object> done = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
    for (PersistentObject o : new ArrayList<PersistentObject>(objects))
      resolveReferences(o, done, false);
  }

  private static Gson createGson()
  {
    JsonDeserializer<java.sql.Date> sqlDate = (json, t, c) -> {
      try
      {
        return new java.sql.Date(new SimpleDateFormat("yyyy-MM-dd").parse(json.getAsString()).getTime());
      }
      catch (java.text.ParseException ex)
      {
        throw new JsonParseException(ex);
      }
    };
    return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").registerTypeAdapter(java.sql.Date.class, sqlDate).create();
  }

  /**
   * Replaces nested objects (also in lists) that stand for stored ones by the stored objects,
   * and does the same inside nested objects that are not stored themselves. With rows, the
   * objects in lists are rows kept in their parent: their data are stored in the stored rows.
   */
  private void resolveReferences(Object o, Set<Object> done, boolean rows)
  {
    if (!done.add(o))
      return;
    for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass())
      for (Field f : c.getDeclaredFields())
      {
        if (Modifier.isStatic(f.getModifiers()))
          continue;
        try
        {
          f.setAccessible(true);
          Object value = f.get(o);
          if (value instanceof PersistentObject)
            f.set(o, resolve((PersistentObject) value, done, false));
          else if (value instanceof List)
          {
            @SuppressWarnings("unchecked")
            List<Object> list = (List<Object>) value;
            for (int i = 0; i < list.size(); i++)
              if (list.get(i) instanceof PersistentObject)
                list.set(i, resolve((PersistentObject) list.get(i), done, rows));
          }
        }
        catch (IllegalAccessException | RuntimeException ex)
        {
          // a field of a library class: nothing of ours to resolve in it
        }
      }
  }

  private PersistentObject resolve(PersistentObject ref, Set<Object> done, boolean row)
  {
    PersistentObject stored = find(ref.getClass(), ref.getID());
    if (stored != null && (!row || stored == ref))
      return stored;
    resolveReferences(ref, done, row);
    if (stored == null)
      return ref;
    copyFields(ref, stored);
    return stored;
  }

  /** Puts the data of the object into the other object of its class. */
  private static void copyFields(Object from, Object to)
  {
    for (Class<?> c = from.getClass(); c != Object.class; c = c.getSuperclass())
      for (Field f : c.getDeclaredFields())
        if (!Modifier.isStatic(f.getModifiers()))
          try
          {
            f.setAccessible(true);
            f.set(to, f.get(from));
          }
          catch (IllegalAccessException ex)
          {
            throw new IllegalStateException(ex);
          }
  }

  public String getSetting(long plantID, String key)
  {
    Map<String, String> values = plantSettings.get(String.valueOf(plantID));
    if (values != null && values.containsKey(key.toUpperCase()))
      return values.get(key.toUpperCase());
    return settings.get(key.toUpperCase());
  }

  /** Whether the plant has a value of its own for the setting. */
  public boolean hasPlantSetting(long plantID, String key)
  {
    Map<String, String> values = plantSettings.get(String.valueOf(plantID));
    return values != null && values.containsKey(key.toUpperCase());
  }

  public String getCompanyShortName()
  {
    return companyShortName;
  }

  /** Keeps (a copy of) the parameters of a report run; returns the run ID. */
  public synchronized long createReportParams(List<ReportParam> parameters)
  {
    long runID = reportParams.size() + 1;
    reportParams.put(runID, copy(new ArrayList<ReportParam>(parameters)));
    return runID;
  }

  /** The parameters kept under the report run ID, or null. */
  public synchronized List<ReportParam> getReportParams(long runID)
  {
    return reportParams.get(runID);
  }

  /** The stored object of the class (or else of a subclass) with the ID, or null. */
  public synchronized <T> T find(Class<T> type, long id)
  {
    PersistentObject found = null;
    for (PersistentObject o : objects)
      if (type.isInstance(o) && o.getID() == id && (found == null || o.getClass() == type))
        found = o;
    return type.cast(found);
  }

  /**
   * All stored objects of the class (or its subclasses) that meet the criteria. An object of a subclass that has
   * the ID of an object of the class itself is a record of another table (a flag's options) and is left out.
   */
  public synchronized <T> List<T> getAll(Class<T> type, SelectionCriteria sc)
  {
    Set<Long> ownIDs = new HashSet<Long>();
    for (PersistentObject o : objects)
      if (o.getClass() == type)
        ownIDs.add(o.getID());
    List<T> result = new ArrayList<T>();
    for (PersistentObject o : objects)
      if (type.isInstance(o) && (o.getClass() == type || !ownIDs.contains(o.getID())) && matches(o, sc))
        result.add(type.cast(o));
    return result;
  }

  /** Stores the object with its references resolved as the data file's are and its rows stored with it. */
  public synchronized long create(PersistentObject o)
  {
    if (o.getID() <= 0)
      o.setID(nextID++);
    o.setLastChange(new java.sql.Timestamp(System.currentTimeMillis()));
    resolveReferences(o, Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()), true);
    objects.add(o);
    return o.getID();
  }

  /**
   * Stores the object's data in the stored object of its class and ID (a copy of them when another object is
   * stored), its references resolved as the data file's are and its rows stored with it; the stored object keeps
   * its place.
   */
  public synchronized void update(PersistentObject o)
  {
    o.setLastChange(new java.sql.Timestamp(System.currentTimeMillis()));
    PersistentObject stored = find(o.getClass(), o.getID());
    PersistentObject data = stored == null || stored == o ? o : copy(o);
    resolveReferences(data, Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()), true);
    if (stored == null)
      objects.add(data);
    else if (stored.getClass() != data.getClass())
      objects.set(objects.indexOf(stored), data);
    else if (stored != data)
      copyFields(data, stored);
  }

  /**
   * A copy of the value as the server hands it out (serialized, as by a remote call); a value that can't be
   * serialized is handed out as it is.
   */
  @SuppressWarnings("unchecked")
  public static <T> T copy(T value)
  {
    if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean)
      return value;
    try
    {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (ObjectOutputStream out = new ObjectOutputStream(bytes))
      {
        out.writeObject(value);
      }
      try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())))
      {
        return (T) in.readObject();
      }
    }
    catch (java.io.NotSerializableException ex)
    {
      return value;
    }
    catch (java.io.IOException | ClassNotFoundException ex)
    {
      throw new IllegalStateException(ex);
    }
  }

  public synchronized void delete(Class<?> type, long id)
  {
    for (int i = objects.size() - 1; i >= 0; i--)
      if (type.isInstance(objects.get(i)) && objects.get(i).getID() == id)
        objects.remove(i);
  }

  /**
   * Whether the object meets the criteria. A field is looked up as a getter whose name,
   * without underscores and case, equals the field's; a field ending in "id" may name
   * a business object whose ID is compared. A field the object has no getter for is no
   * condition on it (such fields filter other tables on the server).
   */
  public static boolean matches(Object o, SelectionCriteria sc)
  {
    if (sc == null)
      return true;
    if (sc instanceof SelectionCriteriaGroup)
    {
      SelectionCriteriaGroup group = (SelectionCriteriaGroup) sc;
      boolean or = group.getConnector() == SelectionCriteria.OR;
      for (SelectionCriteria part : group.getCriteria())
        if (matches(o, part) == or)
          return or;
      return !or;
    }
    boolean result = true;
    boolean first = true;
    for (SelectionCriteria.ConditionObject co : sc.getConditions())
    {
      Object[] value = property(o, co.field);
      if (value == null)
        continue;
      boolean ok = compare(value[0], co.operator, co.value);
      result = first ? ok : co.type == SelectionCriteria.OR ? result || ok : result && ok;
      first = false;
    }
    return result;
  }

  /** The property's value in a one-element array, or null when the object has no such getter. */
  static Object[] property(Object o, String field)
  {
    String name = field.replace("_", "").toLowerCase();
    if (name.endsWith("yn"))
      name = name.substring(0, name.length() - 2);
    Method getter = getter(o.getClass(), name);
    try
    {
      if (getter != null)
        return new Object[] {getter.invoke(o)};
      if (name.endsWith("id") && (getter = getter(o.getClass(), name.substring(0, name.length() - 2))) != null)
      {
        Object ref = getter.invoke(o);
        return new Object[] {ref instanceof PersistentObject ? Long.valueOf(((PersistentObject) ref).getID()) : ref};
      }
    }
    catch (ReflectiveOperationException ex)
    {
      throw new IllegalStateException(ex);
    }
    return null;
  }

  private static Method getter(Class<?> c, String name)
  {
    for (Method m : c.getMethods())
    {
      String n = m.getName().toLowerCase();
      if (m.getParameterTypes().length == 0 && (n.equals("get" + name) || n.equals("is" + name)))
        return m;
    }
    return null;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  static boolean compare(Object actual, int operator, Object wanted)
  {
    if (operator == SelectionCriteria.IS_NULL)
      return actual == null;
    if (actual instanceof PersistentObject && wanted instanceof Number)
      actual = Long.valueOf(((PersistentObject) actual).getID());
    if (actual instanceof PersistentObject && wanted instanceof PersistentObject)
    {
      actual = Long.valueOf(((PersistentObject) actual).getID());
      wanted = Long.valueOf(((PersistentObject) wanted).getID());
    }
    if (actual instanceof Boolean && wanted instanceof String)
      wanted = Boolean.valueOf("Y".equalsIgnoreCase((String) wanted));
    if (actual instanceof String && wanted instanceof Boolean)
      wanted = ((Boolean) wanted).booleanValue() ? "Y" : "N";
    if (operator == SelectionCriteria.LIKE)
      return actual != null && actual.toString().toUpperCase().matches(
          ("\\Q" + String.valueOf(wanted).toUpperCase() + "\\E").replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q"));
    if (operator == SelectionCriteria.STARTS_WITH || operator == SelectionCriteria.CONTAINS)
    {
      String a = actual == null ? "" : actual.toString().toUpperCase();
      String w = String.valueOf(wanted).toUpperCase();
      return operator == SelectionCriteria.STARTS_WITH ? a.startsWith(w) : a.contains(w);
    }
    if (actual == null || wanted == null)
      return operator == SelectionCriteria.EQUAL ? actual == wanted
          : operator == SelectionCriteria.NOT_EQUAL ? actual != wanted
          : wanted == null || actual == null && wanted instanceof java.util.Date; // an empty from / to bound is open
    int c;
    if (actual instanceof Number && wanted instanceof Number)
      c = Double.compare(((Number) actual).doubleValue(), ((Number) wanted).doubleValue());
    else if (actual instanceof java.util.Date && wanted instanceof java.util.Date)
      c = obvatia.util.ABSDateUtils.compareSQLDates((java.util.Date) actual, (java.util.Date) wanted); // by day
    else if (actual instanceof Comparable && actual.getClass() == wanted.getClass())
      c = ((Comparable) actual).compareTo(wanted);
    else
      c = actual.toString().compareToIgnoreCase(wanted.toString());
    switch (operator)
    {
      case SelectionCriteria.EQUAL:
        return c == 0;
      case SelectionCriteria.NOT_EQUAL:
        return c != 0;
      case SelectionCriteria.GREATER:
        return c > 0;
      case SelectionCriteria.GREATER_EQUAL:
        return c >= 0;
      case SelectionCriteria.LESS_EQUAL:
        return c <= 0;
      case SelectionCriteria.LESS:
        return c < 0;
      default:
        throw new IllegalArgumentException("Operator " + operator + " is not known to the server stand-in");
    }
  }
}
