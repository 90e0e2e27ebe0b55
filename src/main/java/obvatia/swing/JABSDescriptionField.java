/*
 * Holds one description text for the current language and converts it to and from
 * DescriptionObject; a custom PlainDocument caps the text length as it is typed or set.
 */
package obvatia.swing;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import obvatia.bl.DescriptionObject;

/** The description of an object in the current language, at most the set number of characters. */
public class JABSDescriptionField extends JTextField implements ABSDataEntryField
{
  private static final long serialVersionUID = 1L;

  private int noOfChars = Integer.MAX_VALUE;
  private boolean notNull;

  public JABSDescriptionField()
  {
    setDocument(new PlainDocument()
    {
      private static final long serialVersionUID = 1L;

      @Override
      public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
      {
        // Rejects the whole insertion instead of truncating it: with a limit of 10 and 8
        // characters present, pasting 3 inserts nothing; a null string is ignored.
        if (str != null && getLength() + str.length() <= noOfChars)
          super.insertString(offs, str, a);
      }
    });
  }

  public void setNoOfChars(int noOfChars)
  {
    // Only later insertions are checked; text already present is not cut.
    this.noOfChars = noOfChars;
  }

  /** Whether a description must be typed. */
  public void setNotNull(boolean notNull)
  {
    this.notNull = notNull;
  }

  public boolean isNotNull()
  {
    return notNull;
  }

  public boolean isFilled()
  {
    return !getText().trim().isEmpty();
  }

  public void clearField()
  {
    setText("");
  }

  public DescriptionObject getDescriptionObject()
  {
    return new DescriptionObject(ABSSettings.getCurrentLanguage(), getText());
  }

  public void setDescriptionObject(DescriptionObject description)
  {
    setText(description == null ? "" : description.getDescription());
  }
}
