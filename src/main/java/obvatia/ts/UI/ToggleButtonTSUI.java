package obvatia.ts.UI;

import javax.swing.JToggleButton;

/** Toggle button of the new-style touchscreen screens. */
public class ToggleButtonTSUI extends JToggleButton
{
  public ToggleButtonTSUI(String text)
  {
    super(text);
    setFont(TSSettingsUI.MENU_FONT);
    setFocusPainted(false);
  }
}
