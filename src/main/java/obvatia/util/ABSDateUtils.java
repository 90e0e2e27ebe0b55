package obvatia.util;

import java.util.Calendar;
import java.util.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/** Date helpers: days of the week numbered from Monday (1) to Sunday (7), weeks as ABSCalendar counts them. */
public class ABSDateUtils
{
  private ABSDateUtils()
  {
  }

  private static Calendar toCalendar(Date date)
  {
    Calendar cal = ABSCalendar.getInstance();
    cal.setTime(date);
    return cal;
  }

  /** Compares the days of two dates, ignoring the time: negative, 0 or positive. */
  public static int compareSQLDates(Date date1, Date date2)
  {
    Calendar c1 = toCalendar(date1);
    Calendar c2 = toCalendar(date2);
    int d1 = c1.get(Calendar.YEAR) * 1000 + c1.get(Calendar.DAY_OF_YEAR);
    int d2 = c2.get(Calendar.YEAR) * 1000 + c2.get(Calendar.DAY_OF_YEAR);
    return Integer.compare(d1, d2);
  }

  public static java.sql.Date getDatePlusDays(Date date, int days)
  {
    Calendar cal = toCalendar(date);
    cal.add(Calendar.DAY_OF_MONTH, days);
    return new java.sql.Date(cal.getTimeInMillis());
  }

  /** Compares the months (year and month) of the dates: negative when the first is in an earlier month. */
  public static int compareSQLDateMonths(Date date1, Date date2)
  {
    return (getYearNumber(date1) * 12 + getMonthNumber(date1)) - (getYearNumber(date2) * 12 + getMonthNumber(date2));
  }

  public static java.sql.Date getDatePlusMonths(Date date, int months)
  {
    Calendar cal = toCalendar(date);
    cal.add(Calendar.MONTH, months);
    return new java.sql.Date(cal.getTimeInMillis());
  }

  /** The date as the long the server takes (milliseconds); 0 for no date. */
  public static long fromDateToLong(Date date)
  {
    return date == null ? 0L : date.getTime();
  }

  /** The date of a long from the server; null for 0. */
  public static java.sql.Date fromLongToDate(long time)
  {
    return time == 0L ? null : new java.sql.Date(time);
  }

  /** The day of the week: 1 = Monday ... 7 = Sunday. */
  public static int getABSDayOfWeek(Date date)
  {
    int day = toCalendar(date).get(Calendar.DAY_OF_WEEK);
    return day == Calendar.SUNDAY ? 7 : day - 1;
  }

  public static int getWeekNumber(Date date)
  {
    return toCalendar(date).get(Calendar.WEEK_OF_YEAR);
  }

  /** The year the date's week belongs to (the last days of December can be in week 1 of the next year). */
  public static int getYearNumberOfWeek(Date date)
  {
    Calendar cal = toCalendar(date);
    int year = cal.get(Calendar.YEAR);
    int week = cal.get(Calendar.WEEK_OF_YEAR);
    if (week == 1 && cal.get(Calendar.MONTH) == Calendar.DECEMBER)
      return year + 1;
    if (week >= 52 && cal.get(Calendar.MONTH) == Calendar.JANUARY)
      return year - 1;
    return year;
  }

  /** The name of the day of the week 1 (Monday) ... 7 (Sunday). */
  public static String getDayOfTheWeek(int absDay)
  {
    return java.time.DayOfWeek.of(absDay).getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.ENGLISH);
  }

  /** The value with the number of decimals, right-aligned in the width. */
  public static String formatDoubleValue(double value, int width, int decimals)
  {
    return String.format(java.util.Locale.ENGLISH, "%" + width + "." + decimals + "f", value).trim();
  }

  /** The month, 1 = January. */
  public static int getMonthNumber(Date date)
  {
    return toCalendar(date).get(Calendar.MONTH) + 1;
  }

  public static int getYearNumber(Date date)
  {
    return toCalendar(date).get(Calendar.YEAR);
  }

  /** The number of days between the days of the two dates (ignoring the time), in either order. */
  public static int getNoDaysInBetween(Date date1, Date date2)
  {
    Calendar c1 = toCalendar(date1);
    Calendar c2 = toCalendar(date2);
    long d1 = java.time.LocalDate.of(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH) + 1, c1.get(Calendar.DAY_OF_MONTH)).toEpochDay();
    long d2 = java.time.LocalDate.of(c2.get(Calendar.YEAR), c2.get(Calendar.MONTH) + 1, c2.get(Calendar.DAY_OF_MONTH)).toEpochDay();
    return (int) Math.abs(d1 - d2);
  }

  /** The date of the year, month (0 = January, as Calendar counts) and day. */
  public static java.sql.Date getDateFromYearMonthDay(int year, int month, int day)
  {
    Calendar cal = ABSCalendar.getInstance();
    cal.clear();
    cal.set(year, month, day);
    return new java.sql.Date(cal.getTimeInMillis());
  }



  /** The format dates are shown in. */
  public static DateFormat getDefaultDateFormat()
  {
    return new SimpleDateFormat("yyyy-MM-dd");
  }

  /** The date in the format dates are shown in. */
  public static String formatSimpleDate(Date date)
  {
    return getDefaultDateFormat().format(date);
  }

  /** The first and last date a selection by date can take. */
  public static java.sql.Date getABSMinDate()
  {
    return java.sql.Date.valueOf("1900-01-01");
  }

  public static java.sql.Date getABSMaxDate()
  {
    return java.sql.Date.valueOf("9999-12-31");
  }


  /** The Calendar day of the week (Calendar.MONDAY...) of an ABS day (1 = Monday ... 7 = Sunday). */
  public static int fromABSToJavaDayOfWeek(int absDay)
  {
    return absDay == 7 ? Calendar.SUNDAY : absDay + 1;
  }

  /** The day of the date at the current time of day. */
  public static java.sql.Timestamp getTimestampForDateWithSystemTime(Date date)
  {
    Calendar now = ABSCalendar.getInstance();
    Calendar cal = toCalendar(date);
    cal.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
    cal.set(Calendar.MINUTE, now.get(Calendar.MINUTE));
    cal.set(Calendar.SECOND, now.get(Calendar.SECOND));
    return new java.sql.Timestamp(cal.getTimeInMillis());
  }

  /** A calendar with ISO week numbering (4 days in the first week) starts its weeks on Monday. */
  public static void correctCLDRFirstDayOfWeekIfISO(Calendar cal)
  {
    if (cal.getMinimalDaysInFirstWeek() == 4)
      cal.setFirstDayOfWeek(Calendar.MONDAY);
  }

  /** Today, without the time. */
  public static java.sql.Date getTruncSysdate()
  {
    return java.sql.Date.valueOf(java.time.LocalDate.now());
  }
}
