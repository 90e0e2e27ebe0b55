package obvatia.ts;

import obvatia.util.ABSResourceBundle;

/**
 * Touchscreen button showing the Up arrow and the text Up.
 */
public class ButtonUp extends ButtonTS
{
  public ButtonUp()
  {
    setText(ABSResourceBundle.getBundle("TSGeneral_Res").getString("Up"));
    setIconResource("/obvatia/ts/icons/Up.gif");
    // Uses the shared minimum button size, as the dialog toolbars do.
    setPreferredSize(TSSettings.MIN_BUTTON_SIZE);
  }
}
