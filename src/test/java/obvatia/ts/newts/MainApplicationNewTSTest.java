/*
 * Builds the packing program logged in as ADMIN with all its screens added and screen 2 shown,
 * then tests the new-style frame. It checks that screens added again replace the old ones, that
 * Log out goes back to the login screen, and that clicking a header sorts the table and a second
 * click reverses it. The last test checks that, after the login, the licence checks of four
 * programs return false. Windows are disposed on the event thread after every test.
 */
package obvatia.ts.newts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.ts.packing.PackingTable;
import obvatia.ts.packing.ScreenLoginTSPacking;
import obvatia.ts.packing.ScreenTSPacking;
import obvatia.ts.packing.TSAppPacking;

/**
 * The new-style frame as the packing program uses it: a screen added again under its id replaces the old one, a
 * program screen logs out to the login screen, and a click on a table header sorts on that column; the licence
 * modules the programs check after the login are refused.
 */
public class MainApplicationNewTSTest
{
  private TSAppPacking app;

  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  private void start() throws Exception
  {
    // The session is logged in before the frame is built, and the frame is built, filled and shown
    // in one event-thread task.
    TestSession.loggedIn("ADMIN");
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        app = new TSAppPacking(null);
      }
      catch (Exception ex)
      {
        throw new IllegalStateException(ex);
      }
      ((ScreenLoginTSPacking) app.getScreen(1)).addAllScreens();
      app.showScreen(2);
    });
  }

  @Test
  public void aScreenAddedAgainReplacesTheOldOne() throws Exception
  {
    start();
    JBasePanelNewTS old = app.getScreen(2);
    SwingUtilities.invokeAndWait(() -> {
      ((ScreenLoginTSPacking) app.getScreen(1)).addAllScreens();
      app.showScreen(2);
    });
    // Compared by reference: the screen under id 2 is a new object, and the old one is no longer
    // inside the frame.
    assertTrue(app.getScreen(2) != old);
    assertTrue(app.getScreen(2).isShowing());
    assertFalse(SwingUtilities.isDescendingFrom(old, app));
  }

  @Test
  public void logOutShowsTheLoginScreen() throws Exception
  {
    start();
    SwingUtilities.invokeAndWait(() -> SwingProbe.find(app.getScreen(2), AbstractButton.class).stream()
        .filter(b -> "Log out".equals(b.getText())).findFirst().get().doClick());
    assertTrue(app.getScreen(1).isShowing());
    assertFalse(app.getScreen(2).isShowing());
  }

  @Test
  public void aHeaderClickSortsAndASecondClickReverses() throws Exception
  {
    start();
    PackingTable table = SwingProbe.find((ScreenTSPacking) app.getScreen(2), PackingTable.class).get(0);
    JTableHeader header = table.table.getTableHeader();
    // A single MOUSE_CLICKED event is sent 5 pixels inside the first column's header rectangle.
    Runnable click = () -> {
      Rectangle r = header.getHeaderRect(0);
      header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
          r.x + 5, r.y + 5, 1, false));
    };
    SwingUtilities.invokeAndWait(click);
    // After the first click, row 0 holds 4701; after the second it holds 4702, and column 0 is the
    // selected sort column.
    assertEquals(4701L, table.table.getValueAt(0, 0));
    SwingUtilities.invokeAndWait(click);
    assertEquals(4702L, table.table.getValueAt(0, 0));
    assertEquals(0, table.getSelectedColumnIndex());
  }

  @Test
  public void theLicenceModulesOfThePrograms() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    // Each check is a static call made after the ADMIN login.
    assertFalse(ScreenLoginTSPacking.hasModule());
    assertFalse(obvatia.ts.ors.ScreenLoginOrs.hasModule());
    assertFalse(obvatia.ts.cleanroom.ScreenLoginCR.hasModule());
    assertFalse(obvatia.ts.stockroomshipping.ScreenLoginStockroomShipping.hasModuleStockroomShipping());
  }
}
