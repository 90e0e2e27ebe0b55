/*
 * Checks the month grid the calendar model builds for December 2026. Column 0 of each row holds
 * the week number as text; columns 1 to 7 hold day cells from Monday to Sunday. The grid is padded
 * with the previous month's days at the start and the next month's days at the end.
 */
package obvatia.swing.calendar;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

import obvatia.util.ABSCalendar;

/** The month grid of the date fields' calendar (its date field is missing: the model is used directly). */
public class ABSCalendarModelTest
{
  private static String day(Object cell)
  {
    return new SimpleDateFormat("yyyy-MM-dd").format(((ABSCalendarCellModel) cell).getDay());
  }

  @Test
  public void aMonthStartsOnMondayWithThePreviousMonthsDaysAndWeekNumbers()
  {
    ABSCalendarModel model = new ABSCalendarModel();
    Calendar cal = ABSCalendar.getInstance();
    cal.set(2026, Calendar.DECEMBER, 15);
    model.setCalendar(cal);
    model.populateCells();
    // Monday 30 November opens the first row, so 1 December lands in column 2. After five rows,
    // the sixth row runs on to Sunday 10 January 2027.
    assertEquals("49", model.getValueAt(0, 0));
    assertEquals("2026-11-30", day(model.getValueAt(0, 1)));
    assertEquals("2026-12-01", day(model.getValueAt(0, 2)));
    assertEquals("2026-12-31", day(model.getValueAt(4, 4)));
    assertEquals("2027-01-10", day(model.getValueAt(5, 7)));
  }
}
