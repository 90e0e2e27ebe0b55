package obvatia.util;

import java.awt.Color;

/** The colours of the forms' style. */
public final class ABSStyleProperties
{
  public static final Color freshBlue = new Color(70, 130, 200);

  private ABSStyleProperties()
  {
  }
}
