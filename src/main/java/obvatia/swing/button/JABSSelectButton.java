package obvatia.swing.button;

import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;

/** The Select button: OK icon and the text Select. */
public class JABSSelectButton extends JABSButton
{
  private static final long serialVersionUID = 1L;

  public JABSSelectButton()
  {
    setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Ok.gif"));
    setText(ABSResourceBundle.getBundle("Buttons_Res").getString("btnSelect"));
  }
}
