/*
 * Builds an Ok button with the localized text, an Ok icon and the minimum touchscreen button size.
 */
package obvatia.ts;

import obvatia.util.ABSResourceBundle;

/**
 * Touchscreen Ok button.
 */
public class ButtonOk extends ButtonTS
{
  public ButtonOk()
  {
    setText(ABSResourceBundle.getBundle("TSGeneral_Res").getString("btnOk_Text"));
    setIconResource("/obvatia/ts/icons/Ok.gif");
    setPreferredSize(TSSettings.MIN_BUTTON_SIZE);
  }
}
