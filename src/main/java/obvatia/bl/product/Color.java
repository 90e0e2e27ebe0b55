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
}
