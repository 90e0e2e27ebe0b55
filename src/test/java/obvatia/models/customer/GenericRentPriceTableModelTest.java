/*
 * Loads customer rent price 12720 as ADMIN and puts it alone in a rent-price table model built
 * with the PriceListPerCustomer dialog info. One test checks the values derived from the price and
 * what editing a cell does to it. The other compares which cells the customer and the contract
 * variants of the model let the user edit.
 */
package obvatia.models.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import obvatia.TestSession;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.CustomerRentPrice;
import obvatia.proxy.ProxyAppServer;

/** Rent price histories of a customer and of a contract (the price forms that show them are missing). */
public class GenericRentPriceTableModelTest
{
  private final DTODialogInfo info = new DTODialogInfo("PriceListPerCustomer", "Prices", "", false);

  @Test
  public void aPriceWithoutCoefficientTakesTheContractCoefficientOfItsCustomer() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    CustomerRentPrice crp = ProxyAppServer.getInstance().getCustomerMgr(null).genericLoad(12720, CustomerRentPrice.class);
    GenericRentPriceTableModel model = new GenericRentPriceTableModel(info);
    model.setDataArray(new ArrayList<Object>(Arrays.asList(crp)));
    // The price has no coefficient of its own, so column 11 shows 1.2, taken from its customer's
    // contract; column 12 shows 12.3.
    assertEquals(1.2, (Double) model.getValueAt(0, 11), 0.0001);
    assertEquals(12.3, (Double) model.getValueAt(0, 12), 0.0001);
    // The string "3" written into column 9 is stored on the object as 3 changes per week, the
    // object's flag becomes 'U', and the model reports an edit.
    model.setValueAt("3", 0, 9);
    assertEquals(3, crp.getChangesPerWeek());
    assertEquals('U', crp.getDbFlag());
    assertTrue(model.isAnythingEdited());
  }

  @Test
  public void aContractRentPriceOfAnotherPriceListKeepsItsPriceEditable() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    CustomerRentPrice crp = ProxyAppServer.getInstance().getCustomerMgr(null).genericLoad(12720, CustomerRentPrice.class);
    GenericRentPriceTableModel customerModel = new GenericRentPriceTableModel(info);
    GenericContractRentPriceTableModel contractModel = new GenericContractRentPriceTableModel(info);
    customerModel.setDataArray(new ArrayList<Object>(Arrays.asList(crp)));
    contractModel.setDataArray(new ArrayList<Object>(Arrays.asList(crp)));
    // The same object gives different answers in the two models: column 1 is read-only in the
    // customer model but editable in the contract model, and column 0 is read-only there.
    assertFalse(customerModel.isCellEditable(0, 1));
    assertTrue(contractModel.isCellEditable(0, 1));
    assertFalse(contractModel.isCellEditable(0, 0));
  }
}
