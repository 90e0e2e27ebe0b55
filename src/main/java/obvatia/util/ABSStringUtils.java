package obvatia.util;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/** String helpers. */
public class ABSStringUtils
{
  private ABSStringUtils()
  {
  }

  /** The current date and time, as the logs show it (yyyy-MM-dd HH:mm:ss). */
  public static String getCurrentDateTimeToString()
  {
    return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
  }

  /** The colour of a hexadecimal RGB value such as "FF8000" or "#FF8000"; null when there is none. */
  public static Color getColorFromHexaValue(String hexa)
  {
    if (hexa == null || hexa.trim().length() == 0)
      return null;
    String value = hexa.trim();
    try
    {
      // Color.decode takes "#" and "0x" prefixes. Any other text gets "#", so "FF8000" is read as
      // hexadecimal. Text that cannot be decoded gives null, not the exception.
      return Color.decode(value.startsWith("#") || value.startsWith("0x") ? value : "#" + value);
    }
    catch (NumberFormatException e)
    {
      return null;
    }
  }

  /** Whether the text is not empty and has only letters and digits. */
  public static boolean isAlfaNumeric(String text)
  {
    // chars() checks UTF-16 units one by one, so a letter outside the Basic Multilingual Plane
    // gives false.
    return text != null && !text.isEmpty() && text.chars().allMatch(Character::isLetterOrDigit);
  }

  /** The text of GZIP-compressed UTF-8 bytes (as the server keeps instructions). */
  public static String unzipString(byte[] zipped) throws IOException
  {
    try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped)))
    {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      for (int n = in.read(buffer); n != -1; n = in.read(buffer))
        out.write(buffer, 0, n);
      // The whole output is decoded at once, so a character split across two reads stays whole.
      return new String(out.toByteArray(), "UTF-8");
    }
  }

  /** The string padded on the left with the character to the length. */
  public static String LeftPad(String s, int length, char c)
  {
    // The text is trimmed first and is never cut when longer. A null text throws. Example:
    // LeftPad(" 42", 5, '0') gives "00042".
    StringBuilder sb = new StringBuilder(s.trim());
    while (sb.length() < length)
    {
      sb.insert(0, c);
    }
    return sb.toString();
  }


  public static void concatenateStringsToStringBuilder(StringBuilder sb, String s)
  {
    sb.append(s);
  }

  /** Whether the text is null or empty. */
  public static boolean isEmpty(String text)
  {
    return text == null || text.isEmpty();
  }

  /** The value rounded to the decimals (as written with the decimal separator and read back). */
  public static Double getDouble(double value, char decimalSeparator, int decimals)
  {
    // Going through Double.toString rounds the written value. Example: 2.675 with 2 decimals gives
    // 2.68, where new BigDecimal(2.675) holds 2.67499... and would give 2.67.
    return new java.math.BigDecimal(Double.toString(value)).setScale(decimals, java.math.RoundingMode.HALF_UP).doubleValue();
  }
}
