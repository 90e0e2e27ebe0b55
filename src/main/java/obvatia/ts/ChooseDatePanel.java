/*
 * Wraps a date spinner that shows its value as year-month-day and hands the chosen value back as a
 * java.sql.Date.
 */
package obvatia.ts;

import java.awt.BorderLayout;
import java.sql.Date;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import java.util.Calendar;

/** Panel to choose a date, shown inside an option dialog. */
public class ChooseDatePanel extends JPanel
{
  private static final long serialVersionUID = 1L;

  private final JSpinner spinner = new JSpinner(new SpinnerDateModel());

  public ChooseDatePanel()
  {
    super(new BorderLayout());
    spinner.setEditor(new JSpinner.DateEditor(spinner, "yyyy-MM-dd"));
    spinner.setFont(TSSettings.TEXT_FIELD_FONT);
    add(spinner, BorderLayout.CENTER);
  }

  /**
   * A java.sql.Date argument, or a null literal, resolves to the more specific overload below.
   */
  public void setSelectedDate(java.util.Date date)
  {
    spinner.setValue(date);
  }

  public Date getSelectedDate()
  {
    // Keeps the spinner's millisecond value unchanged, so any time of day the value holds is kept
    // too.
    return new Date(((java.util.Date) spinner.getValue()).getTime());
  }


  public void setSelectedDate(Date date)
  {
    // A null date selects the current moment; otherwise a java.util.Date copy of the same
    // millisecond value is set.
    spinner.setValue(date == null ? new java.util.Date() : new java.util.Date(date.getTime()));
  }
}
