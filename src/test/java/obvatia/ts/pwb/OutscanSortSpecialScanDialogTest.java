/*
 * Shows the special-scan warning dialog for batch 4000 with a single customer entry built from
 * JSON. The dialog is constructed and populated on the event thread, and its table row is checked.
 * Print is then clicked synchronously, and the reports folder is polled for the file it writes.
 */
package obvatia.ts.pwb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.google.gson.Gson;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.pwb.Batch;
import obvatia.dto.pwb.DTOCustomerSpecialScansOnBatch;

/**
 * The warning list of the customers whose special scans the outscan of the batch has not seen (no program
 * opens it): it lists them and prints the batch's missing products.
 */
public class OutscanSortSpecialScanDialogTest
{
  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  @Test
  public void customersAreListedAndTheMissingProductsPrinted() throws Exception
  {
    TestSession.loggedIn("SORTER");
    PWBSettings.batch = TSAppOutscanSortTest.load(4000, Batch.class);
    ArrayList<DTOCustomerSpecialScansOnBatch> list = new ArrayList<DTOCustomerSpecialScansOnBatch>();
    // Gson's fromJson reads this lenient JSON (unquoted keys, single quotes) and fills the DTO
    // fields by name, so these keys must match the DTO's field names.
    list.add(new Gson().fromJson("{customerNumber: 4000, customerName: 'Sunny Side Residence',"
        + " totalCustomerSpecialScans: 3}", DTOCustomerSpecialScansOnBatch.class));
    OutscanSortSpecialScanDialog[] dlg = new OutscanSortSpecialScanDialog[1];
    SwingUtilities.invokeAndWait(() -> {
      dlg[0] = new OutscanSortSpecialScanDialog(null, null);
      dlg[0].populate(list);
    });
    JTable table = SwingProbe.find(dlg[0].getContentPane(), JTable.class).get(0);
    assertEquals("Sunny Side Residence", table.getValueAt(0, 1));
    // Column 1 holds the name, and column 2 the count, compared as the Integer 3.
    assertEquals(3, table.getValueAt(0, 2));

    SwingUtilities.invokeAndWait(() -> TSAppOutscanSortTest.button(dlg[0], "Print").doClick());
    File folder = new File(System.getProperty("abs.home"), "reports");
    // Polls up to 5 seconds; list() returns null while the folder does not exist yet.
    for (int i = 0; i < 50 && (folder.list() == null || folder.list().length == 0); i++)
      Thread.sleep(100);
    // Takes the first file, so the folder must hold only this report: it must start with
    // MissingProducts.rpt and a preview target, and must pass batch 4000 as its parameter.
    String report = new String(Files.readAllBytes(folder.listFiles()[0].toPath()), "UTF-8");
    assertTrue(report.startsWith("report: MissingProducts.rpt\ntarget: preview"));
    assertTrue(report.contains("{?PARAM_BATCH_ID} = 4000"));
  }
}
