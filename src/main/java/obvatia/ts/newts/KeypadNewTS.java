/*
 * An on-screen keyboard whose keys type into the text component set with setInputTextField, a
 * target that can change at any time. The 39 characters of KEYS and a backspace fill a 4 by 10
 * grid. An enter button beside the grid notifies the listeners added with addActionListener. No
 * button takes focus, so the target field keeps it.
 */
package obvatia.ts.newts;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.ABSGridBagPanel;
import obvatia.ts.UI.ButtonTSUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * On-screen keyboard of the new-style touchscreen: its keys type into the input field set on it; its enter button (the
 * text given, e.g. Login) tells the action listeners.
 */
public class KeypadNewTS extends ABSGridBagPanel
{
  /**
   * The characters fill the grid row by row: the digits, then two rows of ten, then a row of nine
   * followed by backspace, 40 keys in all.
   */
  private static final String KEYS = "1234567890QWERTYUIOPASDFGHJKL-ZXCVBNM._";

  private JTextComponent inputTextField;
  private JButton btnEnter;
  private List<ActionListener> listeners = new ArrayList<ActionListener>();

  public KeypadNewTS(DTODialogInfo dialogInfo, String enterText, Color background)
  {
    super(dialogInfo);
    setBackground(background);
    JPanel keys = new JPanel(new GridLayout(4, 10, 4, 4));
    keys.setOpaque(false);
    for (final char c : KEYS.toCharArray())
    {
      // Each loop character is captured by its own lambda, so every key types its own character.
      keys.add(key(String.valueOf(c), e -> type(String.valueOf(c))));
    }
    keys.add(key("\u2190", e -> {
      // Backspace always removes the last character, wherever the caret is; it does nothing when
      // there is no target or the text is empty.
      if (inputTextField != null && inputTextField.getText().length() > 0)
      {
        inputTextField.setText(inputTextField.getText().substring(0, inputTextField.getText().length() - 1));
      }
    }));
    btnEnter = new ButtonTSUI(enterText, true);
    // Keeping the button unfocusable means pressing it does not take focus from the field being
    // typed into.
    btnEnter.setFocusable(false);
    btnEnter.addActionListener(e -> {
      // The loop runs over a copy, so a listener may add listeners while being notified; a
      // listener added this way is not called for the current press.
      for (ActionListener l : new ArrayList<ActionListener>(listeners))
      {
        // The event's source is the keypad and its command is "enter", whatever text the button
        // shows.
        l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "enter"));
      }
    });
    addFilledComponent(keys, 1, 1, 1, 1, GridBagConstraints.BOTH);
    addFilledComponent(btnEnter, 1, 2, 1, 1, GridBagConstraints.VERTICAL);
  }

  private static JButton key(String text, ActionListener action)
  {
    JButton key = new ButtonTSUI(text);
    key.setFont(TSSettingsNewTS.MENU_FONT);
    key.setFocusable(false);
    key.setPreferredSize(new Dimension(60, 50));
    key.addActionListener(action);
    return key;
  }

  private void type(String text)
  {
    if (inputTextField != null && inputTextField.isEnabled())
    {
      // replaceSelection inserts at the caret and replaces any selected text; with no target, or a
      // disabled one, the key is ignored.
      inputTextField.replaceSelection(text);
    }
  }

  public void addActionListener(ActionListener l)
  {
    // There is no duplicate check, so a listener added twice is called twice per press.
    listeners.add(l);
  }

  /** The field the keys type into; null types nowhere. */
  public void setInputTextField(JTextComponent field)
  {
    inputTextField = field;
  }

  public void setLoginBtnEnable(boolean enabled)
  {
    btnEnter.setEnabled(enabled);
  }

  /** Puts the value in the field the keys type into. */
  public void setStrValue(String value)
  {
    if (inputTextField != null)
    {
      // Replaces the whole text of the target field; with no target nothing happens.
      inputTextField.setText(value);
    }
  }
}
