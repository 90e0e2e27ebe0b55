package obvatia.swing.button;

import javax.swing.JButton;

/** A button of the application; in toolbar style it shows its icon and keeps its text as tool tip. */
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
    super.setText(toolbarStyle && getIcon() != null ? null : text);
    if (toolbarStyle)
      setToolTipText(text);
  }

  /** Whether the TAB key reaches the button. */
  public void setTABTraverseable(boolean traverseable)
  {
    setFocusable(traverseable);
  }

  /** Shows the tool tip as the button's text too. */
  public void setABSText()
  {
    super.setText(getToolTipText());
  }
}
