package obvatia.swing;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.JTextField;

/** A date field (yyyy-MM-dd). */
public class JABSDateField extends JTextField implements ABSDataEntryField
{
  private static final long serialVersionUID = 1L;

  private static final String FORMAT = "yyyy-MM-dd";
  private boolean notNull;

  public JABSDateField()
  {
    super(10);
  }

  public void setDate(java.util.Date date)
  {
    setText(date == null ? "" : new SimpleDateFormat(FORMAT).format(date));
  }

  /** The date typed, or null when the field holds none. */
  public java.sql.Date getSQLDate()
  {
    try
    {
      return getText().trim().length() == 0 ? null
          : new java.sql.Date(new SimpleDateFormat(FORMAT).parse(getText().trim()).getTime());
    }
    catch (ParseException ex)
    {
      return null;
    }
  }

  public java.util.Date getDate()
  {
    return getSQLDate();
  }

  /** Whether a date must be typed. */
  public void setNotNull(boolean notNull)
  {
    this.notNull = notNull;
  }

  public boolean isNotNull()
  {
    return notNull;
  }

  /** Whether the field holds a date. */
  public boolean isFilled()
  {
    return getSQLDate() != null;
  }



  /** Tells the listener when a date is confirmed (Enter). */
  public void addDateChangeListener(obvatia.swing.calendar.DateChangeListener listener)
  {
    addActionListener(e -> listener.dateChanged(new obvatia.swing.calendar.DateChangeEvent(this)));
  }

  /** Tells the listener when a date is confirmed (Enter). */
  public void addDateActionListener(java.awt.event.ActionListener listener)
  {
    addActionListener(listener);
  }

  public void clearField()
  {
    setText("");
  }
}
