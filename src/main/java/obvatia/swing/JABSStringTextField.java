package obvatia.swing;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** A text field taking at most a number of characters, upper-cased if asked; a mandatory one is tinted. */
public class JABSStringTextField extends JTextField
{
  private static final long serialVersionUID = 1L;

  private int noOfChars = Integer.MAX_VALUE;
  private boolean uppercase;

  public JABSStringTextField()
  {
    setDocument(new PlainDocument()
    {
      private static final long serialVersionUID = 1L;

      @Override
      public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
      {
        if (str == null)
          return;
        String text = uppercase ? str.toUpperCase() : str;
        super.insertString(offs, text.substring(0, Math.max(0, Math.min(text.length(), noOfChars - getLength()))), a);
      }
    });
  }

  public void setNoOfChars(int noOfChars)
  {
    this.noOfChars = noOfChars;
  }

  public void setUppercase(boolean uppercase)
  {
    this.uppercase = uppercase;
  }

  public void setNotNull(boolean notNull)
  {
    setBackground(notNull ? new java.awt.Color(255, 255, 210) : javax.swing.UIManager.getColor("TextField.background"));
  }
}
