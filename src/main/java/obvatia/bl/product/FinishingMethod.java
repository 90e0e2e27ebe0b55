/*
 * Describes a finishing method by its code, a single description and whether a sticker is printed
 * at outscan.
 */
package obvatia.bl.product;

import obvatia.bl.DescriptionObject;
import obvatia.bl.IPOCodeMLDescription;
import obvatia.bl.PersistentObjectDesc;
import obvatia.bl.customer.Language;

/** A finishing method of products. */
public class FinishingMethod extends PersistentObjectDesc implements IPOCodeMLDescription
{
  private static final long serialVersionUID = 1L;

  private String code;
  private String description;
  private boolean printStickerAtOutscan;

  public String getCode()
  {
    return code;
  }

  public String getDescription()
  {
    return description;
  }

  public boolean isPrintStickerAtOutscan()
  {
    return printStickerAtOutscan;
  }

  /** The one description (in any language), or null. */
  public DescriptionObject getDescription(Language language)
  {
    // Any requested language gets the same stored text wrapped in a new DescriptionObject; with no
    // description the result is null rather than an empty object.
    return description == null ? null : new DescriptionObject(language, description);
  }
}
