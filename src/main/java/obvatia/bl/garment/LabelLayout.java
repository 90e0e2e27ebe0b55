package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/** The layout of a code or name label sewn into garments. */
public class LabelLayout extends PersistentObject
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
}
