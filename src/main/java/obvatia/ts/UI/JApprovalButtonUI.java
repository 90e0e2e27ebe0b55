package obvatia.ts.UI;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * A flag shown as a button in its colour with its text and free text; one that asks for approval turns through the
 * states unanswered (2), yes (1) and no (0) at each press, before its listeners hear of the press.
 */
public class JApprovalButtonUI extends JButton
{
  private final boolean approval;
  private int state = 2;

  public JApprovalButtonUI(Color color, String text, String freeText)
  {
    this(color, text, freeText, true);
  }

  public JApprovalButtonUI(Color color, String text, String freeText, boolean approval)
  {
    super(freeText == null || freeText.isEmpty() ? text : text + " - " + freeText);
    this.approval = approval;
    setBackground(color);
    setFocusPainted(false);
  }

  protected void fireActionPerformed(ActionEvent e)
  {
    if (approval)
    {
      state = state == 1 ? 0 : 1;
      setText(getText().replaceFirst("^(\u2714 |\u2718 )?", state == 1 ? "\u2714 " : "\u2718 "));
    }
    super.fireActionPerformed(e);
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
