/*
 * Lets the operator choose a pick-up date for the customer held in PWBSettings. A press on any
 * source except the label button loads that customer's delivery days and maps each day number onto
 * a date in the week of today. It shows the dates as buttons in a DialogPickUpDay. A pressed date
 * is formatted into the entry field, stored through setDataObject and announced to the parent. The
 * label button keeps the base class behaviour.
 */
package obvatia.ts.fields;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Day;
import obvatia.proxy.ProxyAppServer;
import obvatia.ts.DialogFind1;
import obvatia.ts.EntityFileldTS;
import obvatia.ts.pwb.PWBSettings;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;

/**
 * Pick-up day of the soil of the selected customer: the operator chooses one of the
 * customer's PWB delivery days, which gives the pick-up date in the current week.
 */
public class PickUpDayTS extends EntityFileldTS
{
  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSPWB_Res");
  /**
   * The field and the dialog buttons both use this pattern, so a date reads the same in both
   * places: weekday name, then day-month-year.
   */
  private DateFormat dateFormat = new SimpleDateFormat("EEEE dd-MM-yyyy");

  public PickUpDayTS(DTODialogInfo dialogInfo)
  {
    super(dialogInfo, 0, true);
    setType(2);
    setName(res.getString("Pick_Up_Day"));
  }

  public void setDataObject(Object dataObject)
  {
    // The cast requires a java.sql.Date, and null clears the field.
    txtEntity.setText(dataObject == null ? "" : dateFormat.format((Date) dataObject));
    super.setDataObject(dataObject);
  }

  /** Shows a text (such as "not specified") instead of a date. */
  public void setText(String s)
  {
    // Only the shown text changes; the data object stored by an earlier setDataObject is left as
    // it was.
    txtEntity.setText(s);
  }

  /** Any action but the label button's opens the choice of the pick-up day. */
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == btnEntity)
    {
      super.actionPerformed(e);
      return;
    }
    // With no customer selected the press does nothing and shows no message.
    if (PWBSettings.customer == null)
    {
      return;
    }
    try
    {
      List dates = new ArrayList();
      Date today = new Date(System.currentTimeMillis());
      for (Object o : ProxyAppServer.getInstance().getPWBMgr(getDialogInfo())
          .loadCustomerDeliveryDays(PWBSettings.customer.getID(), 5))
      {
        int dayNumber = ((Day) o).getDayNumber();
        // Each date is today shifted by the delivery day number minus today's number from
        // getABSDayOfWeek: when today is 3, day 5 gives an offset of +2 and day 1 gives -2, so
        // every date falls in the current week.
        dates.add(ABSDateUtils.getDatePlusDays(today, dayNumber - ABSDateUtils.getABSDayOfWeek(today)));
      }
      DialogPickUpDay dlg = new DialogPickUpDay(getFrameForTSFindDialogs(), dates);
      dlg.setVisible(true);
      // date stays null when the dialog closes without a date button being pressed, so the field
      // is not changed and the parent is not told.
      if (dlg.date != null)
      {
        setDataObject(dlg.date);
        // The parent is told only after the new date is stored, so it reads the new value.
        parent.stateChanged(new ChangeEvent(this));
      }
    }
    catch (Exception ex)
    {
      // A failure while loading days or showing the dialog is reported in a dialog that carries
      // the exception message.
      ExceptionHandler.handleWithDialog(ex, ex.getMessage());
    }
  }

  /** A button per pick-up date. */
  private class DialogPickUpDay extends DialogFind1
  {
    private static final long serialVersionUID = 1L;

    /**
     * Set only by a date button press, and read by the enclosing field's actionPerformed after
     * setVisible returns.
     */
    private Date date;

    DialogPickUpDay(Frame f, List dates)
    {
      super(PickUpDayTS.this.getDialogInfo(), f);
      setTitle(res.getString("Pick_Up_Day"));
      setDataObjects(dates);
    }

    protected String getDescription(Object dataObject)
    {
      return dateFormat.format((Date) dataObject);
    }

    protected Color getBackground(Object dataObject)
    {
      return null;
    }

    public void actionPerformed(ActionEvent e)
    {
      if (e.getSource() instanceof MyButton)
      {
        // A date button stores its date and disposes the dialog; every other source goes to
        // DialogFind1's own handling.
        date = (Date) ((MyButton) e.getSource()).getDataObject();
        dispose();
      }
      else
      {
        super.actionPerformed(e);
      }
    }
  }
}
