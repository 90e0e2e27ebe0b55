/*
 * Loads the activities of customer 12722 as ADMIN into a CustomerActivitiesTableModel and checks
 * its single row's values by column index. It also checks which columns the model marks as shown.
 */
package obvatia.models.plant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

import obvatia.TestSession;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.CustomerActivities;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.SelectionCriteria;

/** The activities of a customer (the customer-activities table that shows them is missing). */
public class CustomerActivitiesTableModelTest
{
  @Test
  public void anActivityShowsItsUnitsAndTheColumnsOfModulesNotLicensedStayHidden() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    SelectionCriteria sc = new SelectionCriteria();
    // The criteria keep only rows whose CUSTOMER_ID equals 12722.
    sc.addCondition("CUSTOMER_ID", SelectionCriteria.EQUAL, 12722L, SelectionCriteria.AND);
    CustomerActivitiesTableModel model = new CustomerActivitiesTableModel(new DTODialogInfo("Customer", "Customers", "", false));
    model.setDataArray(new ArrayList<CustomerActivities>(
        ProxyAppServer.getInstance().getCustomerMgr(null).genericGetAll(sc, CustomerActivities.class)));
    assertEquals(1, model.getRowCount());
    assertEquals("WASH", model.getValueAt(0, 1));
    assertEquals("North laundry", model.getValueAt(0, 8));
    // Column 14 holds TRUE, yet the model marks it, like column 0, as not to be shown, while
    // column 9 is shown; column 26 is null.
    assertEquals(Boolean.TRUE, model.getValueAt(0, 14));
    assertEquals("REF-1", model.getValueAt(0, 22));
    assertNull(model.getValueAt(0, 26));
    assertFalse(model.isColumnSuposeToShow(0));
    assertTrue(model.isColumnSuposeToShow(9));
    assertFalse(model.isColumnSuposeToShow(14));
  }
}
