package obvatia.bl.scan;

import java.util.HashMap;
import java.util.Map;
import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Language;

/** A scan transaction type, with its factory description and its descriptions per language ID. */
public class TransactionType extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String factoryDescription;
  private Map<Long, DescriptionObject> descriptions = new HashMap<Long, DescriptionObject>();

  public String getFactoryDescription()
  {
    return factoryDescription;
  }

  public DescriptionObject getDescription(Language language)
  {
    return language == null ? null : descriptions.get(language.getID());
  }
}
