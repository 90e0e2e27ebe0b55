package obvatia.ts;

import obvatia.util.ABSResourceBundle;

/**
 * Touchscreen button of the date picker: a later date.
 */
public class ButtonLater extends ButtonTS
{
  public ButtonLater()
  {
    setText(ABSResourceBundle.getBundle("TSGeneral_Res").getString("btnLater_Text"));
    setIconResource("/obvatia/ts/icons/MoveUp.gif");
    setPreferredSize(TSSettings.MIN_BUTTON_SIZE);
  }
}
