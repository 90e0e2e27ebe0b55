/*
 * An Add button built on JABSButton. The icon is set before the text because JABSButton.setText
 * hides the text in toolbar style only when a real icon is present, and then keeps the text as the
 * tool tip.
 */
package obvatia.swing.button;

import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;

/** The Add button: add icon and text. */
public class JABSAddButton extends JABSButton
{
  private static final long serialVersionUID = 1L;

  public JABSAddButton()
  {
    this(false);
  }

  public JABSAddButton(boolean toolbarStyle)
  {
    super(toolbarStyle);
    setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Add.gif"));
    setText(ABSResourceBundle.getBundle("JABSTablePanel_Res").getString("btnAdd"));
  }
}
