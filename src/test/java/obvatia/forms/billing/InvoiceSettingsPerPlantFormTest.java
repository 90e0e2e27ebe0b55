/*
 * Opens the per-plant invoice settings form from menu record 10001 and changes the plant's invoice
 * frequencies through the available-frequencies dialog. It then sets the e-mail and saves. Checks
 * then read back from the billing and plant managers: the document type 1 frequencies, the table's
 * row count, plant 1's e-mail and the document type 2 frequencies. The button helper searches any
 * container, so it serves both the form and the dialog.
 */
package obvatia.forms.billing;

import static org.junit.Assert.assertEquals;

import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.billing.PlantInvoiceFrequency;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.button.JABSOKButton;
import obvatia.util.SelectionCriteria;

/** Invoice settings per plant: the plant's frequencies are chosen in the available-options dialog and saved with the e-mail. */
public class InvoiceSettingsPerPlantFormTest
{
  private InvoiceSettingsPerPlantForm form;

  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  /**
   * Matches on visible text or tooltip, so it finds buttons labelled either way; the first match
   * is returned and no match fails the test.
   */
  private static AbstractButton button(Container c, String text)
  {
    for (AbstractButton b : SwingProbe.find(c, AbstractButton.class))
      if (text.equals(b.getText()) || text.equals(b.getToolTipText()))
        return b;
    throw new AssertionError("No button " + text);
  }

  @Test
  public void removesAndAddsInvoiceFrequenciesAndSavesTheEMail() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    DTODialogInfo record = ProxyAppServer.getInstance().getApplicationAccessMgr(null)
        .genericGetAll(null, DTODialogInfo.class).stream().filter(d -> d.getID() == 10001).findFirst().get();
    // openForm's returned form is cast and kept; the whole opening runs on the event thread.
    SwingUtilities.invokeAndWait(() -> form = (InvoiceSettingsPerPlantForm) new MainFrame(null).openForm(record));
    PlantInvoiceFrequencyTable invoices = SwingProbe.find(form, PlantInvoiceFrequencyTable.class).get(0);
    // One frequency row before any change.
    assertEquals(1, invoices.getTableModel().getRowCount());
    SwingProbe.click(button(invoices, "Add"));
    // The Add click opens the dialog, which is waited for as its own window.
    AvailableInvoiceFrequencies dialog = SwingProbe.waitForWindow(AvailableInvoiceFrequencies.class);
    SwingUtilities.invokeAndWait(() -> {
      // The steps run in this order in one event-thread task: << first, then the first row of the
      // dialog's first table is selected and moved with >, then OK closes the dialog.
      button(dialog, "<<").doClick();
      SwingProbe.find(dialog, JTable.class).get(0).setRowSelectionInterval(0, 0);
      button(dialog, ">").doClick();
      SwingProbe.find(dialog, JABSOKButton.class).get(0).doClick();
    });
    SwingUtilities.invokeAndWait(() -> {
      SwingProbe.find(form, JTextField.class).get(0).setText("billing@plant.example");
      button(form, "Save").doClick();
    });
    // Only the frequencies with document type 1 are read here.
    List<PlantInvoiceFrequency> stored = new ArrayList<>(ProxyAppServer.getInstance().getBillingMgr(null)
        .getAllPlantInvoiceFrequencys(documentType(1)));
    assertEquals(1, stored.size());
    assertEquals("Monthly", stored.get(0).getInvoiceFrequency().getDescription());
    assertEquals(1, invoices.getTableModel().getRowCount());
    assertEquals("billing@plant.example", ProxyAppServer.getInstance().getPlantMgr(null).getEmailByPlantId(1));
    // Frequencies of document type 2 are unaffected and stay at one entry.
    assertEquals(1, ProxyAppServer.getInstance().getBillingMgr(null).getAllPlantInvoiceFrequencys(documentType(2)).size());
  }

  /**
   * Builds a selection with a single equality condition on documentType.
   */
  private static SelectionCriteria documentType(int type)
  {
    SelectionCriteria sc = new SelectionCriteria();
    sc.addCondition("documentType", SelectionCriteria.EQUAL, type, SelectionCriteria.AND);
    return sc;
  }
}
