package obvatia.util;

import java.text.DecimalFormat;

/** The number format of amounts shown in the forms. */
public class ABSNumberFormat extends DecimalFormat
{
  private static final long serialVersionUID = 1L;

  public ABSNumberFormat()
  {
    super("#,##0.###");
  }

  public String formatABS(double value)
  {
    return format(value);
  }
}
