package obvatia.ts;

import obvatia.util.ABSIconProvider;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * Button of the touchscreen screens: large font, text under the icon unless told otherwise.
 * An action's accelerator key presses the button anywhere in its window.
 */
public class ButtonTS extends JButton
{
  /** The sound of a pressed touchscreen button (none is shipped: it stays silent). */
  public static final String SOUND = "/obvatia/sounds/Button.wav";

  public ButtonTS()
  {
    this(SwingConstants.CENTER, SwingConstants.BOTTOM);
  }

  public ButtonTS(int horizontalTextPosition, int verticalTextPosition)
  {
    setFont(TSSettings.BUTTON_FONT);
    setFocusPainted(false);
    setHorizontalTextPosition(horizontalTextPosition);
    setVerticalTextPosition(verticalTextPosition);
  }

  /** The size its screen sets, widened where the text and icon need more, so that no text is cut off. */
  public Dimension getPreferredSize()
  {
    Dimension size = super.getPreferredSize();
    if (isPreferredSizeSet() && ui != null)
    {
      size = new Dimension(Math.max(size.width, ui.getPreferredSize(this).width), size.height);
    }
    return size;
  }

  public void setIconResource(String path)
  {
    setIcon(ABSIconProvider.getInstance().getImageIcon(path));
  }

  public void setAction(Action a)
  {
    super.setAction(a);
    KeyStroke key = a == null ? null : (KeyStroke) a.getValue(Action.ACCELERATOR_KEY);
    if (key != null)
    {
      getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, "actionTS");
      getActionMap().put("actionTS", a);
    }
  }
}
