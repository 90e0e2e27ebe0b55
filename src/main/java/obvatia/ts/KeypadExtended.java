/*
 * Types into one text component from a grid of touch keys: the 39 keys of KEYS, then back and
 * space, in 10 columns, so the fourth row is Z to - plus back, and space fills a fifth row. Every
 * key except back appends its own label at the end of the text.
 */
package obvatia.ts;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import obvatia.util.ABSResourceBundle;

/** A touch keyboard (digits, letters, space, back) that types into the text component it is given. */
public class KeypadExtended extends JPanel implements ActionListener
{
  private static final long serialVersionUID = 1L;

  private static final String KEYS = "1234567890QWERTYUIOPASDFGHJKL.ZXCVBNM,-";

  /**
   * Kept in fields so actionPerformed can tell back apart by the event source.
   */
  private final ButtonTS btnSpace = new ButtonTS();
  private final ButtonTS btnBack = new ButtonTS();
  private JTextComponent field;

  public KeypadExtended()
  {
    setLayout(new GridLayout(0, 10, 2, 2));
    for (char c : KEYS.toCharArray())
    {
      add(createKey(new ButtonTS(), String.valueOf(c)));
    }
    add(createKey(btnBack, ABSResourceBundle.getBundle("TSGeneral_Res").getString("btnBack_Text")));
    add(createKey(btnSpace, " "));
  }

  private ButtonTS createKey(ButtonTS b, String text)
  {
    b.setText(text);
    b.setFont(TSSettings.BUTTON_DIGIT_FONT);
    b.setMargin(new Insets(0, 0, 0, 0));
    b.setPreferredSize(new Dimension(50, 45));
    b.addActionListener(this);
    return b;
  }

  /** The text component the keys type into. */
  public void setField(JTextComponent field)
  {
    this.field = field;
  }

  public void actionPerformed(ActionEvent e)
  {
    // Nothing happens without a field or when it is read-only; back on empty text leaves it empty.
    if (field == null || !field.isEditable())
    {
      return;
    }
    String text = field.getText();
    if (e.getSource() == btnBack)
    {
      field.setText(text.isEmpty() ? text : text.substring(0, text.length() - 1));
    }
    else
    {
      field.setText(text + ((ButtonTS) e.getSource()).getText());
    }
  }
}
