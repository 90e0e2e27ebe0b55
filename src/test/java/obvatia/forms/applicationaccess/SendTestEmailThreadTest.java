/*
 * Runs SendTestEmailThread to completion and checks both the mails EmailMgrStandIn records and the
 * text of the progress window. send builds the thread on the event thread, then starts and joins
 * it. The mail list is therefore final once send returns. The progress text is still polled, for
 * up to five seconds.
 */
package obvatia.forms.applicationaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.plant.Plant;
import obvatia.proxy.ProxyAppServer;
import obvatia.server.EmailMgrStandIn;
import obvatia.util.JGenerationProgress;

/** Sending a test e-mail: the server stand-in records the mail, the progress window shows its messages. */
public class SendTestEmailThreadTest
{
  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  private static SendTestEmailThread send(String to) throws Exception
  {
    // The first plant returned is used. The expected subject in the first test assumes it is named
    // "Main plant".
    Plant plant = ProxyAppServer.getInstance().getApplicationAccessMgr(null).genericGetAll(null, Plant.class).get(0);
    SendTestEmailThread[] thread = new SendTestEmailThread[1];
    SwingUtilities.invokeAndWait(() -> thread[0] = new SendTestEmailThread(plant, to, 2));
    thread[0].start();
    thread[0].join();
    return thread[0];
  }

  @Test
  public void theMailIsRecordedAndReported() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    // The mail count is taken before sending, so the new mail sits at index before regardless of
    // mails from earlier tests.
    int before = EmailMgrStandIn.getSentMails().size();
    send("office@example.com");
    assertEquals("office@example.com | Test mail of plant Main plant | 2097152",
        EmailMgrStandIn.getSentMails().get(before));
    JGenerationProgress progress = SwingProbe.waitForWindow(JGenerationProgress.class);
    assertEquals("Send test e-mail", progress.getTitle());
    JTextArea messages = SwingProbe.find(progress, JTextArea.class).get(0);
    // Up to 50 polls 100 ms apart, because the progress text may appear after the thread has
    // finished.
    for (int i = 0; i < 50 && !messages.getText().contains("Test mail sent to office@example.com"); i++)
      Thread.sleep(100);
    assertTrue(messages.getText().contains("Test mail sent to office@example.com"));
  }

  @Test
  public void anInvalidAddressSendsNothingAndTheProgressShowsTheError() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    int before = EmailMgrStandIn.getSentMails().size();
    send("office.example.com");
    // An address with no at sign sends nothing, so the recorded count is unchanged.
    assertEquals(before, EmailMgrStandIn.getSentMails().size());
    JGenerationProgress progress = SwingProbe.waitForWindow(JGenerationProgress.class);
    JTextArea messages = SwingProbe.find(progress, JTextArea.class).get(0);
    for (int i = 0; i < 50 && !messages.getText().contains("Invalid e-mail address"); i++)
      Thread.sleep(100);
    assertTrue(messages.getText().contains("Invalid e-mail address: office.example.com"));
  }
}
