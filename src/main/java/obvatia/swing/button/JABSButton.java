package obvatia.swing.button;

import javax.swing.JButton;

/** Base of the ABS buttons. */
public class JABSButton extends JButton
{
  private static final long serialVersionUID = 1L;
}
