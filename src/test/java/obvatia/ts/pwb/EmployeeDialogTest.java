package obvatia.ts.pwb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;

/**
 * The employee who closes an outscan batch (asked by the end of the batch when RECORDEMPLCLIENTDELNOTE is
 * set): an inactive employee is refused, an active one of the plant allowed in the outscan sort is taken.
 */
public class EmployeeDialogTest
{
  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  @Test
  public void inactiveEmployeeIsRefusedAndAnAllowedOneTaken() throws Exception
  {
    TestSession.loggedIn("SORTER");
    SwingUtilities.invokeLater(() -> new EmployeeDialog(null, new JDialog()).setVisible(true));
    EmployeeDialog dlg = SwingProbe.waitForWindow(EmployeeDialog.class);
    // This runs later because an inactive employee is refused with a modal message box.
    SwingUtilities.invokeLater(() -> dlg.keypadTextEntered("42"));
    JOptionPane message = SwingProbe.waitForMessage();
    assertEquals("The employee is inactive.", message.getMessage());
    SwingProbe.close(message);

    // Employee 41 is accepted without a message, so invokeAndWait returns. The dialog is then
    // hidden and keeps employee ID 4001.
    SwingUtilities.invokeAndWait(() -> dlg.keypadTextEntered("41"));
    assertFalse(dlg.isShowing());
    assertEquals(4001, dlg.getEmployeeID());
  }
}
