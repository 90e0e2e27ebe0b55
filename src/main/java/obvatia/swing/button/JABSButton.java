package obvatia.swing.button;

import java.awt.Insets;

import javax.swing.JButton;

/** A button of the forms; in toolbar style it has a narrow margin. */
public class JABSButton extends JButton
{
  private static final long serialVersionUID = 1L;

  public JABSButton(boolean toolbarStyle)
  {
    if (toolbarStyle)
    {
      setMargin(new Insets(1, 1, 1, 1));
    }
  }
}
