package obvatia.ts;

import obvatia.util.ABSResourceBundle;

/**
 * Touchscreen button of the date picker: an earlier date.
 */
public class ButtonEarlier extends ButtonTS
{
  public ButtonEarlier()
  {
    setText(ABSResourceBundle.getBundle("TSGeneral_Res").getString("btnEarlier_Text"));
    setIconResource("/obvatia/ts/icons/MoveDown.gif");
    setPreferredSize(TSSettings.MIN_BUTTON_SIZE);
  }
}
