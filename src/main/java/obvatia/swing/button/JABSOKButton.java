package obvatia.swing.button;

import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;


/** The OK button: OK icon and text; in toolbar style the text is only the tool tip. */
public class JABSOKButton extends JABSButton
{
  private static final long serialVersionUID = 1L;

  public JABSOKButton()
  {
    this(false);
  }

  public JABSOKButton(boolean toolbarStyle)
  {
    String text = ABSResourceBundle.getBundle("Buttons_Res").getString("btnOk");
    setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Ok.gif"));
    setToolTipText(text);
    if (!toolbarStyle)
    {
      setText(text);
    }
  }
}
