/*
 * Describes a product size by code and description, with flags for sizes used for emblems and for
 * custom sizes.
 */
package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/** A size of products. */
public class SizeDefinition extends PersistentObject implements obvatia.bl.IPOCodeDescription
{
  private static final long serialVersionUID = 1L;

  private String code;

  public String getCode()
  {
    return code;
  }


  private String description;

  public String getDescription()
  {
    return description;
  }


  /** The description (stored in one language), or null. */
  public obvatia.bl.DescriptionObject getDescription(obvatia.bl.customer.Language language)
  {
    // Every language gets the same stored description wrapped in a new DescriptionObject; with no
    // description the result is null.
    return description == null ? null : new obvatia.bl.DescriptionObject(language, description);
  }

  private boolean forEmblem;
  private boolean customSize;

  public boolean isForEmblem()
  {
    return forEmblem;
  }

  public boolean isCustomSize()
  {
    return customSize;
  }
}
