package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/** A finishing method of products. */
public class FinishingMethod extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String description;
  private boolean printStickerAtOutscan;

  public String getDescription()
  {
    return description;
  }

  public boolean isPrintStickerAtOutscan()
  {
    return printStickerAtOutscan;
  }

  /** The description (stored in one language), or null. */
  public obvatia.bl.DescriptionObject getDescription(obvatia.bl.customer.Language language)
  {
    return description == null ? null : new obvatia.bl.DescriptionObject(language, description);
  }

  private String code;

  public String getCode()
  {
    return code;
  }
}
