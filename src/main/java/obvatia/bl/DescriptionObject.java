/*
 * Pairs a text with its language for the per-language lists of PersistentObjectDesc; only the
 * constructor sets the language, and only the text has a setter.
 */
package obvatia.bl;

import java.io.Serializable;

import obvatia.bl.customer.Language;

/** The description of an object in one language. */
public class DescriptionObject implements Serializable
{
  private static final long serialVersionUID = 1L;

  private String description;
  private Language language;

  /**
   * Leaves both null; a null language never matches in PersistentObjectDesc.getDescription and
   * always counts as foreign.
   */
  public DescriptionObject()
  {
  }

  public DescriptionObject(Language language, String description)
  {
    this.language = language;
    this.description = description;
  }

  public Language getLanguage()
  {
    return language;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public String getDescription()
  {
    return description;
  }
}
