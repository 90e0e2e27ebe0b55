package obvatia.ts.UI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.sql.Date;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/** A date field with buttons for the day before and after; listeners hear of each change of the date. */
public class JDateSelectionFieldUI extends JPanel
{
  private static final long serialVersionUID = 1L;
  private static final long DAY = 24L * 60 * 60 * 1000;

  private final DateFormat format;
  private final JTextField txtDate = new JTextField();
  private final ButtonTSUI btnLeft = new ButtonTSUI("<");
  private final ButtonTSUI btnRight = new ButtonTSUI(">");
  private final List<DateChangeListener> listeners = new ArrayList<DateChangeListener>();
  private Date date;

  public JDateSelectionFieldUI(Date date, DateFormat format, Dimension fieldSize, Dimension buttonSize, Font font)
  {
    super(new BorderLayout());
    this.format = format;
    txtDate.setEditable(false);
    txtDate.setHorizontalAlignment(SwingConstants.CENTER);
    txtDate.setFont(font);
    txtDate.setPreferredSize(fieldSize);
    btnLeft.setPreferredSize(buttonSize);
    btnRight.setPreferredSize(buttonSize);
    btnLeft.addActionListener(e -> setDate(new Date(this.date.getTime() - DAY)));
    btnRight.addActionListener(e -> setDate(new Date(this.date.getTime() + DAY)));
    add(btnLeft, BorderLayout.WEST);
    add(txtDate, BorderLayout.CENTER);
    add(btnRight, BorderLayout.EAST);
    this.date = date;
    txtDate.setText(format.format(date));
  }

  public void addDateChangeListener(DateChangeListener l)
  {
    listeners.add(l);
  }

  public Date getDate()
  {
    return date;
  }

  /** Shows the date; the listeners hear of it when it is another day. */
  public void setDate(Date newDate)
  {
    boolean changed = !format.format(newDate).equals(format.format(date));
    date = newDate;
    txtDate.setText(format.format(newDate));
    if (changed)
    {
      for (DateChangeListener l : new ArrayList<DateChangeListener>(listeners))
        l.dateChanged(new DateChangedEvent(this));
    }
  }

  public void setDateSelectionLeftEnabled(boolean enabled)
  {
    btnLeft.setEnabled(enabled);
  }

  public void setDateSelectionRightEnabled(boolean enabled)
  {
    btnRight.setEnabled(enabled);
  }

  /** Hears of a change of the date. */
  public interface DateChangeListener
  {
    void dateChanged(DateChangedEvent evt);
  }

  /** The date of the field changed. */
  public static class DateChangedEvent extends EventObject
  {
    private static final long serialVersionUID = 1L;

    public DateChangedEvent(Object source)
    {
      super(source);
    }
  }
}
