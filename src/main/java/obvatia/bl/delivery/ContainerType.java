/*
 * A container type with a code, a description, an active flag and a default tare weight.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Language;

/** A type of container (cart, box...). */
public class ContainerType extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String code;
  private String description;
  private boolean active;

  public String getCode()
  {
    return code;
  }

  /** The description (one language is kept). */
  public String getDescription(Language language)
  {
    // The language argument is never read, so any language, including null, gives the same text as
    // getDescription().
    return description;
  }

  private double defaultTareWeight;

  public String getDescription()
  {
    return description;
  }

  public double getDefaultTareWeight()
  {
    return defaultTareWeight;
  }

  public boolean isActive()
  {
    return active;
  }
}
