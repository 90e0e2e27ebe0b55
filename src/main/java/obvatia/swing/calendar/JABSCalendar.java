package obvatia.swing.calendar;

/** The calendar of a date field: its month grid, whose day (today until another is chosen) goes into the field. */
public class JABSCalendar
{
  private final JABSBasicDateField field;
  private final ABSCalendarModel model = new ABSCalendarModel();

  JABSCalendar(JABSBasicDateField field)
  {
    this.field = field;
  }

  /** Puts the calendar's day into the field. */
  void setSelectionAndNotify()
  {
    field.setValue(model.getCalendar());
  }
}
