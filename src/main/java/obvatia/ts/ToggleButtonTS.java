package obvatia.ts;

import javax.swing.JToggleButton;

/** Toggle button of the touchscreen screens: the large font of ButtonTS, stays pressed until pressed again. */
public class ToggleButtonTS extends JToggleButton
{
  private static final long serialVersionUID = 1L;

  public ToggleButtonTS()
  {
    setFont(TSSettings.BUTTON_FONT);
    setFocusPainted(false);
  }
}
