/*
 * Exercises the correction ticket presentation in a frame of its own, with mode 1 and an empty
 * PackingNote as its current object. newTicketFor chooses the corrected note's number later on the
 * event thread, because that choice can raise a modal message. The tests then either answer that
 * message or, for a valid note, run the wizard, change a line, create the ticket and look for the
 * new PackingNote on the server.
 */
package obvatia.forms.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.delivery.PackingNote;
import obvatia.proxy.ProxyAppServer;

/** Correction tickets (their form is missing: the presentation is opened directly), with the licence gate in force. */
public class JCorrectionTicketTest
{
  private JCorrectionTicket ticket;

  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  /** Logged in, a new ticket shown, the corrected note's number chosen. */
  private void newTicketFor(String correctedNumber) throws Exception
  {
    TestSession.loggedIn("ADMIN");
    SwingUtilities.invokeAndWait(() -> {
      ticket = new JCorrectionTicket(null);
      JFrame frame = new JFrame();
      frame.add(ticket);
      frame.pack();
      frame.setVisible(true);
      // Mode and current object are set after the frame is shown, and the number is chosen only
      // after both.
      ticket.setMode(1);
      ticket.setCurrentObject(new PackingNote());
    });
    // invokeLater keeps a modal message raised by the selection from blocking the test thread; the
    // test's next invokeAndWait runs after this selection.
    SwingUtilities.invokeLater(() -> ticket.srfCorrectionNumber.setSelectedItem(correctedNumber));
  }

  private static List<PackingNote> notes() throws Exception
  {
    return ProxyAppServer.getInstance().getDeliveryMgr(null).genericGetAll(null, PackingNote.class);
  }

  @Test
  public void wizardLinesOfTheCorrectedNoteAreCorrectedAndStored() throws Exception
  {
    newTicketFor("15610");
    SwingUtilities.invokeAndWait(() -> {
      // Choosing note 15610 fills the customer, remark and date from that note, while the reason
      // code stays unset.
      assertFalse(ticket.cmbCorrectionReasonCode.isNotNull());
      assertEquals("15600", ticket.srfCustomer.getText());
      assertEquals("Deliver at the back door", ticket.txtRemark.getText());
      assertEquals("2026-12-01", ticket.txtCorrectionDate.getText());
      ticket.productsTable.btnCorrectionWizard.doClick();
      // Any open cell edit is cancelled before the model value in row 0, column 6 is set directly.
      ticket.productsTable.cancelEditing();
      ((javax.swing.table.TableModel) ticket.productsTable.getTableModel()).setValueAt(-2L, 0, 6);
    });
    // The ticket is expected to be stored under the number after the highest one.
    long number = notes().stream().mapToLong(PackingNote::getNoteNumber).max().getAsLong() + 1;
    // invokeLater is used because creating the ticket shows a modal "not printed" message, which
    // the test closes from its own thread.
    SwingUtilities.invokeLater(() -> {
      ticket.mapScreenToObject(ticket.getCurrentObject());
      // create runs only if validation passes; otherwise nothing is stored and the polling below
      // runs out.
      if (ticket.validateObject())
        try
        {
          ticket.create();
        }
        catch (Exception ex)
        {
          throw new IllegalStateException(ex);
        }
    });
    JOptionPane notPrinted = SwingProbe.waitForMessage();
    assertTrue(String.valueOf(notPrinted.getMessage()).contains("not printed"));
    SwingProbe.close(notPrinted);
    // Polls for up to about five seconds until the new note appears.
    for (int i = 0; i < 100 && notes().stream().noneMatch(pn -> pn.getNoteNumber() == number); i++)
      Thread.sleep(50);
    PackingNote pn = notes().stream().filter(n -> n.getNoteNumber() == number).findFirst().get();
    // The stored note records the correction-ticket origin, the corrected note's ID and the same
    // customer; it has two lines, the first with quantity -2.
    assertEquals(PackingNote.ORIGIN_CORRECTIONTICKET, pn.getOrigin());
    assertEquals(15610, pn.getCorrectionForNoteID());
    assertEquals(15600, pn.getCustomer().getID());
    assertEquals("20", pn.getStatus().getCode());
    assertEquals(2, pn.getAllPackingNoteLines().size());
    assertEquals(-2, pn.getAllPackingNoteLines().get(0).getQuantity());
    assertEquals("TWL", pn.getAllPackingNoteLines().get(0).getProduct().getCode());
  }

  @Test
  public void anInvoicedNoteCannotBeCorrected() throws Exception
  {
    newTicketFor("15613");
    JOptionPane pane = SwingProbe.waitForMessage();
    assertTrue(String.valueOf(pane.getMessage()).contains("already invoiced"));
    SwingProbe.close(pane);
    // An invoiced note is rejected and the selection is left empty.
    SwingUtilities.invokeAndWait(() -> assertNull(ticket.srfCorrectionNumber.getSelectedNote()));
  }

  @Test
  public void aNoteAnotherTicketCorrectsIsCorrectedAgainOnlyWhenConfirmed() throws Exception
  {
    newTicketFor("15616");
    JOptionPane pane = SwingProbe.waitForMessage();
    assertTrue(String.valueOf(pane.getMessage()).contains("Another correction ticket"));
    // Clicks the button at index 1 of the message; polling then waits until no note is selected.
    SwingUtilities.invokeAndWait(() -> SwingProbe.find(pane, javax.swing.AbstractButton.class).get(1).doClick());
    for (int i = 0; i < 100 && onEdtNote() != null; i++)
      Thread.sleep(50);
    assertNull(onEdtNote());
  }

  private PackingNote onEdtNote() throws Exception
  {
    // A one-element array lets the lambda hand back the selected note, and invokeAndWait has
    // written it by the time it is returned.
    PackingNote[] note = new PackingNote[1];
    SwingUtilities.invokeAndWait(() -> note[0] = ticket.srfCorrectionNumber.getSelectedNote());
    return note[0];
  }
}
