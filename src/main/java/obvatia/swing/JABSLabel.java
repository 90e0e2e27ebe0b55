package obvatia.swing;

import javax.swing.JLabel;

/** Label of the ABS forms. */
public class JABSLabel extends JLabel
{
  private static final long serialVersionUID = 1L;

  public JABSLabel()
  {
  }

  public JABSLabel(String text)
  {
    super(text);
  }
}
