/*
 * Keeps the field's text a plain decimal number. A document filter works out the text each edit
 * would produce and applies the edit only if that text stays within the length limit, the pattern
 * and the bounds. A root-locale NumberFormat writes and reads the value. The setters change limits
 * that the filter reads on the next edit, so text already in the field is not checked again.
 */
package obvatia.swing;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/** A field for a decimal number of at most noOfChars characters and fractionDigits decimals, within its bounds. */
public class JABSRealTextField extends JTextField implements ABSDataEntryField
{
  private static final long serialVersionUID = 1L;

  private boolean positive;
  private double minValue = -Double.MAX_VALUE;
  private double maxValue = Double.MAX_VALUE;

  public JABSRealTextField(int noOfChars, int fractionDigits)
  {
    this.noOfChars = noOfChars;
    this.fractionDigits = fractionDigits;
    format.setGroupingUsed(false);
    format.setMaximumFractionDigits(fractionDigits);
    ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter()
    {
      @Override
      public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException
      {
        // An insert is a replace of nothing, so both kinds of edit meet the one check below.
        replace(fb, offset, 0, text, attr);
      }

      @Override
      public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
          throws BadLocationException
      {
        // Builds the text the edit would leave: "12.5" with "3" inserted at offset 4 gives
        // "12.53".
        String old = fb.getDocument().getText(0, fb.getDocument().getLength());
        String s = old.substring(0, offset) + (text == null ? "" : text) + old.substring(offset + length);
        // The lower bound is taken as at most zero so a number can grow into range: with minValue
        // 10, "1" passes on its way to "15". Text with no digit, such as "-" or ".", skips the
        // bounds check, since parseDouble would reject it.
        if (s.length() <= JABSRealTextField.this.noOfChars
            && s.matches((positive ? "" : "-?") + "\\d*(\\.\\d{0," + JABSRealTextField.this.fractionDigits + "})?")
            && (!s.matches(".*\\d.*") || Double.parseDouble(s) >= Math.min(minValue, 0) && Double.parseDouble(s) <= maxValue))
          fb.replace(offset, length, text, attrs);
      }
    });
  }

  /** true: no negative numbers. */
  public void setPositive(boolean positive)
  {
    this.positive = positive;
  }

  public void setMinValue(double minValue)
  {
    this.minValue = minValue;
  }

  public void setMaxValue(double maxValue)
  {
    this.maxValue = maxValue;
  }

  /** Whether a value must be entered (the field is marked). */
  public void setNotNull(boolean notNull)
  {
    this.notNull = notNull;
    setBackground(notNull ? new java.awt.Color(255, 255, 210) : javax.swing.UIManager.getColor("TextField.background"));
  }

  public void clearField()
  {
    setText("");
  }


  /**
   * The root locale and no grouping give "1234.5" with a dot, the form the filter's pattern
   * accepts.
   */
  private final NumberFormat format = NumberFormat.getInstance(Locale.ROOT);
  private boolean notNull;
  private int noOfChars;
  private int fractionDigits;

  public JABSRealTextField()
  {
    // Integer.MAX_VALUE for both limits means length and decimals are unlimited until setNoOfChars
    // or setFractionDigits sets them.
    this(Integer.MAX_VALUE, Integer.MAX_VALUE);
    setHorizontalAlignment(JTextField.RIGHT);
  }

  public void setFractionDigits(int digits)
  {
    this.fractionDigits = digits;
    // Setting the minimum as well as the maximum pads setValue's output: with 2 digits, 3 shows as
    // "3.00".
    format.setMinimumFractionDigits(digits);
    format.setMaximumFractionDigits(digits);
  }

  public void setNoOfChars(int noOfChars)
  {
    this.noOfChars = noOfChars;
    setColumns(noOfChars);
  }

  public boolean isNotNull()
  {
    return notNull;
  }

  public boolean isFilled()
  {
    return !getText().trim().isEmpty();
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
      // parse reads the leading number, so "5." gives 5, while "" or "-" throw and give 0.
      return format.parse(getText().trim()).doubleValue();
    }
    catch (ParseException ex)
    {
      return 0;
    }
  }

  /** The form closes (the field holds nothing to release). */
  public void actionDestroy()
  {
  }
}
