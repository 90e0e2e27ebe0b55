/*
 * Drives the clean-room screen directly, without the login. It sets up the session, builds the
 * program, has the login screen add every screen, and then shows screen 2. Codes are scanned by
 * posting text and an action event to the screen's ID-code field. The distribution-point dialog,
 * the flags dialog and any messages are then answered through SwingProbe. Outcomes are read from
 * the row count of the screen's table, or from the stored packing note.
 */
package obvatia.ts.cleanroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.delivery.PackingNote;
import obvatia.proxy.ProxyAppServer;
import obvatia.ts.UI.JABSRoundTextField;
import obvatia.ts.UI.JApprovalButtonUI;
import obvatia.ts.UI.JFlagsDialogUI;
import obvatia.ts.UI.JIDCodeFieldUI;
import obvatia.ts.newts.LoginNewTSProbe;
import obvatia.ts.newts.SearchTable;

/**
 * Clean room: the login refuses; behind it items are scanned out to a distribution point chosen in the search
 * dialog, an item scanned out already is refused, no item goes out without a distribution point, and a flag to
 * confirm holds the item until it is answered.
 */
public class TSAppCleanRoomTest
{
  private TSAppCleanRoom app;

  /**
   * Every open window is disposed, including dialogs and messages a failed test left behind, so
   * the next test finds only its own.
   */
  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  @Test
  public void loginIsRefusedByTheLicence() throws Exception
  {
    LoginNewTSProbe.startAndCheckLogin(TSAppCleanRoom.class, () -> TSAppCleanRoom.main(new String[0]));
  }

