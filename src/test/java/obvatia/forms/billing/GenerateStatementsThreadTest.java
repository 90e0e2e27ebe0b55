/*
 * Runs the statement generation thread directly for customer 1101 with an action code and checks
 * the reports it writes into the reports folder under the abs.home system property. Action 1
 * prints the test report, action 2 generates and prints statements and action 3 reprints them. The
 * second test runs action 2 before action 3, so the reprint has statements to work on. The third
 * test runs action 3 alone and expects no report.
 */
package obvatia.forms.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.TestSession;
import obvatia.bl.billing.DTOGenerateStatementsDlgFilter;
import obvatia.proxy.ProxyAppServer;

/** Statements: the test report, generating (then printing) the statements of the customers, and reprinting them. */
public class GenerateStatementsThreadTest
{
  /**
   * The statement date as epoch milliseconds, as the filter takes it.
   */
  private static final long STATEMENT_DATE = java.sql.Date.valueOf("2026-12-31").getTime();

  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  /**
   * Starts the thread without waiting for it; callers either poll the reports folder or join the
   * returned thread.
   */
  private static GenerateStatementsThread start(int action) throws Exception
  {
    // Customer range 1101 to 1101, with STATEMENT_DATE as the statement date and the current time
    // passed beside it.
    DTOGenerateStatementsDlgFilter filter = new DTOGenerateStatementsDlgFilter(1101, 1101, null, null, 0, STATEMENT_DATE,
        System.currentTimeMillis(), false, 1, 1, null, 0);
    GenerateStatementsThread thread = new GenerateStatementsThread(null, filter, false, null, action, null, false, null,
        false, "GenerateStatements", false, false, 0);
    thread.start();
    return thread;
  }

  /** The reports printed, once count of them are there. */
  private static List<String> reports(int count) throws Exception
  {
    File folder = new File(System.getProperty("abs.home"), "reports");
    // Waits up to about ten seconds for at least count files; folder.list() is null while the
    // folder doesn't exist yet. With count 0 the loop ends at once.
    for (int i = 0; i < 100 && (folder.list() == null || folder.list().length < count); i++)
      Thread.sleep(100);
    List<String> reports = new ArrayList<>();
    File[] files = folder.listFiles();
    // A folder that still doesn't exist gives an empty list instead of a null array to loop over.
    for (File f : files == null ? new File[0] : files)
      reports.add(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    return reports;
  }

  @Test
  public void testReportPrintsTheSelection() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    start(1);
    String report = reports(1).get(0);
    assertTrue(report, report.startsWith("report: TestStatement.rpt"));
    assertTrue(report, report.contains("{?PARAM_MIN_CUSTOMERNR} = 1101"));
  }

  @Test
  public void generatesPrintsAndReprintsTheStatements() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    start(2);
    assertTrue(reports(1).get(0).startsWith("report: Statement.rpt"));
    // After generation, the statement info for export with key 1 holds an amount of 20.0.
    assertEquals(20.0, ProxyAppServer.getInstance().getBillingMgr(null).getStatementInfoForExport(1).getAmount(), 0.001);
    start(3);
    // The reprint adds a second report beside the first, so the folder now holds two.
    assertEquals(2, reports(2).size());
    assertTrue(reports(2).get(1).startsWith("report: Statement.rpt"));
  }

  @Test
  public void reprintWithoutStatementsPrintsNothing() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    // join waits for the thread to end; the extra 500 ms gives any report file time to appear
    // before the folder is counted.
    start(3).join();
    Thread.sleep(500);
    assertEquals(0, reports(0).size());
  }
}
