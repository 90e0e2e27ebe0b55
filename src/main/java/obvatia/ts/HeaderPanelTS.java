package obvatia.ts;

import java.awt.Color;

import javax.swing.JPanel;

/**
 * Header panel of a touchscreen frame; it can be highlighted.
 */
public class HeaderPanelTS extends JPanel
{
  private final Color normalColor = getBackground();

  public void setHighlighted(boolean b)
  {
    setBackground(b ? TSSettings.TEXTFIELD_TS_SELECTED_COLOR : normalColor);
  }
}
