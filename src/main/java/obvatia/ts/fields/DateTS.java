package obvatia.ts.fields;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.ts.ChooseDatePanel;
import obvatia.ts.EntityFileldTS;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.event.ActionEvent;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;

/**
 * Date field: the date is typed on the keypad as day, month and year digits
 * (ddMMyy or ddMMyyyy).
 */
public class DateTS extends EntityFileldTS
{
  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSGeneral_Res");
  private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

  private Date minDate;
  private Date maxDate;

  public DateTS(DTODialogInfo dialogInfo)
  {
    this(dialogInfo, false);
  }

  /** @param calendar whether the find button offers a calendar to choose the date */
  public DateTS(DTODialogInfo dialogInfo, boolean calendar)
  {
    super(dialogInfo, 0, calendar);
    setType(3);
    setName(res.getString("Date"));
  }

  /** The earliest date that may be typed, null for none. */
  public void setMinDate(Date minDate)
  {
    this.minDate = minDate;
  }

  /** The latest date that may be typed, null for none. */
  public void setMaxDate(Date maxDate)
  {
    this.maxDate = maxDate;
  }

  /** The find button shows a calendar; the chosen date is taken as if typed. */
  public void actionPerformed(ActionEvent e)
  {
    if (e == null || e.getSource() != btnFind)
    {
      super.actionPerformed(e);
      return;
    }
    ChooseDatePanel panel = new ChooseDatePanel();
    panel.setSelectedDate((Date) getDataObject());
    if (JOptionPane.showConfirmDialog(getFrameForTSFindDialogs(), panel, res.getString("Date"),
        JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
    {
      try
      {
        setText(new SimpleDateFormat("ddMMyyyy").format(panel.getSelectedDate()));
        if (parent != null)
        {
          parent.stateChanged(new ChangeEvent(this));
        }
      }
      catch (Exception ex)
      {
        ExceptionHandler.handleWithDialog(ex, ex.getMessage());
      }
    }
  }

  public void setDataObject(Object dataObject)
  {
    txtEntity.setText(dataObject == null ? "" : dateFormat.format((Date) dataObject));
    super.setDataObject(dataObject);
  }

  public void setText(String s) throws Exception
  {
    String text = s == null ? "" : s.trim();
    if (!text.matches("\\d{6}|\\d{8}"))
    {
      throw new IllegalArgumentException(res.getString("Invalid_Date"));
    }
    SimpleDateFormat parser = new SimpleDateFormat(text.length() == 6 ? "ddMMyy" : "ddMMyyyy");
    parser.setLenient(false);
    try
    {
      Date date = new Date(parser.parse(text).getTime());
      if (minDate != null && ABSDateUtils.compareSQLDates(date, minDate) < 0
          || maxDate != null && ABSDateUtils.compareSQLDates(date, maxDate) > 0)
      {
        throw new IllegalArgumentException(res.getString("Date_out_of_range"));
      }
      setDataObject(date);
    }
    catch (java.text.ParseException ex)
    {
      throw new IllegalArgumentException(res.getString("Invalid_Date"), ex);
    }
  }
}
