package obvatia.swing;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.JTextField;

/** Read-only field showing a date in the DateFormat style given (e.g. DateFormat.SHORT). */
public class JABSRedisplayDate extends JTextField
{
  private static final long serialVersionUID = 1L;

  private final DateFormat format;

  public JABSRedisplayDate()
  {
    this(DateFormat.LONG);
  }

  public JABSRedisplayDate(int style)
  {
    format = DateFormat.getDateInstance(style >= DateFormat.FULL && style <= DateFormat.SHORT ? style : DateFormat.SHORT);
    setEditable(false);
  }

  public void setDate(Date date)
  {
    setText(date == null ? "" : format.format(date));
  }

  /** Shows the date typed in the date field, as it changes. */
  public void setRedisplayFor(JABSDateField dateField)
  {
    dateField.getDocument().addDocumentListener(new javax.swing.event.DocumentListener()
    {
      public void insertUpdate(javax.swing.event.DocumentEvent e)
      {
        setDate(dateField.getSQLDate());
      }

      public void removeUpdate(javax.swing.event.DocumentEvent e)
      {
        setDate(dateField.getSQLDate());
      }

      public void changedUpdate(javax.swing.event.DocumentEvent e)
      {
      }
    });
  }

}
