/*
 * Opens the EU invoice print form from menu record 10003. It picks an action and the
 * frequency-and-customer selection. It fills the first frequency, customer 1150 at both ends of
 * the range and the November dates, then presses OK. Reports are written as text files into the
 * reports folder under abs.home. The finalize test first closes the question unanswered and checks
 * that nothing changed. It then presses OK again and answers Yes, which numbers invoice 11521,
 * sets its print date and writes an invoice and an appendix report. The reprint test expects the
 * no-invoice message.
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

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.forms.MainFrame;
import obvatia.forms.customer.JABSCustomerSearchField;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSDateField;
import obvatia.swing.button.JABSOKButton;

/** Print EU invoices: finalizing numbers and prints the customer's open invoices on the dialog's printer; an empty selection is told. */
public class PrintEUInvoicesFormTest
{
  private PrintEUInvoicesForm form;

  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  /**
   * Clicks the first button whose text matches exactly, on the event thread; no match fails with
   * the stream's NoSuchElementException.
   */
  private void click(String text) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> SwingProbe.find(form, AbstractButton.class).stream()
        .filter(b -> text.equals(b.getText())).findFirst().get().doClick());
  }

  /** Opened from the menu; the action chosen, invoices of the frequency for customer 1150 of December. */
  private void select(String action) throws Exception
  {
    TestSession.loggedIn("ADMIN");
    // Creating the folder first keeps listFiles from returning null when the folder is read before
    // any report exists.
    new File(System.getProperty("abs.home"), "reports").mkdirs();
    DTODialogInfo record = ProxyAppServer.getInstance().getApplicationAccessMgr(null)
        .genericGetAll(null, DTODialogInfo.class).stream().filter(d -> d.getID() == 10003).findFirst().get();
    SwingUtilities.invokeAndWait(() -> new MainFrame(null));
    // Queued with invokeLater so this thread can go on to wait for the form's window.
    SwingUtilities.invokeLater(() -> MainFrame.getInstance().openForm(record));
    form = SwingProbe.waitForWindow(PrintEUInvoicesForm.class);
    click(action);
    click("Frequency and customer");
    SwingUtilities.invokeAndWait(() -> {
      SwingProbe.find(form, InvoiceFrequencyComboBox.class).get(0).setSelectedIndex(0);
      List<JABSCustomerSearchField> customers = SwingProbe.find(form, JABSCustomerSearchField.class);
      customers.get(0).setText("1150");
      // Both ends of the customer range are set to 1150.
      customers.get(1).setText("1150");
      List<JABSDateField> dates = SwingProbe.find(form, JABSDateField.class);
      dates.get(0).setText("2026-11-01");
      dates.get(1).setText("2026-11-30");
    });
    SwingProbe.click(SwingProbe.find(form, JABSOKButton.class).get(0));
  }

  /**
   * Re-reads every file each round, up to 100 rounds of 100 ms, until at least two reports are
   * there; on timeout it returns what it has, so the size assertion lists the contents.
   */
  private static List<String> reports() throws Exception
  {
    File folder = new File(System.getProperty("abs.home"), "reports");
    List<String> reports = new ArrayList<String>();
    for (int i = 0; i < 100 && reports.size() < 2; i++)
    {
      Thread.sleep(100);
      reports.clear();
      for (File f : folder.listFiles())
        reports.add(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }
    return reports;
  }

  @Test
  public void finalizesAndPrintsTheInvoiceWithItsAppendixes() throws Exception
  {
    select("Finalize and print final invoices");
    // the question closed with no answer finalizes nothing
    SwingProbe.closeWindow(SwingProbe.waitForMessage());
    Thread.sleep(500);
    // An invoice number of 0 shows that invoice 11521 was not finalized.
    assertEquals(0, ProxyAppServer.getInstance().getBillingMgr(null).genericLoad(11521, InvoiceHeader.class).getInvoiceNumber());
    assertEquals(0, new File(System.getProperty("abs.home"), "reports").listFiles().length);
    // The same selection is submitted again, and this time the question is answered Yes.
    SwingProbe.click(SwingProbe.find(form, JABSOKButton.class).get(0));
    JOptionPane question = SwingProbe.waitForMessage();
    SwingUtilities.invokeAndWait(() -> SwingProbe.find(question, AbstractButton.class).stream()
        .filter(b -> "Yes".equals(b.getText())).findFirst().get().doClick());
    List<String> reports = reports();
    assertEquals(reports.toString(), 2, reports.size());
    String invoice = reports.stream().filter(r -> r.startsWith("report: Invoice.rpt")).findFirst().get();
    // The invoice report goes to the printer OfficePrinter and carries invoice ID 11521 as its
    // parameter.
    assertTrue(invoice, invoice.contains("target: printer OfficePrinter") && invoice.contains("{?PARAM_INVOICEHEADER_IDS} = 11521"));
    String appendix = reports.stream().filter(r -> r.startsWith("report: Appendixes.rpt")).findFirst().get();
    assertTrue(appendix, appendix.contains("copies: 1"));
    InvoiceHeader ih = ProxyAppServer.getInstance().getBillingMgr(null).genericLoad(11521, InvoiceHeader.class);
    // Finalizing gives invoice 11521 the number 115002.
    assertEquals(115002, ih.getInvoiceNumber());
    assertTrue(ih.getPrintDate() != null);
  }

  @Test
  public void tellsWhenNoInvoiceIsSelected() throws Exception
  {
    select("Reprint final invoices");
    JOptionPane message = SwingProbe.waitForMessage();
    assertEquals("No invoice found that meets the selection.", message.getMessage());
  }
}
