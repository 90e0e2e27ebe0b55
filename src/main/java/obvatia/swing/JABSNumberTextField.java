package obvatia.swing;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/** A field that takes digits only; its value is the number typed (0 when empty). */
public class JABSNumberTextField extends JTextField
{
  private static final long serialVersionUID = 1L;

  public JABSNumberTextField()
  {
    ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter()
    {
      @Override
      public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException
      {
        replace(fb, offset, 0, text, attr);
      }

      @Override
      public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
          throws BadLocationException
      {
        fb.replace(offset, length, text == null ? "" : text.replaceAll("[^0-9]", ""), attrs);
      }
    });
  }

  public long getValue()
  {
    return getText().length() == 0 ? 0 : Long.parseLong(getText());
  }

  public void setValue(long value)
  {
    setText(String.valueOf(value));
  }
}
