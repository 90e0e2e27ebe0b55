package obvatia.bl.customer;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;

import java.util.HashMap;
import java.util.Map;

/** A day of the week; its ID is the ABS day number. */
public class Day extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Map<Long, DescriptionObject> descriptions = new HashMap<Long, DescriptionObject>();

  public Day(long id)
  {
    setID(id);
  }

  public int getDayNumber()
  {
    return (int) getID();
  }

  /** The name of the day in the language, null if it has none. */
  public DescriptionObject getDescription(Language language)
  {
    return language == null ? null : descriptions.get(language.getID());
  }
}
