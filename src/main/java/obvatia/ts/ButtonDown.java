package obvatia.ts;

import obvatia.util.ABSResourceBundle;

/**
 * Touchscreen button showing the Down arrow and the text Down.
 */
public class ButtonDown extends ButtonTS
{
  public ButtonDown()
  {
    setText(ABSResourceBundle.getBundle("TSGeneral_Res").getString("Down"));
    setIconResource("/obvatia/ts/icons/Down.gif");
    setPreferredSize(TSSettings.MIN_BUTTON_SIZE);
  }
}
