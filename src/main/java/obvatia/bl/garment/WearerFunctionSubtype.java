/*
 * A code and description under a wearer function, with makeCopy to get a second object holding the
 * same values.
 */
package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/** A subtype of a wearer function. */
public class WearerFunctionSubtype extends PersistentObject implements IPOChild, obvatia.bl.IPOCodeDescription
{
  private static final long serialVersionUID = 1L;

  private WearerFunction wearerFunction;
  private String code;
  private String description;

  public WearerFunction getWearerFunction()
  {
    return wearerFunction;
  }

  public void setWearerFunction(WearerFunction wearerFunction)
  {
    this.wearerFunction = wearerFunction;
  }

  public String getCode()
  {
    return code;
  }

  public void setCode(String code)
  {
    this.code = code;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  /** A copy of the subtype (to show it under other texts). */
  public WearerFunctionSubtype makeCopy()
  {
    // The copy keeps the same ID and points to the same WearerFunction object rather than a copy
    // of it; the code and description Strings are shared too, and a Java String cannot change.
    WearerFunctionSubtype copy = new WearerFunctionSubtype();
    copy.setID(getID());
    copy.wearerFunction = wearerFunction;
    copy.code = code;
    copy.description = description;
    return copy;
  }
}
