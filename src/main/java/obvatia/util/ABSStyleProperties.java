package obvatia.util;

import java.awt.Color;

/** Colours of the client's new look. */
public final class ABSStyleProperties
{
  public static final Color NEW_YELLOW_COLOR = new Color(255, 214, 0);
  public static final Color NEW_GREEN_COLOR = new Color(46, 160, 67);
  public static final Color NEW_RED_COLOR = new Color(210, 50, 45);

  private ABSStyleProperties()
  {
  }

  public static final Color freshBlue = new Color(70, 130, 200);
}
