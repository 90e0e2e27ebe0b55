package obvatia.ts;

import java.awt.BorderLayout;
import java.sql.Date;
import java.util.Calendar;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * Panel to choose a date in a calendar field (day, month, year).
 */
public class ChooseDatePanel extends JPanel
{
  private JSpinner spinner = new JSpinner(new SpinnerDateModel(new java.util.Date(), null, null, Calendar.DAY_OF_MONTH));

  public ChooseDatePanel()
  {
    setLayout(new BorderLayout());
    spinner.setEditor(new JSpinner.DateEditor(spinner, "dd.MM.yyyy"));
    spinner.setFont(TSSettings.TEXT_FIELD_FONT);
    add(spinner, BorderLayout.CENTER);
  }

  public void setSelectedDate(Date date)
  {
    spinner.setValue(date == null ? new java.util.Date() : new java.util.Date(date.getTime()));
  }

  public Date getSelectedDate()
  {
    return new Date(((java.util.Date) spinner.getValue()).getTime());
  }
}
