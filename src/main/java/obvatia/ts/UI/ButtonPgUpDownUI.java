package obvatia.ts.UI;

import obvatia.util.ABSIconProvider;

import java.awt.Insets;

import javax.swing.JButton;

/** Page up / page down button of the new-style touchscreen tables. */
public class ButtonPgUpDownUI extends JButton
{
  public ButtonPgUpDownUI(boolean up)
  {
    setIcon(ABSIconProvider.getInstance().getImageIcon(up ? "/obvatia/ts/icons/PgUp.gif" : "/obvatia/ts/icons/PgDn.gif"));
    setFocusPainted(false);
    setMargin(new Insets(2, 2, 2, 2));
  }
}
