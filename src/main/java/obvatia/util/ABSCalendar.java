package obvatia.util;

import java.util.Calendar;

/** Calendars with the week rules of the application: weeks start on Monday, week 1 holds the first Thursday. */
public class ABSCalendar
{
  private ABSCalendar()
  {
  }

  public static Calendar getInstance()
  {
    Calendar cal = Calendar.getInstance();
    cal.setFirstDayOfWeek(Calendar.MONDAY);
    cal.setMinimalDaysInFirstWeek(4);
    return cal;
  }
}
