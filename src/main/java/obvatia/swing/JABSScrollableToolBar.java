package obvatia.swing;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;

/** The toolbar of a form. */
public class JABSScrollableToolBar extends JToolBar
{
  private static final long serialVersionUID = 1L;

  public JABSScrollableToolBar()
  {
  }

  /** A toolbar with the buttons. */
  public JABSScrollableToolBar(java.util.List<? extends AbstractButton> buttons)
  {
    for (AbstractButton b : buttons)
      addButton(b);
  }

  public void addButton(AbstractButton button)
  {
    add(button);
  }
}
