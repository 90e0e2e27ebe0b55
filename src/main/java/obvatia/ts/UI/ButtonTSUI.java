package obvatia.ts.UI;

import javax.swing.JButton;

/** Button of the new-style touchscreen screens; a menu button has the menu font and size. */
public class ButtonTSUI extends JButton
{
  public ButtonTSUI(String text)
  {
    this(text, false);
  }

  public ButtonTSUI(String text, boolean menuButton)
  {
    super(text);
    setFocusPainted(false);
    setBackground(TSSettingsUI.COLOR_BACKGROUND);
    if (menuButton)
    {
      setFont(TSSettingsUI.MENU_FONT);
      setPreferredSize(TSSettingsUI.DIM_MENU_BUTTON);
    }
  }
}
