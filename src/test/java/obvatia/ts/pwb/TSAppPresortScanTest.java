package obvatia.ts.pwb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.pwb.UniqueResidentialItem;
import obvatia.proxy.ProxyAppServer;
import obvatia.ts.ButtonCancel;
import obvatia.ts.ButtonOk;
import obvatia.ts.MainApplicationTS1;
import obvatia.ts.search.DialogLogin;

/**
 * The presort scan program: its start shows the login, the login checks the user and then the
 * licence, and behind the licence check the frame shows the presort scan screen.
 */
public class TSAppPresortScanTest
{
  private DialogLogin login;
  private TSAppPresortScan app;

  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      if (login != null)
        login.dispose();
      if (app != null)
        app.dispose();
    });
  }

  private DialogLogin start() throws Exception
  {
    // The start must read a config of its own, set up before initialize runs.
    TestSession.useFreshConfig();
    // initialize runs on its own thread while the test thread waits for the login window; as a
    // daemon, a start still waiting on the login does not keep the JVM alive.
    Thread main = new Thread(() -> {
      try
      {
        MainApplicationTS1.initialize(new String[0]);
      }
      catch (Exception ex)
      {
        throw new IllegalStateException(ex);
      }
    });
    main.setDaemon(true);
    main.start();
    // Kept in the field so that @After disposes the login even when an assert fails.
    login = SwingProbe.waitForWindow(DialogLogin.class);
    return login;
  }

  private static void enter(DialogLogin login, String user, String password) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      // The first text field is the user and the first password field the password.
      SwingProbe.find(login, JTextField.class).get(0).setText(user);
      SwingProbe.find(login, JPasswordField.class).get(0).setText(password);
    });
    // The click can raise a modal message, which the caller then waits for, so it is not a doClick
    // inside invokeAndWait, which would block until the message closed.
    SwingProbe.click(SwingProbe.find(login, ButtonOk.class).get(0));
  }

  @Test
  public void startShowsTheLoginOfTheWorkstation() throws Exception
  {
    DialogLogin login = start();
    assertEquals("Login", login.getTitle());
    assertTrue(SwingProbe.find(login, JTextField.class).stream()
        .anyMatch(f -> "Presort touchscreen".equals(f.getText())));
  }

  @Test
  public void wrongPairLetsTheUserTryAgainAndRightPairIsRefusedByTheLicence() throws Exception
  {
    DialogLogin login = start();
    enter(login, "ADMIN", "WRONG");
    JOptionPane message = SwingProbe.waitForMessage();
    // A wrong pair gets a message and leaves the login open for another try.
    assertTrue(String.valueOf(message.getMessage()).startsWith("Invalid user name or password"));
    SwingProbe.close(message);
    assertTrue(login.isShowing());

    enter(login, "ADMIN", "ADMIN");
    message = SwingProbe.waitForMessage();
    // The right pair passes the user check, but the licence refuses the connection and the login
    // stays open.
    assertTrue(String.valueOf(message.getMessage()).startsWith("Connection denied"));
    SwingProbe.close(message);
    assertTrue(login.isShowing());
  }

  @Test
  public void behindTheLoginTheFrameShowsThePresortScan() throws Exception
  {
    // Skips the login: the session is logged in directly and the frame is built on the event
    // thread.
    TestSession.loggedIn("ADMIN");
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        app = new TSAppPresortScan(null);
      }
      catch (Exception ex)
      {
        throw new IllegalStateException(ex);
      }
      app.complete();
      app.showScreen(0);
    });
    assertTrue(app.getCurrentScreen() instanceof ScreenPresortScan);
    assertTrue(((Component) app.getCurrentScreen()).isShowing());
    assertTrue(app.getKeypad().isShowing());
    assertTrue(app.getCurrentScreen().getToolBar().isShowing());
  }

  /** Each text field of the window is drawn at least as wide as its screen sets it. */
  private static void assertFieldsDrawnAtTheirWidth(Container window) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      // More than three fields are required, so a window where no fields are found cannot pass.
      assertTrue(SwingProbe.find(window, JTextField.class).size() > 3);
      for (JTextField field : SwingProbe.find(window, JTextField.class))
        assertTrue(field.getText() + " is drawn " + field.getWidth() + " of " + field.getPreferredSize().width + " px",
            field.getWidth() >= field.getPreferredSize().width);
    });
  }

  @Test
  public void fieldsOfTheLoginAndOfThePresortScanAreDrawnAtTheirWidth() throws Exception
  {
    // The login and the frame are checked in the same test, so both are disposed in @After.
    assertFieldsDrawnAtTheirWidth(start());
    behindTheLoginTheFrameShowsThePresortScan();
    assertFieldsDrawnAtTheirWidth(app);
  }

  private ScreenPresortScan scan(String idCode) throws Exception
  {
    // The frame is built on the first call only, so a scan can follow a test that already built
    // it.
    if (app == null)
      behindTheLoginTheFrameShowsThePresortScan();
    ScreenPresortScan screen = (ScreenPresortScan) app.getCurrentScreen();
    SwingUtilities.invokeAndWait(() -> {
      screen.idCodeField.setText(idCode);
      // postActionEvent fires the field's action, as pressing Enter after a scan would.
      screen.idCodeField.postActionEvent();
    });
    return screen;
  }

  @Test
  public void scannedItemIsProcessedForPresortAndShownWithItsSortingInfo() throws Exception
  {
    ScreenPresortScan screen = scan("30000001");
    // An empty message area means the scan was accepted.
    assertEquals("", screen.txtMessageArea.getText());
    assertTrue(screen.txtClient.getText().contains("Anna Peters"));
    UniqueResidentialItem uri = ProxyAppServer.getInstance().getPWBMgr(null).genericLoad(3007, UniqueResidentialItem.class);
    // After the presort scan, item 3007 has stay number 15 and its last stay is "Received".
    assertEquals(15, uri.getStay().getStayNr());
    assertEquals("Received", uri.getLastStay().getDescription());
  }

  @Test
  public void unknownCodeShowsThatTheIDCodeDoesNotExist() throws Exception
  {
    ScreenPresortScan screen = scan("39999999");
    assertEquals("ID code does not exist: 39999999", screen.txtMessageArea.getText());
  }

  @Test
  public void flagToConfirmThatTheOperatorRejectsRefusesTheScan() throws Exception
  {
    behindTheLoginTheFrameShowsThePresortScan();
    ScreenPresortScan screen = (ScreenPresortScan) app.getCurrentScreen();
    // invokeLater is used because this scan opens the flag pane, and invokeAndWait would block
    // until that pane closed.
    SwingUtilities.invokeLater(() -> {
      screen.idCodeField.setText("30000004");
      screen.idCodeField.postActionEvent();
    });
    FlagPane pane = SwingProbe.waitForWindow(FlagPane.class);
    SwingUtilities.invokeAndWait(() -> SwingProbe.find(pane.getContentPane(), ButtonCancel.class).get(0).doClick());
    // Lets the screen handle the Cancel before its message is read.
    SwingUtilities.invokeAndWait(() -> {});
    assertEquals("The flags are not confirmed.", screen.txtMessageArea.getText());
    UniqueResidentialItem uri = ProxyAppServer.getInstance().getPWBMgr(null).genericLoad(3040, UniqueResidentialItem.class);
    assertEquals(10, uri.getStay().getStayNr());
  }

  @Test
  public void flagChosenForTheScannedItemIsPutOnIt() throws Exception
  {
    ScreenPresortScan screen = scan("30000001");
    javax.swing.AbstractButton flag = SwingProbe.find(screen.getToolBar(), javax.swing.AbstractButton.class).stream()
        .filter(b -> "Flag".equals(b.getText())).findFirst().get();
    // Polls for up to 100 × 50 ms = 5 s.
    for (int i = 0; i < 100 && !flag.isEnabled(); i++)
      Thread.sleep(50); // enabled when the scan's message time is over
    SwingProbe.click(flag);
    obvatia.ts.DialogFind1 dlg = SwingProbe.waitForWindow(obvatia.ts.DialogFind1.class);
    // Buttons with no text are skipped, and the first one starting with "DMG" is chosen.
    SwingUtilities.invokeAndWait(() -> SwingProbe.find(dlg, obvatia.ts.DialogFind1.MyButton.class).stream()
        .filter(b -> b.getText() != null && b.getText().startsWith("DMG")).findFirst().get().doClick());
    SwingUtilities.invokeAndWait(() -> {});
    UniqueResidentialItem uri = ProxyAppServer.getInstance().getPWBMgr(null).genericLoad(3007, UniqueResidentialItem.class);
    assertEquals("DMG", uri.getFlags().get(0).getCode());
  }
}
