package obvatia.forms.ts;

import javax.swing.Icon;
import javax.swing.JButton;

/** Touch-style buttons for the forms used at the scan stations. */
public final class TSUtils
{
  private TSUtils()
  {
  }

  /** A large button with the text under its icon. */
  public static JButton getStandardTSClientButton(String text, Icon icon)
  {
    JButton button = new JButton(text, icon);
    button.setVerticalTextPosition(JButton.BOTTOM);
    button.setHorizontalTextPosition(JButton.CENTER);
    button.setFocusPainted(false);
    return button;
  }
}
