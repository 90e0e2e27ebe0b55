/*
 * Builds a Cancel button with the localized text, a cancel icon and the minimum touchscreen button
 * size.
 */
package obvatia.ts;

import obvatia.util.ABSResourceBundle;

/**
 * Touchscreen Cancel button.
 */
public class ButtonCancel extends ButtonTS
{
  public ButtonCancel()
  {
    setText(ABSResourceBundle.getBundle("TSGeneral_Res").getString("btnCancel_Text"));
    setIconResource("/obvatia/ts/icons/Cancel.gif");
    setPreferredSize(TSSettings.MIN_BUTTON_SIZE);
  }
}
