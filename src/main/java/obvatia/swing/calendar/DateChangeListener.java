package obvatia.swing.calendar;

/** Listens to the date changes of a date field. */
public interface DateChangeListener
{
  /**
   * Called after the date of the listened field changed; the event's source is that field.
   */
  void dateChanged(DateChangeEvent evt);
}
