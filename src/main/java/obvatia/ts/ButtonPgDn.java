/*
 * Builds a page-down button with the localized text, a page-down icon and the minimum touchscreen
 * button size.
 */
package obvatia.ts;

import obvatia.util.ABSResourceBundle;

/**
 * Touchscreen button for page down.
 */
public class ButtonPgDn extends ButtonTS
{
  public ButtonPgDn()
  {
    setText(ABSResourceBundle.getBundle("TSGeneral_Res").getString("Page_Down"));
    setIconResource("/obvatia/ts/icons/PageDown.gif");
    setPreferredSize(TSSettings.MIN_BUTTON_SIZE);
  }
}
