package obvatia.ts.UI;

import obvatia.util.ABSResourceBundle;

/** OK button of the new-style touchscreen dialogs. */
public class ButtonOkUI extends ButtonTSUI
{
  public ButtonOkUI(int type)
  {
    super(ABSResourceBundle.getBundle("TSGeneral_Res").getString("btnOk_Text"), true);
  }
}
