/*
 * Lays out ten digit keys, 26 letter keys and Shift, Back and Clear in a grid, and edits the text
 * field of the entity field that setField last chose. Shift only toggles the case shown on the
 * letter keys. Every other key reads the field's current text and writes a new one, so a letter
 * key types whatever case its caption shows at that moment.
 */
package obvatia.ts;

import obvatia.util.ABSResourceBundle;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Alphanumeric touchscreen keypad of the dialogs: types into the text of the entity field
 * set with setField. Shift switches the letters between upper and lower case.
 */
public class Keypad extends JPanel implements ActionListener
{
  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSGeneral_Res");
  private transient EntityFileldTS field;
  private List<ButtonTS> btnLetters = new ArrayList<ButtonTS>();
  private ButtonTS btnShift;
  private ButtonTS btnBack;
  private ButtonTS btnClear;

  public Keypad()
  {
    // 10 digits, 26 letters and 3 control keys make 39 buttons in the 40 cells.
    setLayout(new GridLayout(4, 10, 2, 2));
    for (char c : "1234567890".toCharArray())
    {
      add(createKey(String.valueOf(c)));
    }
    for (char c = 'A'; c <= 'Z'; c++)
    {
      // Only the letter keys are kept in the list, so Shift changes their case and leaves the
      // digits alone.
      btnLetters.add(createKey(String.valueOf(c)));
      add(btnLetters.get(btnLetters.size() - 1));
    }
    btnShift = createKey(res.getString("btnShift_Text"));
    btnBack = createKey(res.getString("btnBack_Text"));
    btnClear = createKey(res.getString("btnClear_Text"));
    add(btnShift);
    add(btnBack);
    add(btnClear);
  }

  private ButtonTS createKey(String text)
  {
    ButtonTS b = new ButtonTS();
    b.setText(text);
    b.setFont(TSSettings.BUTTON_BIG_FONT);
    b.setMargin(new Insets(0, 0, 0, 0));
    b.setPreferredSize(new Dimension(60, 50));
    // Not focusable, so pressing a key leaves the focus in the text field.
    b.setFocusable(false);
    b.addActionListener(this);
    return b;
  }

  /** The field the keys type into. */
  public void setField(EntityFileldTS field)
  {
    this.field = field;
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == btnShift)
    {
      for (ButtonTS b : btnLetters)
      {
        String t = b.getText();
        // A key showing A equals its upper case and becomes a; a key showing a becomes A again.
        b.setText(t.equals(t.toUpperCase()) ? t.toLowerCase() : t.toUpperCase());
      }
      return;
    }
    JTextField txt = field == null ? null : field.getTextField();
    // With no field, or a field that is read-only or disabled, every key except Shift is ignored.
    if (txt == null || !txt.isEditable() || !txt.isEnabled())
    {
      return;
    }
    String text = txt.getText();
    if (e.getSource() == btnClear)
    {
      txt.setText("");
    }
    else if (e.getSource() == btnBack)
    {
      // Back on empty text keeps it empty; AB becomes A.
      txt.setText(text.length() == 0 ? "" : text.substring(0, text.length() - 1));
    }
    else
    {
      // Any other source is a digit or letter key, and its current caption is appended.
      txt.setText(text + ((ButtonTS) e.getSource()).getText());
    }
  }
}