  /**
   * The settings are handed on to TestSession.loggedIn. In the one use below they are given as a
   * name followed by its value.
   */
  private ScreenCleanRoom start(String... systemSettings) throws Exception
  {
    TestSession.loggedIn("ADMIN", systemSettings);
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        app = new TSAppCleanRoom(null);
      }
      catch (Exception ex)
      {
        throw new IllegalStateException(ex);
      }
      ((ScreenLoginCR) app.getScreen(1)).addAllScreens();
      app.showScreen(2);
    });
    return (ScreenCleanRoom) app.getScreen(2);
  }

  /**
   * The scan is posted with invokeLater, because it can open a modal dialog. A blocking call would
   * then wait on the test thread until that dialog closed.
   */
  private static void scan(ScreenCleanRoom screen, String code)
  {
    SwingUtilities.invokeLater(() -> {
      JIDCodeFieldUI field = SwingProbe.find(screen, JIDCodeFieldUI.class).get(0);
      field.setText(code);
      field.postActionEvent();
    });
  }

  /**
   * The row is selected on the event thread first, then the button is found by its exact text and
   * clicked through SwingProbe.
   */
  private static void choose(DistributionPointSearchDialog dlg, int row, String button) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> SwingProbe.find(dlg.getContentPane(), SearchTable.class).get(0).table
        .setRowSelectionInterval(row, row));
    AbstractButton b = SwingProbe.find(dlg.getContentPane(), AbstractButton.class).stream()
        .filter(x -> button.equals(x.getText())).findFirst().get();
    SwingProbe.click(b);
  }

  /**
   * The empty invokeAndWait lets pending events run first, so the row count includes updates the
   * scan has already queued.
   */
  private static int rows(ScreenCleanRoom screen) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {});
    return SwingProbe.find(screen, CleanRoomTable.class).get(0).getTableModel().getRowCount();
  }

  @Test
  public void itemsAreScannedOutToTheChosenDistributionPoint() throws Exception
  {
    ScreenCleanRoom screen = start();
    scan(screen, "I000007201");
    DistributionPointSearchDialog dlg = SwingProbe.waitForWindow(DistributionPointSearchDialog.class);
    // Two distribution points are offered for this item; choosing row 1 puts it out to 22 Ward B.
    assertEquals(2, SwingProbe.find(dlg.getContentPane(), SearchTable.class).get(0).getTableModel().getRowCount());
    choose(dlg, 1, "Select");
    // Polls up to 100 times, 50 ms apart, for about 5 s, until the first row appears.
    for (int i = 0; i < 100 && rows(screen) == 0; i++)
      Thread.sleep(50);
    assertEquals("22 Ward B", SwingProbe.find(screen, CleanRoomTable.class).get(0).table.getValueAt(0, 0));

    scan(screen, "I000007202");
    // Waits while the table still shows one row; the second item goes to the same point without
    // asking again.
    for (int i = 0; i < 100 && rows(screen) == 1; i++)
      Thread.sleep(50);
    assertEquals(2, rows(screen));

    // Scanning the first item again must be refused with a message, and no row is added.
    scan(screen, "I000007201");
    JOptionPane message = SwingProbe.waitForMessage();
    assertTrue(String.valueOf(message.getMessage()).contains("scanned out already"));
    SwingProbe.close(message);
    assertEquals(2, rows(screen));
  }

  @Test
  public void aCleanRoomBoxAndAnORPackAreAccepted() throws Exception
  {
    ScreenCleanRoom screen = start();
    scan(screen, "C0015321");
    // A clean-room box is not added to the table; the test accepts it once its code shows in one
    // of the screen's round text fields.
    for (int i = 0; i < 100 && SwingProbe.find(screen, JABSRoundTextField.class).stream()
        .noneMatch(f -> "C0015321".equals(f.getText())); i++)
      Thread.sleep(50);
    assertTrue(SwingProbe.find(screen, JABSRoundTextField.class).stream().anyMatch(f -> "C0015321".equals(f.getText())));

    scan(screen, "ORP021009");
    choose(SwingProbe.waitForWindow(DistributionPointSearchDialog.class), 0, "Select");
    for (int i = 0; i < 100 && rows(screen) == 0; i++)
      Thread.sleep(50);
    assertEquals("1 Ward B store", SwingProbe.find(screen, CleanRoomTable.class).get(0).table.getValueAt(0, 0));
  }

  @Test
  public void withoutADistributionPointNothingIsScannedOut() throws Exception
  {
    ScreenCleanRoom screen = start();
    scan(screen, "I000007201");
    choose(SwingProbe.waitForWindow(DistributionPointSearchDialog.class), 0, "Cancel");
    JOptionPane message = SwingProbe.waitForMessage();
    assertEquals("Choose a distribution point first.", message.getMessage());
    SwingProbe.close(message);
    assertEquals(0, rows(screen));
  }

  @Test
  public void anUnknownIDCodeIsRefused() throws Exception
  {
    ScreenCleanRoom screen = start();
    scan(screen, "I000009999");
    JOptionPane message = SwingProbe.waitForMessage();
    assertEquals("The ID code does not exist.", message.getMessage());
    SwingProbe.close(message);
  }

  @Test
  public void aFlagToConfirmHoldsTheItemUntilItIsAnswered() throws Exception
  {
    ScreenCleanRoom screen = start();
    scan(screen, "I000007204");
    choose(SwingProbe.waitForWindow(DistributionPointSearchDialog.class), 0, "Select");
    JFlagsDialogUI flags = SwingProbe.waitForWindow(JFlagsDialogUI.class);
    AbstractButton ok = SwingProbe.find(flags.getContentPane(), AbstractButton.class).stream()
        .filter(b -> "OK".equals(b.getText())).findFirst().get();
    // OK stays disabled while a flag is unanswered, and nothing is scanned out yet.
    assertFalse(ok.isEnabled());
    assertEquals(0, rows(screen));
    JApprovalButtonUI flag = SwingProbe.find(flags.getContentPane(), JApprovalButtonUI.class).get(0);
    // One click on the approval button sets its state to 1, which enables OK.
    SwingUtilities.invokeAndWait(flag::doClick);
    assertEquals(1, flag.getState());
    assertTrue(ok.isEnabled());
    SwingProbe.click(ok);
    for (int i = 0; i < 100 && rows(screen) == 0; i++)
      Thread.sleep(50);
    assertEquals(1, rows(screen));
  }

  @Test
  public void aScannedPackingNoteLeavesTheCleanRoomOnce() throws Exception
  {
    ScreenCleanRoom screen = start("CLEANROOMBOXUSAGE", "0");
    scan(screen, "0000002101");
    PackingNote pn = ProxyAppServer.getInstance().getDeliveryMgr(null).genericLoad(21010, PackingNote.class);
    // The packing note is reloaded on each round, for up to about 5 s, until its status code
    // becomes 30.
    for (int i = 0; i < 100 && !"30".equals(pn.getStatus().getCode()); i++)
    {
      Thread.sleep(50);
      pn = ProxyAppServer.getInstance().getDeliveryMgr(null).genericLoad(21010, PackingNote.class);
    }
    assertEquals("30", pn.getStatus().getCode());
    // Pending events run first so the first scan is fully handled before the same note is scanned
    // again.
    SwingUtilities.invokeAndWait(() -> {});
    scan(screen, "0000002101");
    JOptionPane message = SwingProbe.waitForMessage();
    assertEquals("Packing note 2101 is processed already", message.getMessage());
    SwingProbe.close(message);
  }
}
