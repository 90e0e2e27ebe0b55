package obvatia.scan;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/** A large button of the scan screens; a key (a KeyEvent code, 0: none) clicks it too. */
public class JScanButton extends JButton
{
  private static final long serialVersionUID = 1L;

  public JScanButton(int key, String text, Action action)
  {
    super(action);
    setText(text);
    setFocusable(false);
    if (key != 0)
    {
      getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(key, 0), "click");
      getActionMap().put("click", action);
    }
  }
}
