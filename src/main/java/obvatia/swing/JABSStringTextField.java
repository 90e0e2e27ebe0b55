/*
 * Limits what the text field accepts. A document filter turns a null insert into nothing, strips
 * characters other than ASCII letters and digits when alfaNumeric is set, cuts the text to the
 * room left under the smaller of noOfChars and maxLength, and upper-cases it when asked. The flags
 * are read on each edit, so they may be set after construction, but they don't change text already
 * in the field.
 */
package obvatia.swing;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.PlainDocument;

/** A text field with a maximum number of characters, optionally typed in upper case. */
public class JABSStringTextField extends JABSTextField implements ABSDataEntryField
{
  private static final long serialVersionUID = 1L;

  private int noOfChars = Integer.MAX_VALUE;
  private boolean uppercase;
  private boolean notNull;
  private boolean alfaNumeric;

  public JABSStringTextField()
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
        if (text == null)
          text = "";
        // The class also removes accented letters, blanks and punctuation.
        if (alfaNumeric)
          text = text.replaceAll("[^A-Za-z0-9]", "");
        // Room is the limit minus the current length plus the length replaced, never below 0. With
        // a limit of 5 and "abc", pasting "defg" at the end leaves room 5 - 3 + 0 = 2, so "de"
        // goes in.
        text = text.substring(0, Math.max(0, Math.min(text.length(),
            Math.min(noOfChars, maxLength == 0 ? Integer.MAX_VALUE : maxLength) - fb.getDocument().getLength() + length)));
        fb.replace(offset, length, uppercase ? text.toUpperCase() : text, attrs);
      }
    });
  }

  public void setNoOfChars(int noOfChars)
  {
    this.noOfChars = noOfChars;
  }

  /** true: only letters and digits can be typed. */
  public void setAlfaNumeric(boolean alfaNumeric)
  {
    this.alfaNumeric = alfaNumeric;
  }

  public void setUppercase(boolean uppercase)
  {
    this.uppercase = uppercase;
  }

  /** Whether a value must be typed. */
  public void setNotNull(boolean notNull)
  {
    this.notNull = notNull;
    setBackground(notNull ? new java.awt.Color(255, 255, 210) : javax.swing.UIManager.getColor("TextField.background"));
  }

  public boolean isNotNull()
  {
    return notNull;
  }

  public void clearField()
  {
    setText("");
  }

  private int maxLength;

  public JABSStringTextField(String text, int maxLength)
  {
    this();
    // The filter belongs to the document this() built, so it is kept here and set again on the new
    // document below.
    DocumentFilter filter = ((AbstractDocument) getDocument()).getDocumentFilter();
    // Set before setText, so the filter already cuts the initial text to maxLength; 0 means no
    // limit.
    this.maxLength = maxLength;
    setDocument(new PlainDocument()
    {
      private static final long serialVersionUID = 1L;

      public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
      {
        // An insert that would pass maxLength is dropped whole here, where the filter would cut
        // it.
        if (str != null && (JABSStringTextField.this.maxLength == 0
            || getLength() + str.length() <= JABSStringTextField.this.maxLength))
          super.insertString(offs, uppercase ? str.toUpperCase() : str, a);
      }
    });
    ((AbstractDocument) getDocument()).setDocumentFilter(filter);
    setText(text);
  }

  public boolean isFilled()
  {
    // Text of blanks only counts as not filled.
    return getText() != null && !getText().trim().isEmpty();
  }

  private String savedSecretValue;

  /** The value the field stands for while it shows an asterisk (a secret number). */
  public void setSavedSecretValue(String savedSecretValue)
  {
    this.savedSecretValue = savedSecretValue;
  }

  public String getSavedSecretValue()
  {
    return savedSecretValue;
  }
}
