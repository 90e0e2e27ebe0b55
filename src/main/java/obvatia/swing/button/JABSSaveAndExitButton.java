package obvatia.swing.button;

import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;

/** The Save and exit button: its icon and text; in toolbar style the text is only the tool tip. */
public class JABSSaveAndExitButton extends JABSButton
{
  private static final long serialVersionUID = 1L;

  public JABSSaveAndExitButton(boolean toolbarStyle)
  {
    super(toolbarStyle);
    setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/SaveAndExit.gif"));
    setText(ABSResourceBundle.getBundle("Buttons_Res").getString("btnSaveAndExit"));
  }
}
