package obvatia.swing;

import java.text.DateFormat;
import java.util.Date;

/** A read-only field that shows a date in a DateFormat style (FULL..SHORT; any other value: SHORT). */
public class JABSRedisplayDate extends JABSRedisplayField
{
  private static final long serialVersionUID = 1L;

  private DateFormat format;

  public JABSRedisplayDate(int style)
  {
    format = DateFormat.getDateInstance(style >= DateFormat.FULL && style <= DateFormat.SHORT ? style : DateFormat.SHORT);
  }

  public void setDate(Date date)
  {
    setText(date == null ? "" : format.format(date));
  }
}
