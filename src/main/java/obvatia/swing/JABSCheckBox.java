package obvatia.swing;

import javax.swing.JCheckBox;

/** A check box of the application. */
public class JABSCheckBox extends JCheckBox
{
  private static final long serialVersionUID = 1L;

  public JABSCheckBox()
  {
  }

  public JABSCheckBox(String text)
  {
    super(text);
  }
}
