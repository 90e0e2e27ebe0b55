package obvatia.ts;

import obvatia.util.ABSResourceBundle;

/**
 * Touchscreen button of the date picker: the calendar.
 */
public class ButtonCalendar extends ButtonTS
{
  public ButtonCalendar()
  {
    setText(ABSResourceBundle.getBundle("TSGeneral_Res").getString("btnCalendar_Text"));
    setIconResource("/obvatia/ts/icons/DATPICK.gif");
    setPreferredSize(TSSettings.MIN_BUTTON_SIZE);
  }
}
