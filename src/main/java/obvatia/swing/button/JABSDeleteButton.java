/*
 * A Delete button built on JABSButton. Setting the icon before the text lets JABSButton.setText,
 * in toolbar style, show only the icon and keep the text as the tool tip.
 */
package obvatia.swing.button;

import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;

/** The Delete button: delete icon and text. */
public class JABSDeleteButton extends JABSButton
{
  private static final long serialVersionUID = 1L;

  public JABSDeleteButton(boolean toolbarStyle)
  {
    super(toolbarStyle);
    setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Delete.gif"));
    setText(ABSResourceBundle.getBundle("JABSTablePanel_Res").getString("btnDelete"));
  }
}
