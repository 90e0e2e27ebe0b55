/*
 * Builds the soil reasonability form directly for route control 11081, shows it, presses OK and
 * reads the single report file written under abs.home/reports. Left unchanged, the form previews
 * with deviation 15, weeks 4 and report type 2. Clicking the first radio button disables the spin
 * field, and the report then carries weeks 5 and report type 1.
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
import obvatia.swing.JABSRadioButton;
import obvatia.swing.JABSSpinField;
import obvatia.swing.button.JABSOKButton;

/** Soil count reasonability of the routes selected in the (missing) route-control table: previewed with the settings' defaults. */
public class ReportSoilReasonabilityTest
{
  private ReportSoilReasonability form;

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
    SwingUtilities.invokeAndWait(() -> form = new ReportSoilReasonability(null, new MainFrame(null), routes));
    SwingUtilities.invokeLater(() -> form.setVisible(true));
    SwingProbe.waitForWindow(ReportSoilReasonability.class);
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
  public void previewsTheUnreasonableCountsWithTheSettingsDefaults() throws Exception
  {
    open();
    SwingProbe.click(SwingProbe.find(form, JABSOKButton.class).get(0));
    String report = report();
    // The first lines name the report and a preview target.
    assertTrue(report, report.startsWith("report: SoilReasonability.rpt\ntarget: preview"));
    assertTrue(report, report.contains("{?PARAM_DEVIATION} = 15") && report.contains("{?PARAM_WEEKS} = 4")
        && report.contains("{?PARAM_REPORT_TYPE} = 2"));
  }

  @Test
  public void allCountsAverageOverFiveWeeks() throws Exception
  {
    open();
    // The first radio button switches to report type 1; the spin field is then disabled and the
    // weeks sent are 5.
    SwingUtilities.invokeAndWait(() -> SwingProbe.find(form, JABSRadioButton.class).get(0).doClick());
    assertFalse(SwingProbe.find(form, JABSSpinField.class).get(0).isEnabled());
    SwingProbe.click(SwingProbe.find(form, JABSOKButton.class).get(0));
    String report = report();
    assertTrue(report, report.contains("{?PARAM_WEEKS} = 5") && report.contains("{?PARAM_REPORT_TYPE} = 1"));
  }
}
