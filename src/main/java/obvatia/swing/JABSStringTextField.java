package obvatia.swing;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** Text field of the ABS forms for a text value: at most a number of characters (0: any), in upper case if asked. */
public class JABSStringTextField extends JTextField
{
  private static final long serialVersionUID = 1L;

  private final int maxLength;
  private boolean uppercase;

  public JABSStringTextField()
  {
    this("", 0);
  }

  public JABSStringTextField(String text, int maxLength)
  {
    this.maxLength = maxLength;
    setDocument(new PlainDocument()
    {
      private static final long serialVersionUID = 1L;

      public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
      {
        if (str != null && (JABSStringTextField.this.maxLength == 0
            || getLength() + str.length() <= JABSStringTextField.this.maxLength))
          super.insertString(offs, uppercase ? str.toUpperCase() : str, a);
      }
    });
    setText(text);
  }

  public void setUppercase(boolean uppercase)
  {
    this.uppercase = uppercase;
  }

  public boolean isFilled()
  {
    return getText() != null && !getText().trim().isEmpty();
  }

  public void clearField()
  {
    setText("");
  }
}
