/*
 * Describes a product colour by its code, a fallback description and flags telling where it may be
 * used: as background, text or border, as a custom colour, and for each of four emblem types
 * (company, name, other, title). Every member is a getter with no setter, so nothing in the class
 * changes these values.
 */
package obvatia.bl.product;

import obvatia.bl.IPOCodeMLDescription;
import obvatia.bl.PersistentObjectDesc;

/** A colour of products, with its descriptions per language. */
public class Color extends PersistentObjectDesc implements IPOCodeMLDescription
{
  private static final long serialVersionUID = 1L;

  private String code;
  private boolean forBackground;
  private boolean forText;
  private boolean forBorder;

  public String getCode()
  {
    return code;
  }

  public boolean isForBackground()
  {
    return forBackground;
  }

  public boolean isForText()
  {
    return forText;
  }

  public boolean isForBorder()
  {
    return forBorder;
  }

  private boolean customColor;
  private boolean usedForEmblemTypeCompany;
  private boolean usedForEmblemTypeName;
  private boolean usedForEmblemTypeOther;
  private boolean usedForEmblemTypeTitle;
  /**
   * Held as an int rather than a flag like the emblem-type fields above; the class gives no
   * meaning to its values.
   */
  private int usedForEmblemDefinition;

  public boolean isCustomColor()
  {
    return customColor;
  }

  public boolean isUsedForEmblemTypeCompany()
  {
    return usedForEmblemTypeCompany;
  }

  public boolean isUsedForEmblemTypeName()
  {
    return usedForEmblemTypeName;
  }

  public boolean isUsedForEmblemTypeOther()
  {
    return usedForEmblemTypeOther;
  }

  public boolean isUsedForEmblemTypeTitle()
  {
    return usedForEmblemTypeTitle;
  }

  public int getUsedForEmblemDefinition()
  {
    return usedForEmblemDefinition;
  }

  private String description;

  /** The colour's description when it has none in a language. */
  public String getDescription()
  {
    return description;
  }
}
