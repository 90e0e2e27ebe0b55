/*
 * Lays out a label on the left and a separator filling the remaining width, 5 pixels apart, on a
 * transparent panel.
 */
package obvatia.ts.UI;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/** A titled separator line. */
public class JSeparatorUI extends JPanel
{
  public JSeparatorUI(String title, Font font)
  {
    super(new BorderLayout(5, 0));
    setOpaque(false);
    JLabel label = new JLabel(title);
    label.setFont(font);
    add(label, BorderLayout.WEST);
    add(new JSeparator(), BorderLayout.CENTER);
  }
}
