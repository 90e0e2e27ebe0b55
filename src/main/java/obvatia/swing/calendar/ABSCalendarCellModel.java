package obvatia.swing.calendar;

import java.util.Calendar;
import java.util.Date;

import obvatia.util.ABSCalendar;

/** A day cell of the month grid of a date field's calendar. */
public class ABSCalendarCellModel
{
  private final Date day;

  /** The day of the year, month (0-based) and day of month. */
  public ABSCalendarCellModel(int year, int month, int dayOfMonth)
  {
    Calendar cal = ABSCalendar.getInstance();
    cal.clear();
    cal.set(year, month, dayOfMonth);
    day = cal.getTime();
  }

  public Date getDay()
  {
    return day;
  }
}
