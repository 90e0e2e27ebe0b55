package obvatia.bl.product;

import obvatia.bl.DescriptionObject;
import obvatia.bl.IPOCodeMLDescription;
import obvatia.bl.PersistentObjectDesc;
import obvatia.bl.customer.Language;

/** A washing process items are washed with. */
public class WashingProcess extends PersistentObjectDesc implements IPOCodeMLDescription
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

  /** The one description, in any language. */
  public DescriptionObject getDescription(Language language)
  {
    return new DescriptionObject(language, description);
  }
}
