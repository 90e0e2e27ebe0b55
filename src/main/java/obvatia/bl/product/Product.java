package obvatia.bl.product;

import java.util.HashMap;
import java.util.Map;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Language;

/** A product of the laundry, with the colour and the washing process its items have unless told otherwise. */
public class Product extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Color color;
  private WashingProcess washingProcess;
  private String code;
  private Map<Long, DescriptionObject> descriptions = new HashMap<Long, DescriptionObject>();

  public Color getColor()
  {
    return color;
  }

  public WashingProcess getWashingProcess()
  {
    return washingProcess;
  }

  public String getCode()
  {
    return code;
  }

  /** The description in the language (by its ID), or null. */
  public DescriptionObject getDescription(Language language)
  {
    return language == null ? null : descriptions.get(language.getID());
  }
}
