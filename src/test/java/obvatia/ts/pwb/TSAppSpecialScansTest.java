package obvatia.ts.pwb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.TestSession;
import obvatia.bl.pwb.UniqueResidentialItem;
import obvatia.proxy.ProxyAppServer;

/** The special scans program: behind the login, a scan records the workstation's special scan on the item. */
public class TSAppSpecialScansTest
{
  private TSAppSpecialScans app;

  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      if (app != null)
        app.dispose();
    });
  }

  @Test
  public void scanRecordsTheOnlySpecialScanOfTheWorkstation() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        app = new TSAppSpecialScans(null);
      }
      catch (Exception ex)
      {
        throw new IllegalStateException(ex);
      }
      app.complete();
      app.showScreen(0);
    });
    ScreenSpecialScans screen = (ScreenSpecialScans) app.getCurrentScreen();
    assertEquals("Repair", app.getTitle());
    SwingUtilities.invokeAndWait(() -> {
      screen.idCodeField.setText("30000001");
      screen.idCodeField.postActionEvent();
    });
    assertEquals("", screen.txtMessageArea.getText());
    assertTrue(screen.txtProduct.getText().contains("Blouse"));
    UniqueResidentialItem uri = ProxyAppServer.getInstance().getPWBMgr(null).genericLoad(3007, UniqueResidentialItem.class);
    assertEquals(3008, uri.getLastTransactionType().getID());
  }
}
