/*
 * Fills the grid of an InvoiceHeaderTableForStatus with three invoices and edits column 1, the
 * e-mail status, through its combo box editor. The session is logged in with
 * EDITABLEEMAILSTATUSINV set to 1. Choosing Ready for invoice 11800 stores status 1 and shows
 * Ready. For 11801, a message refuses it and the stored status stays 0. The Sent invoice in the
 * third row is not editable.
 */
package obvatia.forms.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.billing.BillingMgr;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSTable;
import obvatia.swing.table.ABSTableSorter;
import obvatia.swing.table.IABSTableModel;

/** The e-mail status column of the maintain-invoices grid (its form is missing): chosen among the allowed statuses. */
public class InvoiceHeaderSettledTableModelTest
{
  @Test
  public void theEmailStatusIsChosenAndReadyNeedsAnAddress() throws Exception
  {
    TestSession.loggedIn("ADMIN", "EDITABLEEMAILSTATUSINV", "1");
    BillingMgr mgr = ProxyAppServer.getInstance().getBillingMgr(null);
    JABSTable table = SwingProbe.find(new InvoiceHeaderTableForStatus(null, false, false, false, "", false), JABSTable.class).get(0);
    ((IABSTableModel) ((ABSTableSorter) table.getModel()).getModel()).populate(Arrays.asList(mgr.genericLoad(11800,
        InvoiceHeader.class), mgr.genericLoad(11801, InvoiceHeader.class), mgr.genericLoad(11802, InvoiceHeader.class)));
    assertEquals("Sent", table.getValueAt(2, 1));
    assertFalse(table.isCellEditable(2, 1));
    SwingUtilities.invokeAndWait(() -> choose(table, 0, "Ready"));
    assertEquals(1, mgr.genericLoad(11800, InvoiceHeader.class).getEmailStatus());
    assertEquals("Ready", table.getValueAt(0, 1));
    // Queued with invokeLater so the test thread is free to wait for the refusal message while
    // choose is still running.
    SwingUtilities.invokeLater(() -> choose(table, 1, "Ready"));
    JOptionPane message = SwingProbe.waitForMessage();
    assertEquals("The invoice has no e-mail address: its e-mail status can't be Ready.", message.getMessage());
    SwingProbe.close(message);
    assertEquals(0, mgr.genericLoad(11801, InvoiceHeader.class).getEmailStatus());
  }

  /**
   * Starts editing the cell, selects the status in the combo editor and commits the edit.
   */
  private static void choose(JABSTable table, int row, String status)
  {
    table.editCellAt(row, 1);
    ((JComboBox<?>) table.getEditorComponent()).setSelectedItem(status);
    // Selecting an item can end the edit by itself, so stopCellEditing is only called while
    // editing is still going on.
    if (table.isEditing())
      table.getCellEditor().stopCellEditing();
  }
}
