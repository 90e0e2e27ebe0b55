/*
 * Builds the route follow-up form directly for route control 11081, shows it, clicks its check
 * boxes and reads the single report file written under abs.home/reports. Clicking boxes 1 and 3
 * and pressing OK prints a report with contact notes off and cancelled stops on. Clicking boxes 0,
 * 1 and 2 leaves nothing to show, so OK is disabled.
 */
package obvatia.forms.billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.billing.RouteControl;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.button.JABSOKButton;

/** Route follow-up report of the routes selected in the (missing) route-control table: printed or previewed with the chosen stops. */
public class ReportRouteFollowUpFormTest
{
  private ReportRouteFollowUpForm form;

  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  private void open() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    ArrayList<RouteControl> routes = new ArrayList<>();
    routes.add(ProxyAppServer.getInstance().getBillingMgr(null).genericLoad(11081, RouteControl.class));
    // Built on the event thread with a fresh main frame as parent, then shown with invokeLater and
    // waited for.
    SwingUtilities.invokeAndWait(() -> form = new ReportRouteFollowUpForm(null, new MainFrame(null), routes));
    SwingUtilities.invokeLater(() -> form.setVisible(true));
    SwingProbe.waitForWindow(ReportRouteFollowUpForm.class);
  }

  /**
   * Returns the check box at that index in the order found; each click toggles it from the form's
   * initial state.
   */
  private JABSCheckBox check(int index)
  {
    return SwingProbe.find(form, JABSCheckBox.class).get(index);
  }

  private static String report() throws Exception
  {
    File folder = new File(System.getProperty("abs.home"), "reports");
    // Waits up to about ten seconds for a first file, then reads the first file listed, so each
    // test expects a single report.
    for (int i = 0; i < 100 && (folder.list() == null || folder.list().length == 0); i++)
      Thread.sleep(100);
    return new String(Files.readAllBytes(folder.listFiles()[0].toPath()), StandardCharsets.UTF_8);
  }

  @Test
  public void printsTheReportWithoutContactNotes() throws Exception
  {
    open();
    SwingUtilities.invokeAndWait(() -> {
      check(1).doClick();
      check(3).doClick();
    });
    SwingProbe.click(SwingProbe.find(form, JABSOKButton.class).get(0));
    String report = report();
    // The report's first lines give its name and then its target, here a printer rather than a
    // preview.
    assertTrue(report, report.startsWith("report: RouteFollowUp.rpt\ntarget: printer"));
    assertTrue(report, report.contains("{?PARAM_SHOWCONTACTNOTES} = false"));
    assertTrue(report, report.contains("{?PARAM_SHOWCANCELEDSTOPS} = true"));
  }

  @Test
  public void nothingToShowDisablesOk() throws Exception
  {
    open();
    SwingUtilities.invokeAndWait(() -> {
      check(0).doClick();
      check(1).doClick();
      check(2).doClick();
    });
    // With boxes 0, 1 and 2 clicked, the OK button is disabled.
    assertFalse(SwingProbe.find(form, JABSOKButton.class).get(0).isEnabled());
  }
}
