package obvatia.swing.button;

import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;

/** The Delete button: Delete icon and text; in toolbar style the text is only the tool tip. */
public class JABSDeleteButton extends JABSButton
{
  private static final long serialVersionUID = 1L;

  public JABSDeleteButton(boolean toolbarStyle)
  {
    super(toolbarStyle);
    setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Delete.gif"));
    setText(ABSResourceBundle.getBundle("Buttons_Res").getString("btnDelete"));
  }
}
