/*
 * Builds the mat-sort export form directly for route-control records loaded by ID, shows it and
 * reads back the two redisplay fields it fills. The open helper returns those two texts, so each
 * test checks what the form shows before anything else happens. The export test then presses OK
 * and waits for the output file. The other test only checks the display for one route.
 */
package obvatia.forms.billing;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.billing.RouteControl;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.button.JABSOKButton;

/** Mat-sort export of the routes selected in the (missing) route-control table: shown, then exported into the setting's folder. */
public class ExportMatSortInfoFormTest
{
  private ExportMatSortInfoForm form;

  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  /**
   * Returns the texts of the first two redisplay fields, in the order found; the tests read the
   * first as the route and the second as the date.
   */
  private List<String> open(long... routeControlIDs) throws Exception
  {
    TestSession.loggedIn("ADMIN");
    RouteControl[] routes = new RouteControl[routeControlIDs.length];
    for (int i = 0; i < routes.length; i++)
      routes[i] = ProxyAppServer.getInstance().getBillingMgr(null).genericLoad(routeControlIDs[i], RouteControl.class);
    // Built on the event thread with a fresh main frame as parent, then shown with invokeLater and
    // waited for, so the test thread is not held while the window opens.
    SwingUtilities.invokeAndWait(() -> form = new ExportMatSortInfoForm(null, new MainFrame(null), null, Arrays.asList(routes)));
    SwingUtilities.invokeLater(() -> form.setVisible(true));
    SwingProbe.waitForWindow(ExportMatSortInfoForm.class);
    List<JABSRedisplayField> fields = SwingProbe.find(form, JABSRedisplayField.class);
    return Arrays.asList(fields.get(0).getText(), fields.get(1).getText());
  }

  @Test
  public void exportsTheSelectedRoutes() throws Exception
  {
    // The file is named after the first selected route's ID, 11081, even though two routes go into
    // it.
    File file = new File("target/exports/MatSort_11081.txt");
    file.delete();
    // Two routes show "Multiple" in the route field instead of a number and description.
    assertEquals(Arrays.asList("Multiple", "2026-12-14"), open(11081, 11082));
    SwingProbe.click(SwingProbe.find(form, JABSOKButton.class).get(0));
    for (int i = 0; i < 100 && !file.exists(); i++)
      Thread.sleep(100);
    // The file can exist before both lines are written, so a further 200 ms passes before it is
    // read.
    Thread.sleep(200);
    assertEquals(Arrays.asList("71;North route;2026-12-14", "72;South route;2026-12-14"), Files.readAllLines(file.toPath()));
  }

  @Test
  public void showsASingleRouteWithItsNumberAndDescription() throws Exception
  {
    List<String> shown = open(11082);
    assertEquals("2026-12-14", shown.get(1));
    // With one route, the route field shows its number 72 together with its description.
    assertEquals(true, shown.get(0).contains("72") && shown.get(0).contains("South route"));
  }
}
