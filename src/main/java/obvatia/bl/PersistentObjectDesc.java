package obvatia.bl;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.customer.Language;

/** A business object with a description per language. */
public class PersistentObjectDesc extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private List<DescriptionObject> descriptions = new ArrayList<DescriptionObject>();

  /** The description in the language, or null. */
  public DescriptionObject getDescription(Language language)
  {
    for (DescriptionObject d : descriptions)
      if (d.getLanguage() != null && d.getLanguage().equals(language))
        return d;
    return null;
  }

  /** The descriptions in the other languages. */
  public List<DescriptionObject> getForeignDescriptions(Language language)
  {
    List<DescriptionObject> list = new ArrayList<DescriptionObject>();
    for (DescriptionObject d : descriptions)
      if (d.getLanguage() == null || !d.getLanguage().equals(language))
        list.add(d);
    return list;
  }

  public void setAllDescriptions(List<DescriptionObject> descriptions)
  {
    this.descriptions = descriptions == null ? new ArrayList<DescriptionObject>()
        : new ArrayList<DescriptionObject>(descriptions);
  }

  /** Sets the text as the only description, in the language. */
  public void setAllDescriptions(Language language, String text)
  {
    descriptions = new ArrayList<DescriptionObject>();
    descriptions.add(new DescriptionObject(language, text));
  }

  /** Adds the description, replacing the one in its language. */
  public void addDescription(DescriptionObject description)
  {
    descriptions.remove(getDescription(description.getLanguage()));
    descriptions.add(description);
  }
}
