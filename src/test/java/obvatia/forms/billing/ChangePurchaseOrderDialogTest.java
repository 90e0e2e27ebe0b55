/*
 * Builds ChangePurchaseOrderDialog over a MaintainInvoiceHeaderDialog subclass. Its presentation
 * object skips jbInit, mapObjectToScreen and refreshLines, and its
 * destroyChangePurchaseOrderDialog only sets a flag. The dialog receives invoice 11613 and
 * customer 10040. Each test edits column 2 of the dialog's table and presses OK. The test then
 * checks the flag and the PO numbers reloaded through the contract manager.
 */
package obvatia.forms.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Customer;
import obvatia.dto.contract.DTOContractPONumber;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.button.JABSOKButton;

/** Changing the contract PO numbers of an unsettled invoice from the maintain-invoices dialog (whose form is missing). */
public class ChangePurchaseOrderDialogTest
{
  /**
   * Set only when the dialog asks its parent to destroy it; stays false when processing is
   * refused.
   */
  private boolean destroyed;
  private ChangePurchaseOrderDialog dialog;

  @Test
  public void changesThePONumberOfAContractOnTheInvoice() throws Exception
  {
    open();
    JABSOKButton ok = SwingProbe.find(dialog, JABSOKButton.class).get(0);
    JTable table = SwingProbe.find(dialog, JTable.class).get(0);
    // Two rows are shown, and OK stays disabled until a cell is edited.
    assertEquals(2, table.getRowCount());
    assertFalse(ok.isEnabled());
    SwingUtilities.invokeAndWait(() -> table.setValueAt("PO-101", 0, 2));
    assertTrue(ok.isEnabled());
    SwingUtilities.invokeAndWait(ok::doClick);
    assertTrue(destroyed);
    // Only the edited row's record 11614 changes; 11615 keeps its number.
    assertEquals("PO-101", ProxyAppServer.getInstance().getContractMgr(null).genericLoad(11614, DTOContractPONumber.class).getPONumber());
    assertEquals("PO-200", ProxyAppServer.getInstance().getContractMgr(null).genericLoad(11615, DTOContractPONumber.class).getPONumber());
  }

  @Test
  public void refusesToProcessWhenNoPONumberChanged() throws Exception
  {
    open();
    JTable table = SwingProbe.find(dialog, JTable.class).get(0);
    // Writing back the value row 0 already held still enables OK, but processing reports that
    // nothing changed.
    SwingUtilities.invokeAndWait(() -> table.setValueAt("PO-100", 0, 2));
    SwingProbe.click(SwingProbe.find(dialog, JABSOKButton.class).get(0));
    JOptionPane message = SwingProbe.waitForMessage();
    assertEquals("No PO number was changed.", message.getMessage());
    SwingProbe.close(message);
    assertFalse(destroyed);
  }

  private void open() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    InvoiceHeader invoice = ProxyAppServer.getInstance().getBillingMgr(null).genericLoad(11613, InvoiceHeader.class);
    Customer customer = ProxyAppServer.getInstance().getCustomerMgr(null).genericLoad(10040, Customer.class);
    SwingUtilities.invokeAndWait(() ->
    {
      MaintainInvoiceHeaderDialog parent = new MaintainInvoiceHeaderDialog(null, 0, null)
      {
        protected JABSPresentationObjectGeneric createPresentationObject()
        {
          return new JMaintainInvoiceHeader(null)
          {
            // Empty overrides keep the header form from building its components, mapping an object
            // or reloading lines.
            protected void jbInit()
            {
            }

            protected void mapObjectToScreen(obvatia.bl.PersistentObject po)
            {
            }

            public void refreshLines()
            {
            }
          };
        }

        public void destroyChangePurchaseOrderDialog()
        {
          destroyed = true;
        }
      };
      dialog = new ChangePurchaseOrderDialog(null, parent, 2);
      // The parent presentation is the object created by the overridden createPresentationObject,
      // cast back to JMaintainInvoiceHeader.
      dialog.setParentPresentation((JMaintainInvoiceHeader) parent.getPresentationObject());
      dialog.setInvoiceData(customer, invoice);
    });
  }
}

