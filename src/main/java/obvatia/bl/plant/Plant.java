package obvatia.bl.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Language;

/** A plant (laundry site). */
public class Plant extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String code;
  private String name;
  private Language language;

  public String getCode()
  {
    return code;
  }

  public String getName()
  {
    return name;
  }

  public Language getLanguage()
  {
    return language;
  }
}
