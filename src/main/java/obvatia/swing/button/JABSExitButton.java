package obvatia.swing.button;

import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;

/** The Exit button: Exit icon and text; in toolbar style the text is only the tool tip. */
public class JABSExitButton extends JABSButton
{
  private static final long serialVersionUID = 1L;

  public JABSExitButton(boolean toolbarStyle)
  {
    String text = ABSResourceBundle.getBundle("Buttons_Res").getString("btnExit");
    setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Exit.gif"));
    setToolTipText(text);
    if (!toolbarStyle)
    {
      setText(text);
    }
  }
}
