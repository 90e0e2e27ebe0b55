/*
 * Limits a text area to noOfChars characters. A document filter cuts each insert or replacement
 * down to the room that is left, so typing or pasting past the limit keeps only the leading part
 * that fits.
 */
package obvatia.swing;

import javax.swing.JTextArea;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/** A text area with a maximum number of characters. */
public class JABSTextArea extends JTextArea
{
  private static final long serialVersionUID = 1L;

  private int noOfChars = Integer.MAX_VALUE;

  public JABSTextArea()
  {
    ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter()
    {
      @Override
      public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException
      {
        // An insert is a replacement of zero characters.
        replace(fb, offset, 0, text, attr);
      }

      @Override
      public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
          throws BadLocationException
      {
        if (text == null)
          text = "";
        // The room left is the limit minus the current length plus the characters being replaced.
        // With a limit of 10, 8 characters present and 2 replaced by "abcdef", the room is 4, so
        // "abcd" goes in. Math.max keeps the room at zero or above when the text is already longer
        // than the limit.
        fb.replace(offset, length,
            text.substring(0, Math.max(0, Math.min(text.length(), noOfChars - fb.getDocument().getLength() + length))), attrs);
      }
    });
  }

  public void setNoOfChars(int noOfChars)
  {
    // Applies only to later edits.
    this.noOfChars = noOfChars;
  }

  /** Whether anything but blanks was typed. */
  public boolean isFilled()
  {
    return getText().trim().length() > 0;
  }

  public void clearField()
  {
    setText("");
  }
}
