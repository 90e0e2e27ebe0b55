package obvatia.ts.UI;

import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * A flag shown as a button in its colour with its text and free text; one that asks for approval turns through the
 * states unanswered (2), yes (1) and no (0) at each press.
 */
public class JApprovalButtonUI extends JButton
{
  private int state = 2;

  public JApprovalButtonUI(Color color, String text, String freeText)
  {
    this(color, text, freeText, true);
  }

  public JApprovalButtonUI(Color color, String text, String freeText, boolean approval)
  {
    super(freeText == null || freeText.isEmpty() ? text : text + " - " + freeText);
    setBackground(color);
    setFocusPainted(false);
    if (approval)
    {
      addActionListener(e -> {
        state = state == 1 ? 0 : 1;
        setText(getText().replaceFirst("^(\u2714 |\u2718 )?", state == 1 ? "\u2714 " : "\u2718 "));
      });
    }
  }

  /** 0 no, 1 yes, 2 unanswered. */
  public int getState()
  {
    return state;
  }

  /** Told after each press, once the state has changed. */
  public void addChangeListener(ActionListener l)
  {
    addActionListener(l);
  }
}
