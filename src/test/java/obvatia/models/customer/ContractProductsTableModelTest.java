/*
 * Loads contract product 12750 as ADMIN, puts it alone in a ContractProductsTableModel and checks
 * its cell values by column index. It also checks that the model marks column 18 as not to be
 * shown.
 */
package obvatia.models.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import obvatia.TestSession;
import obvatia.bl.contract.ContractProduct;
import obvatia.proxy.ProxyAppServer;

/** The products of a contract (the contract products grid that shows them is missing). */
public class ContractProductsTableModelTest
{
  @Test
  public void aProductShowsItsBillingAndOnlyThePercentageOfItsReplacementMethod() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    ContractProduct cp = ProxyAppServer.getInstance().getContractMgr(null).genericLoad(12750, ContractProduct.class);
    ContractProductsTableModel model = new ContractProductsTableModel();
    model.setDataArray(new ArrayList<Object>(Arrays.asList(cp)));
    assertEquals("TWL", model.getValueAt(0, 0));
    // Column 6 is null for this product, column 15 holds 3, and columns 16 and 22 hold empty
    // strings, while column 21 holds the percentage 2.5.
    assertNull(model.getValueAt(0, 6));
    assertEquals(3, model.getValueAt(0, 15));
    assertEquals("", model.getValueAt(0, 16));
    assertEquals(2.5, (Double) model.getValueAt(0, 21), 0.001);
    assertEquals("", model.getValueAt(0, 22));
    assertFalse(model.isColumnSuposeToShow(18));
  }
}
