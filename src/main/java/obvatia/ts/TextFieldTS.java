package obvatia.ts;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Text field of the touchscreen screens: large font.
 */
public class TextFieldTS extends JTextField
{
  public TextFieldTS()
  {
    setFont(TSSettings.TEXT_FIELD_FONT);
  }

  /** A document that takes at most maxLength characters (the longest text of a field). */
  public static Document limitedDocument(final int maxLength)
  {
    return new PlainDocument()
    {
      @Override
      public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
      {
        if (str != null && getLength() + str.length() > maxLength)
        {
          str = str.substring(0, Math.max(0, maxLength - getLength()));
        }
        super.insertString(offs, str, a);
      }
    };
  }
}
