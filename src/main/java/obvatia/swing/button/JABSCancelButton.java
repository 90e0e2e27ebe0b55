package obvatia.swing.button;

import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;

/** The Cancel button: Cancel icon and text; in toolbar style the text is only the tool tip. */
public class JABSCancelButton extends JABSButton
{
  private static final long serialVersionUID = 1L;

  public JABSCancelButton()
  {
    this(false);
  }

  public JABSCancelButton(boolean toolbarStyle)
  {
    super(toolbarStyle);
    String text = ABSResourceBundle.getBundle("Buttons_Res").getString("btnCancel");
    setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Cancel.gif"));
    setToolTipText(text);
    if (!toolbarStyle)
    {
      setText(text);
    }
  }
}
