/*
 * A grid of one kind of customer prices for the customer shown by the parent price-list form.
 * getCollection selects rows by the parent object's ID and by the kind fixed at construction, and
 * CustomerPriceTableModel shows them. deleteRecord removes a price by its ID on the server.
 */
package obvatia.forms.customer;

import java.util.Collection;

import obvatia.bl.customer.CustomerPrice;
import obvatia.models.customer.CustomerPriceTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.SelectionCriteria;

/** The grid of one kind of prices (or discounts) of the customer of the price list per customer. */
public class CustomerPriceTable extends JABSTablePanel
{
  private static final long serialVersionUID = 1L;

  private final int kind;

  public CustomerPriceTable(JPriceListPerCustomer parent, int kind, String title)
  {
    super(parent.getDialogInfo(), false, 32);
    this.kind = kind;
    setTitle(title);
    // Setting the parent is what lets getParentObject in getCollection resolve to the parent
    // form's customer.
    setParentPresentationObject(parent);
  }

  @Override
  public Collection getCollection(SelectionCriteria conditions) throws Exception
  {
    SelectionCriteria sc = new SelectionCriteria();
    // The conditions passed in are ignored. Rows are selected only by this customer and this
    // table's kind.
    sc.addCondition("customerID", SelectionCriteria.EQUAL, getParentObject().getID(), SelectionCriteria.AND);
    sc.addCondition("kind", SelectionCriteria.EQUAL, kind, SelectionCriteria.AND);
    return ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericGetAll(sc, CustomerPrice.class);
  }

  @Override
  protected IABSTableModel initTableModel()
  {
    return new CustomerPriceTableModel();
  }

  @Override
  protected DataEntryFormIC createDataEntryDialog()
  {
    // There is no entry dialog, so prices are not entered through this table.
    return null;
  }

  @Override
  public void deleteRecord(long id) throws Exception
  {
    ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericDelete(id, CustomerPrice.class);
  }
}
