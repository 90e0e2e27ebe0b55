/*
 * Drives the Rotaform invoice export form through the main frame as a logged-in admin and checks
 * the two outcomes of its date range. The shared open helper logs in and finds the menu record
 * with ID 10002. It then builds the main frame, opens the form from that record, fills the two
 * date fields and presses OK. It keeps the form in a field for the refusal test to check
 * afterwards. One test reads the exported file and checks that the progress window still shows;
 * the other checks that a reversed range is refused with a message while the form stays open.
 */
package obvatia.forms.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSDateField;
import obvatia.swing.button.JABSOKButton;
import obvatia.util.JGenerationProgress;

/** Export invoices to Rotaform: opened from the menu, it exports the invoices of the date range into the setting's folder. */
public class ExportInvoicesToRotaformFormTest
{
  private ExportInvoicesToRotaformForm form;

  /**
   * Disposes every open window after each test, so frames and dialogs from one test never leak
   * into the next.
   */
  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  private void open(String from, String to) throws Exception
  {
    TestSession.loggedIn("ADMIN");
    DTODialogInfo record = ProxyAppServer.getInstance().getApplicationAccessMgr(null)
        .genericGetAll(null, DTODialogInfo.class).stream().filter(d -> d.getID() == 10002).findFirst().get();
    SwingUtilities.invokeAndWait(() -> new MainFrame(null));
    // Queued rather than waited on, so the test thread goes on to wait for the form's window
    // itself.
    SwingUtilities.invokeLater(() -> MainFrame.getInstance().openForm(record));
    form = SwingProbe.waitForWindow(ExportInvoicesToRotaformForm.class);
    SwingUtilities.invokeAndWait(() -> {
      // The first date field takes the from date and the second the to date; the refusal test
      // swaps them to build a reversed range.
      SwingProbe.find(form, JABSDateField.class).get(0).setText(from);
      SwingProbe.find(form, JABSDateField.class).get(1).setText(to);
    });
    SwingProbe.click(SwingProbe.find(form, JABSOKButton.class).get(0));
  }

  @Test
  public void exportsTheInvoicesOfTheRange() throws Exception
  {
    // The expected name carries both range dates as yyyyMMdd, here 20261201 and 20261231; deleting
    // it first means the poll below only sees a file written by this run.
    File file = new File("target/exports/Rotaform_20261201_20261231.txt");
    file.delete();
    open("2026-12-01", "2026-12-31");
    JGenerationProgress progress = SwingProbe.waitForWindow(JGenerationProgress.class);
    // Polls up to 100 times with 100 ms sleeps, about ten seconds, for the export to appear.
    for (int i = 0; i < 100 && !file.exists(); i++)
      Thread.sleep(100);
    assertEquals(Arrays.asList("110002;20261207;1101;120.5"), Files.readAllLines(file.toPath()));
    // The progress window is still showing after the file has been written.
    assertTrue(progress.isShowing());
  }

  @Test
  public void aToDateBeforeTheFromDateIsRefused() throws Exception
  {
    open("2026-12-31", "2026-12-01");
    JOptionPane message = SwingProbe.waitForMessage();
    assertEquals("The to date lies before the from date.", message.getMessage());
    SwingProbe.close(message);
    assertTrue(form.isShowing());
  }
}
