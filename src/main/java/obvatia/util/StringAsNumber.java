/*
 * Wraps a code so that codes of 1 to 18 digits order by their value and come before any other
 * code, while other codes order as plain text; null becomes the empty string, which counts as not
 * numeric.
 */
package obvatia.util;

/** A code shown as text that sorts as a number when both codes are numbers (2 before 10). */
public class StringAsNumber implements Comparable<StringAsNumber>
{
  private final String text;

  public StringAsNumber(String text)
  {
    this.text = text == null ? "" : text;
  }

  public int compareTo(StringAsNumber other)
  {
    // Eighteen digits always fit in a long, so parseLong cannot overflow; for example, "2" sorts
    // before "10".
    boolean thisNumeric = text.matches("\\d{1,18}");
    boolean otherNumeric = other.text.matches("\\d{1,18}");
    if (thisNumeric && otherNumeric)
      return Long.compare(Long.parseLong(text), Long.parseLong(other.text));
    if (thisNumeric != otherNumeric)
      return thisNumeric ? -1 : 1;
    return text.compareTo(other.text);
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof StringAsNumber && text.equals(((StringAsNumber) o).text);
  }

  @Override
  public int hashCode()
  {
    return text.hashCode();
  }

  @Override
  public String toString()
  {
    return text;
  }
}
