/*
 * Stores the number as a double and shows it through the locale's NumberFormat. Once
 * setFractionDigits has run, the minimum and maximum fraction digits match, so exactly that many
 * are shown.
 */
package obvatia.swing;

import java.text.NumberFormat;

import javax.swing.JTextField;

/** A read-only field showing a decimal number with a given number of fraction digits. */
public class JABSRealRedisplayField extends JABSRedisplayField
{
  private static final long serialVersionUID = 1L;

  private NumberFormat format = NumberFormat.getInstance();
  private double value;

  public JABSRealRedisplayField()
  {
    setHorizontalAlignment(JTextField.RIGHT);
  }

  public JABSRealRedisplayField(int noOfChars, int fractionDigits)
  {
    this();
    setNoOfChars(noOfChars);
    setFractionDigits(fractionDigits);
  }

  public void setFractionDigits(int digits)
  {
    format.setMinimumFractionDigits(digits);
    format.setMaximumFractionDigits(digits);
    // Redraws the stored value so the new count appears at once. For example, 2.5 with 2 digits
    // shows as 2.50 where the decimal sign is a point.
    setValue(value);
  }

  public void setValue(double value)
  {
    this.value = value;
    setText(format.format(value));
  }

  public double getValue()
  {
    // Returns the stored double, not the rounded text.
    return value;
  }

  public void setNoOfChars(int noOfChars)
  {
    setColumns(noOfChars);
  }
}
