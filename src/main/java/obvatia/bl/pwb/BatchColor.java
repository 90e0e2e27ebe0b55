package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;

/** A batch colour, with the colour shown on screen as a hex value. */
public class BatchColor extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private int number;
  private String description;
  private String screenColor;

  public int getNumber()
  {
    return number;
  }

  public String getDescription()
  {
    return description;
  }

  public String getScreenColor()
  {
    return screenColor;
  }
}
