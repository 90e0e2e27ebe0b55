package obvatia.bl.product;

import java.util.HashMap;
import java.util.Map;
import obvatia.bl.DescriptionObject;
import obvatia.bl.IPOCodeMLDescription;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Language;

/** A colour of products, with its descriptions per language ID. */
public class Color extends PersistentObject implements IPOCodeMLDescription
{
  private static final long serialVersionUID = 1L;

  private String code;
  private Map<Long, DescriptionObject> descriptions = new HashMap<Long, DescriptionObject>();
  private boolean forBackground;
  private boolean forText;
  private boolean forBorder;

  public String getCode()
  {
    return code;
  }

  public DescriptionObject getDescription(Language language)
  {
    return language == null ? null : descriptions.get(language.getID());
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
