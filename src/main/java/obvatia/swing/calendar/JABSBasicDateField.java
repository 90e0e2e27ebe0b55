package obvatia.swing.calendar;

import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;

import obvatia.util.ABSCalendar;

/** A date field of the locale's order (MM, dd, yyyy) typed over a digit at a time in its highlighted month, day or year. */
public class JABSBasicDateField extends JTextField
{
  private static final long serialVersionUID = 1L;

  final FieldPosition month = new FieldPosition(DateFormat.MONTH_FIELD);
  final FieldPosition day = new FieldPosition(DateFormat.DATE_FIELD);
  final FieldPosition year = new FieldPosition(DateFormat.YEAR_FIELD);
  /** The DateFormat field (month, day or year) highlighted. */
  int selectMonthDayYear = DateFormat.MONTH_FIELD;
  /** Set while the field shows a value itself (the document takes it unchecked). */
  boolean guardSetValue;
  /** Set while a key (Backspace, Delete ...) acts: the mask keeps its characters. */
  boolean guardRemove;
  final JABSCalendar jCalendar = new JABSCalendar(this);
  private final SimpleDateFormat format;

  public JABSBasicDateField()
  {
    String shortPattern = ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT)).toPattern();
    String[] parts = { "MM", "dd", "yyyy" };
    java.util.Arrays.sort(parts, java.util.Comparator.comparing(p -> shortPattern.indexOf(p.charAt(0))));
    String sep = ABSCalendarModel.getDateFieldsSeparator();
    format = new SimpleDateFormat(parts[0] + sep + parts[1] + sep + parts[2]);
    format.setLenient(false);
    for (FieldPosition f : new FieldPosition[] { month, day, year })
      format.format(new Date(), new StringBuffer(), f);
    setColumns(format.toPattern().length());
    setDocument(new ABSCalendarDocument(this));
    addCaretListener(e -> setFieldSelection());
  }

  /** The date shown, or null. */
  public Calendar getValue()
  {
    try
    {
      Calendar cal = ABSCalendar.getInstance();
      cal.setTime(format.parse(getText()));
      return cal;
    }
    catch (ParseException ex)
    {
      return null;
    }
  }

  /** Shows the date, the caret staying where it was. */
  public void setValue(Calendar cal)
  {
    int caret = getCaretPosition();
    guardSetValue = true;
    setText(format.format(cal.getTime()));
    guardSetValue = false;
    setCaretPosition(Math.min(caret, getText().length()));
  }

  /** The month (1-12), day or year of the date, by DateFormat field. */
  int getNumericValue(Calendar cal, int field)
  {
    return field == DateFormat.MONTH_FIELD ? cal.get(Calendar.MONTH) + 1
        : field == DateFormat.DATE_FIELD ? cal.get(Calendar.DAY_OF_MONTH) : cal.get(Calendar.YEAR);
  }

  /** Highlights the month, day or year at the caret. */
  void setFieldSelection()
  {
    int caret = getCaretPosition();
    for (FieldPosition f : new FieldPosition[] { month, day, year })
      if (f.getBeginIndex() <= caret && caret <= f.getEndIndex())
        selectMonthDayYear = f.getField();
    getHighlighter().removeAllHighlights();
    try
    {
      getHighlighter().addHighlight(getOffsetSelected(), getOffsetSelected() + getLengthSelected(),
          DefaultHighlighter.DefaultPainter);
    }
    catch (BadLocationException ex)
    {
    }
  }

  private FieldPosition selected()
  {
    return selectMonthDayYear == month.getField() ? month : selectMonthDayYear == day.getField() ? day : year;
  }

  int getOffsetSelected()
  {
    return selected().getBeginIndex();
  }

  int getLengthSelected()
  {
    return selected().getEndIndex() - selected().getBeginIndex();
  }

  @Override
  protected void processKeyEvent(KeyEvent e)
  {
    if (!((ABSCalendarDocument) getDocument()).isKeyValid(e))
      return;
    guardRemove = e.getID() == KeyEvent.KEY_PRESSED;
    super.processKeyEvent(e);
    guardRemove = false;
  }
}
