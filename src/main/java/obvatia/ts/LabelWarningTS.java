package obvatia.ts;

import java.awt.Color;

import javax.swing.JLabel;

/**
 * Touchscreen warning label: its text lights up (red background) while the light is on.
 */
public class LabelWarningTS extends JLabel
{
  public LabelWarningTS(String text)
  {
    super(text);
    setFont(TSSettings.BUTTON_FONT);
    setHorizontalAlignment(CENTER);
  }

  public void setLightOn(boolean on)
  {
    setOpaque(on);
    setBackground(on ? Color.RED : null);
    setForeground(on ? Color.WHITE : Color.LIGHT_GRAY);
    repaint();
  }
}
