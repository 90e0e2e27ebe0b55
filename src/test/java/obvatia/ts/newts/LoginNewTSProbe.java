/*
 * Starts a new-style touchscreen program through the given main and runs its login twice: once
 * with a wrong password, then with the right one. It checks the start of each message and closes
 * it, then checks that login screen 1 is still showing. The helper enter fills the user and
 * password fields on the event thread and clicks every button labelled Login. The frame is
 * returned so the caller can go on with it.
 */
package obvatia.ts.newts;

import static org.junit.Assert.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.ts.UI.JABSRoundPasswordField;
import obvatia.ts.UI.JABSRoundTextField;

/**
 * Starts a new-style touchscreen program as its main does and checks its login: a wrong password is refused, the
 * right one meets the licence refusal, and the login screen stays.
 */
public final class LoginNewTSProbe
{
  private LoginNewTSProbe()
  {
  }

  public static <T extends MainApplicationNewTS> T startAndCheckLogin(Class<T> app, Runnable main) throws Exception
  {
    // Done before main runs, so the program reads the fresh configuration.
    TestSession.useFreshConfig();
    main.run();
    T frame = SwingProbe.waitForWindow(app);
    enter(frame, "ADMIN", "WRONG");
    JOptionPane message = SwingProbe.waitForMessage();
    assertTrue(String.valueOf(message.getMessage()).startsWith("Invalid user name or password"));
    SwingProbe.close(message);
    enter(frame, "ADMIN", "ADMIN");
    message = SwingProbe.waitForMessage();
    assertTrue(String.valueOf(message.getMessage()).startsWith("Connection denied"));
    SwingProbe.close(message);
    assertTrue(frame.getScreen(1).isShowing());
    return frame;
  }

  private static void enter(MainApplicationNewTS frame, String user, String password) throws Exception
  {
    // Both fields are filled on the event thread before any click.
    SwingUtilities.invokeAndWait(() -> {
      SwingProbe.find(frame.getScreen(1), JABSRoundTextField.class).get(0).setText(user);
      SwingProbe.find(frame.getScreen(1), JABSRoundPasswordField.class).get(0).setText(password);
    });
    // Every button labelled Login is clicked.
    for (AbstractButton b : SwingProbe.find(frame.getScreen(1), AbstractButton.class))
      if ("Login".equals(b.getText()))
        SwingProbe.click(b);
  }
}
