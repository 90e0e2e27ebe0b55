package obvatia.ts.UI;

import obvatia.util.ABSResourceBundle;

/** Cancel button of the new-style touchscreen dialogs. */
public class ButtonCancelUI extends ButtonTSUI
{
  public ButtonCancelUI()
  {
    super(ABSResourceBundle.getBundle("TSGeneral_Res").getString("btnCancel_Text"), true);
  }
}
