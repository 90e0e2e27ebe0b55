package obvatia.swing.button;

import javax.swing.JButton;

/**
 * A button of the application; in toolbar style it shows its icon and keeps its text as tool tip. A blank icon (the
 * placeholder of a missing icon file) shows no art: the button then shows its text.
 */
public class JABSButton extends JButton
{
  private static final long serialVersionUID = 1L;

  private final boolean toolbarStyle;

  public JABSButton()
  {
    this(false);
  }

  public JABSButton(boolean toolbarStyle)
  {
    this.toolbarStyle = toolbarStyle;
  }

  public JABSButton(String text)
  {
    this(false);
    setText(text);
  }

  @Override
  public void setText(String text)
  {
    super.setText(toolbarStyle && getIcon() != null && getIcon().getIconWidth() > 1 ? null : text);
    if (toolbarStyle)
      setToolTipText(text);
  }

  /** Shows the text (kept as tool tip) besides the icon. */
  public void setABSText()
  {
    super.setText(getToolTipText());
  }

  /** Whether the TAB key reaches the button. */
  public void setTABTraverseable(boolean traverseable)
  {
    setFocusable(traverseable);
  }
}
