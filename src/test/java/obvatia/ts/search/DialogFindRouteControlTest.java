package obvatia.ts.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Date;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;

/** The find dialog of route controls (nothing in the code opens it: the test does). */
public class DialogFindRouteControlTest
{
  private DialogFindRouteControl dialog;

  @After
  public void close() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> dialog.dispose());
  }

  private int rows()
  {
    return SwingProbe.find(dialog.getContentPane(), javax.swing.JTable.class).get(0).getRowCount();
  }

  @Test
  public void listsTheDaysRouteControlsByPackingStatusAndPrintsTheirShortages() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    SwingUtilities.invokeAndWait(() -> dialog = new DialogFindRouteControl(null, null, Date.valueOf("2026-12-14"), true));
    // The table starts empty until a status is chosen. btnAll lists two route controls.
    assertEquals(0, rows());
    SwingUtilities.invokeAndWait(dialog.btnAll::doClick);
    assertEquals(2, rows());
    SwingUtilities.invokeAndWait(dialog::actionNext);
    assertEquals(0, rows());
    SwingUtilities.invokeAndWait(() -> {
      // Steps back before printing. The report must carry the dialog's own date, 2026-12-14.
      dialog.actionPrevious();
      dialog.actionAvailability();
    });
    // Printing writes the report as a file under abs.home/reports, and only the first file is
    // read.
    File[] reports = new File(System.getProperty("abs.home"), "reports").listFiles();
    String report = new String(Files.readAllBytes(reports[0].toPath()));
    assertTrue(report, report.contains("MatShortages.rpt") && report.contains("{?PARAM_DELIVERYDATE} = 2026-12-14"));
  }
}
