package obvatia.ts.UI;

import obvatia.util.ABSIconProvider;

import javax.swing.JButton;

/** Up / down button of the new-style touchscreen tables. */
public class ButtonUpDownUI extends JButton
{
  public ButtonUpDownUI(boolean up)
  {
    setIcon(ABSIconProvider.getInstance().getImageIcon(up ? "/obvatia/ts/icons/Up.gif" : "/obvatia/ts/icons/Down.gif"));
    setFocusPainted(false);
  }
}
