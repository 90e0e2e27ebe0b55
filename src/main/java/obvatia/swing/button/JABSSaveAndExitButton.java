package obvatia.swing.button;

import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;

/** The Save and exit button: its icon and text; in toolbar style the text is only the tool tip. */
public class JABSSaveAndExitButton extends JABSButton
{
  private static final long serialVersionUID = 1L;

  public JABSSaveAndExitButton(boolean toolbarStyle)
  {
    String text = ABSResourceBundle.getBundle("Buttons_Res").getString("btnSaveAndExit");
    setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/SaveAndExit.gif"));
    setToolTipText(text);
    if (!toolbarStyle)
    {
      setText(text);
    }
  }
}
