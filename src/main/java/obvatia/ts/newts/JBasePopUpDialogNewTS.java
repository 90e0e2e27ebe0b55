/*
 * Base for application-modal popups that place a keypad title label above a content panel supplied
 * by subclasses. Each time setVisible(true) is called, it reads the window title from
 * getDialogTitle, packs the dialog and centres it over the owner. The static registerInputFields
 * method wires text fields in three ways: to a shared KeypadNewTS on focus, to an Enter action,
 * and optionally to a popup keypad opened by a click. The popup's enter button closes it and runs
 * the same action.
 */
package obvatia.ts.newts;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Modal popup of the new-style touchscreen screens: a title line (the keypad title) over its content; input fields
 * registered on it are typed into with a keypad.
 */
public abstract class JBasePopUpDialogNewTS extends JDialog implements ActionListener
{
  protected ABSResourceBundle res = ABSResourceBundle.getBundle("TSGeneral_Res");

  private final DTODialogInfo dialogInfo;
  /**
   * A single space gives the label a non-zero height, so the title row keeps its place before a
   * title is set.
   */
  private JLabel lblKeyPadTitle = new JLabel(" ");

  public JBasePopUpDialogNewTS(DTODialogInfo dialogInfo, Frame parent)
  {
    // A Frame is a Window, so this simply delegates to the Window constructor.
    this(dialogInfo, (Window) parent);
  }

  public JBasePopUpDialogNewTS(DTODialogInfo dialogInfo, Window parent)
  {
    // Application modality blocks input to every other window of the application while the popup
    // is shown.
    super(parent, ModalityType.APPLICATION_MODAL);
    this.dialogInfo = dialogInfo;
    lblKeyPadTitle.setFont(TSSettingsNewTS.TITLED_BORDER_FONT);
    getContentPane().setBackground(TSSettingsNewTS.COLOR_BACKGROUND);
    getContentPane().add(lblKeyPadTitle, BorderLayout.NORTH);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
  }

  public DTODialogInfo getDialogInfo()
  {
    return dialogInfo;
  }

  public abstract String getDialogTitle();

  public void setContent(JPanel content)
  {
    // Each call adds to CENTER, and BorderLayout shows only the component added there last.
    getContentPane().add(content, BorderLayout.CENTER);
  }

  public void setKeyPadTitle(String title)
  {
    lblKeyPadTitle.setText(title);
  }

  /** Shows the dialog, sized to its content, over its parent with its title. */
  public void setVisible(boolean visible)
  {
    if (visible)
    {
      // The title and packing are redone on every show, so changes to the title or content since
      // the last show are picked up.
      setTitle(getDialogTitle());
      pack();
      setLocationRelativeTo(getOwner());
    }
    super.setVisible(visible);
  }

  public void actionPerformed(ActionEvent e)
  {
  }

  /** The fields are typed into with the keypad while focused (a popup keypad on a click when popupKeypad). */
  public static void registerInputFields(DTODialogInfo dialogInfo, Frame parent, KeypadNewTS keypad,
      boolean popupKeypad, JTextComponent... fields)
  {
    // A null action means no Enter binding is made, and the popup keypad's enter button only
    // closes it.
    registerInputFields(dialogInfo, parent, keypad, popupKeypad, null, fields);
  }

  /**
   * As above; Enter in a field (or the popup keypad's enter button) also runs the action.
   */
  public static void registerInputFields(final DTODialogInfo dialogInfo, final Frame parent, final KeypadNewTS keypad,
      boolean popupKeypad, final Action action, JTextComponent... fields)
  {
    for (final JTextComponent field : fields)
    {
      // Without a keypad, fields get no focus binding, and the Enter and click bindings below
      // still apply.
      if (keypad != null)
      {
        field.addFocusListener(new FocusAdapter()
        {
          public void focusGained(FocusEvent e)
          {
            // The shared keypad follows focus, so its keys type into whichever registered field
            // was focused last.
            keypad.setInputTextField(field);
          }
        });
      }
      if (action != null)
      {
        // The binding goes in the focused-component input map, so Enter runs the action only while
        // this field has focus; it replaces any earlier Enter binding in that map.
        field.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "enterAction");
        field.getActionMap().put("enterAction", action);
      }
      if (popupKeypad)
      {
        field.addMouseListener(new MouseAdapter()
        {
          public void mouseClicked(MouseEvent e)
          {
            // The owner window is looked up at click time because the field may not belong to a
            // window yet when it is registered.
            showPopupKeypad(dialogInfo, SwingUtilities.getWindowAncestor(field), field, action);
          }
        });
      }
    }
  }

  private static void showPopupKeypad(DTODialogInfo dialogInfo, Window owner, JTextComponent field, final Action action)
  {
    // A new modal keypad is built on every click and types straight into the clicked field;
    // setVisible blocks until its enter button disposes it.
    final JDialog dialog = new JDialog(owner, ModalityType.APPLICATION_MODAL);
    KeypadNewTS keypad = new KeypadNewTS(dialogInfo, ABSResourceBundle.getBundle("TSGeneral_Res").getString("btnOk_Text"),
        TSSettingsNewTS.COLOR_BACKGROUND);
    keypad.setInputTextField(field);
    keypad.addActionListener(e -> {
      // The popup is disposed before the action runs, and the event's source is the field rather
      // than the keypad.
      dialog.dispose();
      if (action != null)
      {
        action.actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, "enter"));
      }
    });
    dialog.getContentPane().add(keypad);
    dialog.pack();
    dialog.setLocationRelativeTo(owner);
    dialog.setVisible(true);
  }
}
