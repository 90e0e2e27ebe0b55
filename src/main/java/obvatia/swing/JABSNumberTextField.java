/*
 * Restricts a text field to unsigned digits by means of a document filter, and reports each insert
 * or removal as a "value" property change. The filter checks the whole text as it would look after
 * an edit and drops any edit that breaks the limits. getValue reads the number back from the text.
 */
package obvatia.swing;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/** A field that takes digits only; its value is the number typed (0 when empty). */
public class JABSNumberTextField extends JTextField
{
  private static final long serialVersionUID = 1L;

  /**
   * Upper bound that the filter checks on each edit; lowering it does not recheck text that is
   * already in the field.
   */
  private long maxValue = Long.MAX_VALUE;
  private boolean notNull;

  public JABSNumberTextField()
  {
    ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter()
    {
      @Override
      public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException
      {
        // Inserts go through replace, so stripping and checking happen in one place.
        replace(fb, offset, 0, text, attr);
      }

      @Override
      public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
          throws BadLocationException
      {
        // Non-digits are dropped, so pasting "1a2" inserts "12".
        String digits = text == null ? "" : text.replaceAll("[^0-9]", "");
        String result = fb.getDocument().getText(0, offset) + digits
            + fb.getDocument().getText(offset + length, fb.getDocument().getLength() - offset - length);
        // An empty result is allowed, so the field can be cleared, because parseLong would throw
        // on it. Above 18 digits is refused so that parseLong can't overflow. With maxValue 500,
        // typing "6" after "50" gives 506, which is refused, and the text stays "50".
        if (result.length() > 0 && (result.length() > 18 || Long.parseLong(result) > maxValue))
          return;
        fb.replace(offset, length, digits, attrs);
      }
    });
    getDocument().addDocumentListener(new DocumentListener()
    {
      public void insertUpdate(DocumentEvent e)
      {
        // The old value is null, so listeners get every change.
        firePropertyChange("value", null, getText());
      }

      public void removeUpdate(DocumentEvent e)
      {
        firePropertyChange("value", null, getText());
      }

      public void changedUpdate(DocumentEvent e)
      {
      }
    });
  }

  /** The field takes no sign: its values are at least 0. */
  public void setMinValue(long minValue)
  {
  }

  /** A value above is refused. */
  public void setMaxValue(long maxValue)
  {
    this.maxValue = maxValue;
  }

  public void setNotNull(boolean notNull)
  {
    this.notNull = notNull;
  }

  public boolean isNotNull()
  {
    return notNull;
  }

  public JABSNumberTextField(int columns)
  {
    this();
    setColumns(columns);
  }

  /** Only positive numbers: the field takes digits only anyway. */
  public void setPositive(boolean positive)
  {
  }

  public void setValue(long value)
  {
    setText(String.valueOf(value));
  }

  public void clearField()
  {
    setText("");
  }

  public long getValue()
  {
    // The filter keeps the text to at most 18 digits, so this parse can't fail.
    return getText().length() == 0 ? 0 : Long.parseLong(getText());
  }
}
