package obvatia.swing;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JTextField;

/** A field for a real number, shown with its fraction digits. */
public class JABSRealTextField extends JTextField
{
  private static final long serialVersionUID = 1L;

  private final NumberFormat format = NumberFormat.getInstance();
  private boolean notNull;

  public JABSRealTextField()
  {
    setHorizontalAlignment(JTextField.RIGHT);
  }

  public void setFractionDigits(int digits)
  {
    format.setMinimumFractionDigits(digits);
    format.setMaximumFractionDigits(digits);
  }

  public void setNoOfChars(int noOfChars)
  {
    setColumns(noOfChars);
  }

  public void setNotNull(boolean notNull)
  {
    this.notNull = notNull;
  }

  public boolean isNotNull()
  {
    return notNull;
  }

  public void setValue(double value)
  {
    setText(format.format(value));
  }

  /** The number typed (0 when none or not a number). */
  public double getValue()
  {
    try
    {
      return format.parse(getText().trim()).doubleValue();
    }
    catch (ParseException ex)
    {
      return 0;
    }
  }
}
