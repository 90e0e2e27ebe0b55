package obvatia.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Number helpers. */
public class ABSNumberUtils
{
  private ABSNumberUtils()
  {
  }

  /** Rounds half up to the given number of decimals. */
  public static double round(double value, int decimals)
  {
    return new BigDecimal(Double.toString(value)).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
  }

  /** The long as an int; a value out of the int range throws IllegalArgumentException. */
  public static int safeLongToInt(long value)
  {
    if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE)
      throw new IllegalArgumentException(value + " cannot be cast to int");
    return (int) value;
  }

  /** The text as an int, or the default when it is none. */
  public static int toInt(String text, int defaultValue)
  {
    try
    {
      return Integer.parseInt(text.trim());
    }
    catch (NumberFormatException | NullPointerException ex)
    {
      return defaultValue;
    }
  }

  public static int compareIntegers(int i1, int i2)
  {
    return Integer.compare(i1, i2);
  }
}
