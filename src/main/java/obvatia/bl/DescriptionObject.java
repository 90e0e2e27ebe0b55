package obvatia.bl;

import java.io.Serializable;

/** The description of an object in one language. */
public class DescriptionObject implements Serializable
{
  private static final long serialVersionUID = 1L;

  private String description;

  public String getDescription()
  {
    return description;
  }
}
