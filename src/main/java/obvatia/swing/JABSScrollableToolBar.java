package obvatia.swing;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;

/** The toolbar of a form. */
public class JABSScrollableToolBar extends JToolBar
{
  private static final long serialVersionUID = 1L;

  public void addButton(AbstractButton button)
  {
    add(button);
  }
}
