/*
 * Builds JOptionPane dialogs in the touchscreen look and shows them. Each public method hands its
 * pane to createDialog, which enlarges fonts and button sizes through setTSLook, drops the default
 * button when ABSSettings asks for that, and packs the dialog. The two show methods then display
 * the modal dialog, block until it closes and dispose of it. showMessageForAddLock instead returns
 * the dialog unshown, so its caller decides when to show it.
 */
package obvatia.ts;

import obvatia.swing.ABSSettings;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Message and confirmation dialogs in the touchscreen style: large font and buttons.
 */
public class OptionPaneTS
{
  /**
   * Only static methods are offered, so no instance is ever made.
   */
  private OptionPaneTS()
  {
  }

  /** Returns the option chosen (JOptionPane.YES_OPTION ...), CLOSED_OPTION if closed. */
  public static int showConfirmDialog(Component parent, Object message, String title, int optionType,
      int messageType)
  {
    JOptionPane pane = new JOptionPane(message, messageType, optionType);
    JDialog dialog = createDialog(pane, parent, title);
    dialog.setVisible(true);
    dialog.dispose();
    Object value = pane.getValue();
    // A pane closed without a button press holds no Integer value, and that case maps to
    // CLOSED_OPTION.
    return value instanceof Integer ? ((Integer) value).intValue() : JOptionPane.CLOSED_OPTION;
  }

  public static void showMessageDialog(Component parent, Object message, String title, int messageType)
  {
    JDialog dialog = createDialog(new JOptionPane(message, messageType), parent, title);
    dialog.setVisible(true);
    dialog.dispose();
  }

  /** Returns the (modal) message dialog for the caller to show; onTop keeps it above other windows. */
  public static JDialog showMessageForAddLock(Component parent, String message, String title, int optionType,
      int messageType, boolean onTop)
  {
    JDialog dialog = createDialog(new JOptionPane(message, messageType, optionType), parent, title);
    dialog.setAlwaysOnTop(onTop);
    return dialog;
  }

  private static JDialog createDialog(JOptionPane pane, Component parent, String title)
  {
    // Styling comes before pack so the dialog is sized for the 18-point font and the 100x55
    // buttons.
    setTSLook(pane);
    JDialog dialog = pane.createDialog(parent, title);
    if (!ABSSettings.isEnterOnOptionPane())
    {
      // Without a default button, Enter does not press any button of the dialog.
      dialog.getRootPane().setDefaultButton(null);
    }
    dialog.pack();
    return dialog;
  }

  private static void setTSLook(Container container)
  {
    for (Component c : container.getComponents())
    {
      c.setFont(TSSettings.BUTTON_BIG_FONT);
      if (c instanceof JButton)
      {
        ((JButton) c).setPreferredSize(TSSettings.MIN_BUTTON_SIZE);
      }
      if (c instanceof Container)
      {
        // Recursing reaches buttons that sit in nested panels of the pane rather than directly in
        // it.
        setTSLook((Container) c);
      }
    }
  }
}
