/*
 * Builds a panel with a label for the last key pressed, placed above a grid of 36 digit and letter
 * keys plus CLEAR. A press stores the key's text, shows it in the label and sends one shared
 * ChangeEvent to each registered listener in the order they were added. Listeners then fetch the
 * key through getCurrentKeyTyped.
 */
package obvatia.ts;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keypad of letters and digits for searching: each key pressed (or CLEAR) is told to the listeners,
 * which read it with getCurrentKeyTyped; the search-info panel shows the key.
 */
public class KeypadAlfanumeric extends JPanel
{
  private static final long serialVersionUID = 1L;

  private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();
  private final JPanel panelSearchInfo = new JPanel();
  private final JLabel lblKeyTyped = new JLabel(" ");
  /**
   * Null until the first key press.
   */
  private String currentKeyTyped;

  public KeypadAlfanumeric()
  {
    super(new BorderLayout());
    JPanel keys = new JPanel(new GridLayout(4, 10, 2, 2));
    for (char c : "1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray())
      keys.add(key(String.valueOf(c)));
    keys.add(key("CLEAR"));
    panelSearchInfo.add(lblKeyTyped);
    add(panelSearchInfo, BorderLayout.NORTH);
    add(keys, BorderLayout.CENTER);
  }

  private JButton key(String text)
  {
    JButton button = new JButton(text);
    button.setFont(TSSettings.BUTTON_FONT);
    button.setFocusable(false);
    button.addActionListener(e -> {
      currentKeyTyped = text;
      lblKeyTyped.setText(text);
      // Inside the lambda this is the keypad panel, so listeners see the keypad as the event
      // source.
      ChangeEvent event = new ChangeEvent(this);
      for (ChangeListener l : listeners)
        l.stateChanged(event);
    });
    return button;
  }

  public JPanel getPanelSearchInfo()
  {
    // Adding this panel to another container moves it, with its label, out of the keypad.
    return panelSearchInfo;
  }

  public void addSearchTextChangeListener(ChangeListener l)
  {
    // Duplicates are kept, so a listener added twice is told twice.
    listeners.add(l);
  }

  public String getCurrentKeyTyped()
  {
    return currentKeyTyped;
  }
}
