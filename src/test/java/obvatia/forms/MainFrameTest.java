/*
 * Drives the main window through Swing. The first test starts the application with main, waits for
 * the login dialog and types credentials through enter. A wrong password and the correct pair each
 * produce a message, and the login stays showing after both. The second test builds the frame on
 * the event thread under a logged-in session. It then clicks each menu item whose text equals a
 * dialog record's description and polls until a window of that record's class shows.
 */
package obvatia.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.button.JABSOKButton;

/**
 * The back-office main window: its start shows the login, the login checks the user and then the licence,
 * and behind the licence check the menu lists the server's dialog records and opens their forms.
 */
public class MainFrameTest
{
  @After
  public void closeWindows() throws Exception
  {
    // Disposal runs on the event thread through invokeAndWait, so the next test starts only after
    // every window is gone and its window searches cannot find this test's dialogs.
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  /**
   * Takes the first JTextField found. A JPasswordField is itself a JTextField, so this picks the
   * user field only if SwingProbe finds it before the password field.
   */
  private static void enter(MainFrame.LoginDialog login, String user, String password) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      SwingProbe.find(login, JTextField.class).get(0).setText(user);
      SwingProbe.find(login, JPasswordField.class).get(0).setText(password);
    });
    SwingProbe.click(SwingProbe.find(login, JABSOKButton.class).get(0));
  }

  @Test
  public void startShowsLoginWrongPairIsRefusedRightPairMeetsTheLicence() throws Exception
  {
    TestSession.useFreshConfig();
    MainFrame.main(new String[0]);
    MainFrame.LoginDialog login = SwingProbe.waitForWindow(MainFrame.LoginDialog.class);
    assertEquals("Login", login.getTitle());

    enter(login, "ADMIN", "WRONG");
    JOptionPane message = SwingProbe.waitForMessage();
    assertEquals("Invalid user name or password.", message.getMessage());
    SwingProbe.close(message);
    assertTrue(login.isShowing());

    // The correct pair gets past the user check, yet the dialog is still refused with a message
    // starting "Connection denied" and the login remains open.
    enter(login, "ADMIN", "ADMIN");
    message = SwingProbe.waitForMessage();
    assertTrue(String.valueOf(message.getMessage()).startsWith("Connection denied"));
    SwingProbe.close(message);
    assertTrue(login.isShowing());
  }

  @Test
  public void behindTheLoginTheMenuListsTheDialogRecordsAndOpensTheirForms() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    // A one-element array lets the lambda hand the frame back, because a captured local must be
    // effectively final.
    MainFrame[] frame = new MainFrame[1];
    SwingUtilities.invokeAndWait(() -> {
      frame[0] = new MainFrame(null);
      try
      {
        frame[0].showMenu();
      }
      catch (Exception ex)
      {
        // showMenu's checked exception cannot leave a Runnable, so it is wrapped; invokeAndWait
        // then rethrows it wrapped again, and the test fails.
        throw new IllegalStateException(ex);
      }
      frame[0].setVisible(true);
    });
    JMenu menu = frame[0].getJMenuBar().getMenu(0);
    // The first menu must hold 18 items, and the fifth (index 4) must carry the given text.
    assertEquals(18, menu.getItemCount());
    assertEquals("Predefined contact notes", menu.getItem(4).getText());
    int opened = 0;
    for (DTODialogInfo record : ProxyAppServer.getInstance().getApplicationAccessMgr(null).genericGetAll(null, DTODialogInfo.class))
    {
      Class<?> formClass;
      try
      {
        // Records whose class cannot be loaded are skipped. The final opened > 0 check catches the
        // case where every record was skipped.
        formClass = Class.forName(record.getClassName());
      }
      catch (ClassNotFoundException notYetBuilt)
      {
        continue;
      }
      // Every item with a matching description is clicked. If none matches, nothing is clicked.
      // Windows are not closed between records, so a form still showing from an earlier record can
      // satisfy the wait.
      for (int i = 0; i < menu.getItemCount(); i++)
        if (menu.getItem(i).getText().equals(record.getDescription()))
          SwingProbe.click(menu.getItem(i));
      assertTrue(record.getCode(), waitForShowing(formClass));
      opened++;
    }
    assertTrue(opened > 0);
  }

  /**
   * Polls up to 100 times, 100 ms apart (about ten seconds), for a showing window that is of the
   * form class or contains a component of it, and returns false on timeout.
   */
  private static boolean waitForShowing(Class<?> formClass) throws InterruptedException
  {
    for (int i = 0; i < 100; i++)
    {
      for (Window w : Window.getWindows())
        if (w.isShowing() && (formClass.isInstance(w) || !SwingProbe.find(w, formClass).isEmpty()))
          return true;
      Thread.sleep(100);
    }
    return false;
  }
}
