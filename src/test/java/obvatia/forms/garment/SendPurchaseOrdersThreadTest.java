/*
 * Sends purchase orders through SendPurchaseOrdersThread and checks what GarmentMgrStandIn
 * records. Each entry is "FILE " plus the export path, or "MAIL " plus address, subject and PDF
 * path joined by " | ". Before each test the session is logged in and that shared list is emptied.
 * send loads the headers by ID, builds the thread on the event thread, starts it and waits a
 * bounded time for it. The first test also inspects the report request written under abs.home. The
 * second expects a failure message for a supplier that has no mail address.
 */
package obvatia.forms.garment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.garment.PurchaseOrderHeader;
import obvatia.proxy.ProxyAppServer;
import obvatia.server.GarmentMgrStandIn;

/** Sending purchase orders: by file, by regular mail and by e-mail (PDF from the report server); the refusals. */
public class SendPurchaseOrdersThreadTest
{
  @Before
  public void clearSent() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    // The list lives on the class, so entries from an earlier test would otherwise change the
    // counts.
    GarmentMgrStandIn.getSentPurchaseOrders().clear();
  }

  private static void send(boolean resend, long... ids) throws Exception
  {
    ArrayList<PurchaseOrderHeader> orders = new ArrayList<PurchaseOrderHeader>();
    for (long id : ids)
      orders.add(ProxyAppServer.getInstance().getGarmentMgr(null).genericLoad(id, PurchaseOrderHeader.class));
    SendPurchaseOrdersThread[] thread = new SendPurchaseOrdersThread[1];
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        // Checked exceptions from the constructor are wrapped because the Runnable cannot throw
        // them; invokeAndWait then rethrows the failure to the test thread.
        thread[0] = new SendPurchaseOrdersThread(null, orders, resend);
      }
      catch (Exception ex)
      {
        throw new IllegalStateException(ex);
      }
    });
    thread[0].start();
    // Waits at most ten seconds; if the thread is still running after that, the assertions read
    // whatever has been recorded so far.
    thread[0].join(10000);
  }

  @Test
  public void sendsByFileAndByMailWithThePdfOfTheReportServer() throws Exception
  {
    send(false, 14400, 14401);
    List<String> sent = GarmentMgrStandIn.getSentPurchaseOrders();
    // Two orders give three entries: the first is the file export of order 5001 and the third is
    // the mail carrying its PDF.
    assertEquals(3, sent.size());
    assertEquals("FILE " + new File("po/export", "PO5001.txt"), sent.get(0));
    assertEquals("MAIL orders@linensupply.example | Purchase order 5001 | " + new File("po/pdf", "5001.pdf"), sent.get(2));
    // Header 14401 has status 1 after the run, showing that sending updates the stored order.
    assertEquals(1, ProxyAppServer.getInstance().getGarmentMgr(null).genericLoad(14401, PurchaseOrderHeader.class).getStatus());
    File[] reports = new File(System.getProperty("abs.home"), "reports").listFiles();
    String report = new String(Files.readAllBytes(reports[0].toPath()));
    // The report request names PurchaseOrder.rpt and passes EN as the language parameter; the
    // request text itself becomes the assertion message when this check fails.
    assertTrue(report, report.contains("PurchaseOrder.rpt") && report.contains("{?PARAM_LANGUAGECODE} = EN"));
  }

  @Test
  public void supplierWithoutMailAddressIsRefused() throws Exception
  {
    // send runs on its own thread so the test thread stays free to wait for the failure message
    // and close it.
    new Thread(() -> {
      try
      {
        send(false, 14402);
      }
      catch (Exception ex)
      {
        throw new IllegalStateException(ex);
      }
    }).start();
    assertTrue(String.valueOf(SwingProbe.waitForMessage().getMessage()).contains("Failed to send"));
    SwingProbe.close(SwingProbe.waitForMessage());
    // The refused order leaves no MAIL entry in the recorded list.
    assertTrue(GarmentMgrStandIn.getSentPurchaseOrders().stream().noneMatch(s -> s.startsWith("MAIL")));
  }
}
