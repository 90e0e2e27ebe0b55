package obvatia.ts.UI;

import java.awt.Dimension;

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

  /** The size its screen sets, widened where the text needs more, so that no text is cut off. */
  public Dimension getPreferredSize()
  {
    Dimension size = super.getPreferredSize();
    if (isPreferredSizeSet() && ui != null)
    {
      size = new Dimension(Math.max(size.width, ui.getPreferredSize(this).width), size.height);
    }
    return size;
  }
}
