/*
 * Holds the code and description of a font for emblem letterings; both can only be read, as the
 * class has no setters.
 */
package obvatia.bl.product;

import obvatia.bl.IPOCodeDescription;
import obvatia.bl.PersistentObject;

/** A font of emblem letterings. */
public class EmblemFont extends PersistentObject implements IPOCodeDescription
{
  private static final long serialVersionUID = 1L;

  private String code;
  private String description;

  public String getCode()
  {
    return code;
  }

  public String getDescription()
  {
    return description;
  }
}
