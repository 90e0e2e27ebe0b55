package obvatia.ts.pwb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.pwb.UniqueResidentialItem;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.button.JABSOKButton;

/** The special scans program: behind the login, a scan records the workstation's special scan on the item. */
public class TSAppSpecialScansTest
{
  private TSAppSpecialScans app;

  @After
  public void closeWindows() throws Exception
  {
    // The app is still null when its constructor threw, so there is nothing to dispose.
    SwingUtilities.invokeAndWait(() -> {
      if (app != null)
        app.dispose();
    });
  }

  /**
   * Logs in, builds the program on the event thread, shows screen 0 and scans idCode there. The
   * scan's listeners have run by the time this returns.
   */
  private ScreenSpecialScans startAndScan(String idCode) throws Exception
  {
    TestSession.loggedIn("ADMIN");
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        app = new TSAppSpecialScans(null);
      }
      catch (Exception ex)
      {
        // The Runnable cannot throw a checked exception. invokeAndWait hands this one back to the
        // test thread.
        throw new IllegalStateException(ex);
      }
      app.complete();
      app.showScreen(0);
    });
    // Read only after invokeAndWait has returned, so the screen has been shown.
    ScreenSpecialScans screen = (ScreenSpecialScans) app.getCurrentScreen();
    SwingUtilities.invokeAndWait(() -> {
      screen.idCodeField.setText(idCode);
      screen.idCodeField.postActionEvent();
    });
    return screen;
  }

  @Test
  public void scanRecordsTheOnlySpecialScanOfTheWorkstation() throws Exception
  {
    ScreenSpecialScans screen = startAndScan("30000001");
    assertEquals("Repair", app.getTitle());
    assertEquals("", screen.txtMessageArea.getText());
    assertTrue(screen.txtProduct.getText().contains("Blouse"));
    UniqueResidentialItem uri = ProxyAppServer.getInstance().getPWBMgr(null).genericLoad(3007, UniqueResidentialItem.class);
    assertEquals(3008, uri.getLastTransactionType().getID());
  }

  @Test
  public void modifyGivesTheScannedItemTheProductChosenOnItsButton() throws Exception
  {
    ScreenSpecialScans screen = startAndScan("30000001");
    AbstractButton modify = SwingProbe.find(screen.getToolBar(), AbstractButton.class).stream()
        .filter(b -> "Modify".equals(b.getText())).findFirst().get();
    // Polls at most 100 times 100 ms, about 10 s, before clicking anyway.
    for (int i = 0; i < 100 && !modify.isEnabled(); i++)
      Thread.sleep(100); // the actions on the item come back when the scan message time is over
    SwingProbe.click(modify);
    DialogAssignProduct dlg = SwingProbe.waitForWindow(DialogAssignProduct.class);
    SwingUtilities.invokeAndWait(() -> {
      SwingProbe.find(dlg.getContentPane(), AbstractButton.class).stream()
          .filter(b -> b.getText() != null && b.getText().contains("Shirt")).findFirst().get().doClick();
      SwingProbe.find(dlg.getContentPane(), JABSOKButton.class).get(0).doClick();
    });
    // Runs an empty task so the events queued by OK are handled before the item is reloaded.
    SwingUtilities.invokeAndWait(() -> {});
    UniqueResidentialItem uri = ProxyAppServer.getInstance().getPWBMgr(null).genericLoad(3007, UniqueResidentialItem.class);
    assertEquals(3033, uri.getProduct().getID());
    assertTrue(screen.txtProduct.getText().contains("Shirt"));
  }
}
