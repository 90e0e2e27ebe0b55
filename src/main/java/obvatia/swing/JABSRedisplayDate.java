package obvatia.swing;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.JTextField;

/** Read-only field showing a date in the DateFormat style given (FULL..SHORT; any other value: SHORT). */
public class JABSRedisplayDate extends JTextField
{
  private static final long serialVersionUID = 1L;

  private final DateFormat format;

  public JABSRedisplayDate(int style)
  {
    format = DateFormat.getDateInstance(style >= DateFormat.FULL && style <= DateFormat.SHORT ? style : DateFormat.SHORT);
    setEditable(false);
  }

  public void setDate(Date date)
  {
    setText(date == null ? "" : format.format(date));
  }

}
