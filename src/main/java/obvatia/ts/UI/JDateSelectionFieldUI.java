/*
 * Shows a read-only date between two buttons that step it one day back or forward, and notifies
 * registered listeners. Each button is a DayButton, which moves the date before its own action
 * listeners run. The date is stored as a java.sql.Date and formatted with the given DateFormat. Of
 * the two setDate overloads, the java.util.Date one always notifies, while the java.sql.Date one
 * notifies only when the formatted text changes. Enabling is tracked per side, so
 * setDateSelectionEnabled cannot re-enable a side that was disabled on its own.
 */
package obvatia.ts.UI;

import obvatia.util.ABSDateUtils;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.sql.Date;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.EventObject;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.awt.BorderLayout;
import javax.swing.SwingConstants;

/** A date with buttons for the day before and the day after; listeners hear of each change. */
public class JDateSelectionFieldUI extends JPanel
{
  private final DateFormat format;
  private final JTextField txtDate = new JTextField();
  private final JButton btnLeft = new DayButton("<", -1);
  private final JButton btnRight = new DayButton(">", 1);
  private final List<DateChangeListener> listeners = new ArrayList<DateChangeListener>();
  private Date date;
  private boolean leftEnabled = true;
  private boolean rightEnabled = true;

  public JDateSelectionFieldUI(Date date, DateFormat format, Dimension fieldSize, Dimension buttonSize, Font font)
  {
    super(new FlowLayout(FlowLayout.LEFT, 5, 0));
    this.format = format;
    setOpaque(false);
    // The date can change only through the buttons or setDate.
    txtDate.setEditable(false);
    txtDate.setHorizontalAlignment(JTextField.CENTER);
    txtDate.setPreferredSize(fieldSize);
    txtDate.setFont(font);
    btnLeft.setPreferredSize(buttonSize);
    btnRight.setPreferredSize(buttonSize);
    btnLeft.setFont(font);
    btnRight.setFont(font);
    // Unfocusable buttons leave the keyboard focus where it was when they are pressed.
    btnLeft.setFocusable(false);
    btnRight.setFocusable(false);
    add(btnLeft);
    add(txtDate);
    add(btnRight);
    // A java.sql.Date argument selects the java.sql.Date overload, and no listener is registered
    // yet, so none is told.
    setDate(date);
  }

  public void addDateChangeListener(DateChangeListener l)
  {
    listeners.add(l);
  }

  public JButton getBtnLeft()
  {
    return btnLeft;
  }

  public JButton getBtnRight()
  {
    return btnRight;
  }

  public Date getDate()
  {
    return date;
  }

  /** Shows the date and tells the listeners. */
  public void setDate(java.util.Date newDate)
  {
    // Copies the value into a java.sql.Date with the same milliseconds, so later changes to
    // newDate do not reach this field.
    date = newDate == null ? null : new Date(newDate.getTime());
    txtDate.setText(date == null ? "" : format.format(date));
    // Iterating over a copy means a listener that registers another during notification does not
    // break the loop.
    for (DateChangeListener l : new ArrayList<DateChangeListener>(listeners))
    {
      l.dateChanged(new DateChangedEvent(this));
    }
  }

  public void setDateSelectionEnabled(boolean enabled)
  {
    // A side disabled through its own setter stays disabled here: after
    // setDateSelectionRightEnabled(false), setDateSelectionEnabled(true) enables only the left
    // button.
    btnLeft.setEnabled(enabled && leftEnabled);
    btnRight.setEnabled(enabled && rightEnabled);
  }

  public void setDateSelectionLeftEnabled(boolean enabled)
  {
    leftEnabled = enabled;
    btnLeft.setEnabled(enabled);
  }

  public void setDateSelectionRightEnabled(boolean enabled)
  {
    rightEnabled = enabled;
    btnRight.setEnabled(enabled);
  }

  /** A button that moves the date by its days before its action listeners hear of the press. */
  private class DayButton extends JButton
  {
    private final int days;

    DayButton(String text, int days)
    {
      super(text);
      this.days = days;
    }

    protected void fireActionPerformed(ActionEvent e)
    {
      // The date moves first, so the button's action listeners already see the new value through
      // getDate.
      setDate(ABSDateUtils.getDatePlusDays(date, days));
      super.fireActionPerformed(e);
    }
  }

  /** Told when the date changes. */
  public interface DateChangeListener extends EventListener
  {
    void dateChanged(DateChangedEvent evt);
  }

  /** A change of the date. */
  public static class DateChangedEvent extends EventObject
  {
    public DateChangedEvent(JDateSelectionFieldUI source)
    {
      super(source);
    }
  }

  private static final long serialVersionUID = 1L;
  private static final long DAY = 24L * 60 * 60 * 1000;

  /** Shows the date; the listeners hear of it when it is another day. */
  public void setDate(Date newDate)
  {
    String text = newDate == null ? "" : format.format(newDate);
    // Compares formatted text, not instants. With a format that shows only the day, 10:00 and
    // 15:00 of the same day give equal text and no notification; null to null also counts as
    // unchanged.
    boolean changed = !text.equals(date == null ? "" : format.format(date));
    // The new value is stored even when the text is equal, so its time part replaces the old one.
    date = newDate;
    txtDate.setText(text);
    if (changed)
    {
      for (DateChangeListener l : new ArrayList<DateChangeListener>(listeners))
        l.dateChanged(new DateChangedEvent(this));
    }
  }
}
