package obvatia.swing.calendar;

import java.util.EventObject;

/** A date field's date was changed (its source is the field). */
public class DateChangeEvent extends EventObject
{
  private static final long serialVersionUID = 1L;

  /**
   * The source is the date field whose date changed; EventObject refuses a null source.
   */
  public DateChangeEvent(Object source)
  {
    super(source);
  }
}
