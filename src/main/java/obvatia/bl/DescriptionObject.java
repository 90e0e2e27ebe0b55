package obvatia.bl;

import java.io.Serializable;

/** The description of an object in one language. */
public class DescriptionObject implements Serializable
{
  private static final long serialVersionUID = 1L;

  private String description;
  private obvatia.bl.customer.Language language;

  public DescriptionObject()
  {
  }

  public DescriptionObject(obvatia.bl.customer.Language language, String description)
  {
    this.language = language;
    this.description = description;
  }

  public obvatia.bl.customer.Language getLanguage()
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
