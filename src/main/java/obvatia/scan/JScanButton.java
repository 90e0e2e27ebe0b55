/*
 * Makes a toolbar button whose action can also be started by a function key anywhere in its
 * window.
 */
package obvatia.scan;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/** Button of a scan panel's toolbar: its action, also started by its function key. */
public class JScanButton extends JButton
{
  private static final long serialVersionUID = 1L;

  public JScanButton(int key, String text, final Action action)
  {
    super(action);
    setText(text);
    setFont(ABSScanSettings.BUTTON_FONT);
    // With WHEN_IN_FOCUSED_WINDOW the key works wherever the focus is in the window, and the true
    // fires it on key release rather than press.
    getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(key, 0, true), text);
    getActionMap().put(text, new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        // doClick runs the button's own action, so the key does nothing while the button is
        // disabled.
        if (isEnabled())
          doClick();
      }
    });
  }

}
