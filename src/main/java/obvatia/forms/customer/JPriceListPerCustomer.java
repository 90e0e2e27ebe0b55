/*
 * Shows and edits a customer's price and discount grids below a customer search field. jbInit
 * builds twelve CustomerPriceTable grids from a title list, putting the first eight under a prices
 * tab and the last four under a discounts tab. mapObjectToScreen fills or clears every grid from
 * the current customer, and setMode switches all grids between editable and read-only. store
 * writes each grid row back through the customer manager. Nothing is copied from the screen into
 * the customer itself, because the grids hold the edited rows.
 */
package obvatia.forms.customer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.models.customer.CustomerPriceTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSPresentationObject;
import obvatia.util.ABSResourceBundle;

/** The prices and discounts of the customer entered in srfCustomer, one grid per kind; they are changed in the grids. */
public class JPriceListPerCustomer extends JABSPresentationObject
{
  private static final long serialVersionUID = 1L;

  /**
   * Loaded in jbInit; it is transient, so it is not serialized with the form.
   */
  private transient ABSResourceBundle res;
  JABSCustomerSearchField srfCustomer;
  JTabbedPane mainPanel;
  JTabbedPane pricesPanel;
  JTabbedPane discountsPanel;
  CustomerPriceTable priceListPrioritiesTable;
  CustomerPriceTable customerWashPriceTable;
  CustomerPriceTable customerRentPriceTable;
  CustomerPriceTable customerReplacementPriceTable;
  CustomerPriceTable customerSalesPriceTable;
  CustomerPriceTable customerWeightPriceTable;
  CustomerPriceTable emblemTemplateLinePriceTable;
  CustomerPriceTable customerRepairPriceTable;
  CustomerPriceTable discountListPrioritiesTable;
  CustomerPriceTable customerWashDiscountTable;
  CustomerPriceTable customerRentDiscountTable;
  CustomerPriceTable customerWeightDiscountTable;
  /**
   * Holds all twelve grids in title order. Each loop over the form's grids goes through this
   * array, and the named fields above point at its entries.
   */
  private CustomerPriceTable[] tables;

  public JPriceListPerCustomer(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
    // An unsaved Customer gives the form a current object before any customer is picked.
    setCurrentObject(new Customer());
  }

  @Override
  protected void jbInit()
  {
    res = ABSResourceBundle.getBundle("PriceListPerCustomer_Res");
    srfCustomer = new JABSCustomerSearchField(getDialogInfo());
    String[] titles = { "titlePriceListPriorities", "titleWashPrices", "titleRentPrices", "titleReplacementPrices",
        "titleSalesPrices", "titleWeightPrices", "titleEmblemPrices", "titleRepairPrices", "titleDiscountListPriorities",
        "titleWashDiscounts", "titleRentDiscounts", "titleWeightDiscounts" };
    // There is one grid per title, so adding a title adds both a grid and a tab.
    tables = new CustomerPriceTable[titles.length];
    pricesPanel = new JTabbedPane();
    discountsPanel = new JTabbedPane();
    for (int i = 0; i < titles.length; i++)
    {
      // The second argument is the position plus one, so the first grid gets 1 and the last gets
      // 12. Indexes 0 to 7 go to the prices tab and 8 to 11 to the discounts tab. A new price
      // title must therefore be placed before "titleDiscountListPriorities", and the 8 changed
      // with it.
      tables[i] = new CustomerPriceTable(this, i + 1, res.getString(titles[i]));
      (i < 8 ? pricesPanel : discountsPanel).addTab(res.getString(titles[i]), tables[i]);
    }
    // These are fixed positions in the titles array, so reordering the titles means reordering
    // these assignments.
    priceListPrioritiesTable = tables[0];
    customerWashPriceTable = tables[1];
    customerRentPriceTable = tables[2];
    customerReplacementPriceTable = tables[3];
    customerSalesPriceTable = tables[4];
    customerWeightPriceTable = tables[5];
    emblemTemplateLinePriceTable = tables[6];
    customerRepairPriceTable = tables[7];
    discountListPrioritiesTable = tables[8];
    customerWashDiscountTable = tables[9];
    customerRentDiscountTable = tables[10];
    customerWeightDiscountTable = tables[11];
    mainPanel = new JTabbedPane();
    mainPanel.addTab(res.getString("titlePrices"), pricesPanel);
    mainPanel.addTab(res.getString("titleDiscounts"), discountsPanel);
    JPanel customerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    customerPanel.add(new JLabel(res.getString("lblCustomer")));
    customerPanel.add(srfCustomer);
    setLayout(new BorderLayout());
    add(customerPanel, BorderLayout.NORTH);
    add(mainPanel, BorderLayout.CENTER);
  }

  /** Shows the prices of the customer (none for a new one). */
  @Override
  protected void mapObjectToScreen(PersistentObject po)
  {
    for (CustomerPriceTable table : tables)
    {
      // A customer with ID 0 has no stored prices, so its grids are emptied rather than queried;
      // any other ID makes each grid populate itself.
      if (po.getID() == 0)
        table.getTableModel().setDataArray(null);
      else
        table.populate();
    }
  }

  /** The prices are changed in the grids, on their rows. */
  @Override
  protected void mapScreenToObject(PersistentObject po)
  {
  }

  /** In modify mode the prices may be changed in the grids. */
  @Override
  public void setMode(int mode)
  {
    // Calls super first, then brings every grid in line with the mode: only MODE_MODIFY makes the
    // models editable, and cancelEditing is called on each grid before its flag changes.
    super.setMode(mode);
    for (CustomerPriceTable table : tables)
    {
      table.cancelEditing();
      ((CustomerPriceTableModel) table.getTableModel()).setEditable(mode == MODE_MODIFY);
    }
  }

  public void fillDefaultValues()
  {
    // Redraws the grids from the current object, which empties them while that object has ID 0.
    mapObjectToScreen(getCurrentObject());
  }

  /** No extended radio buttons in this form. */
  public void enabledExtendedRadioButtons()
  {
  }

  @Override
  public PersistentObject load(long id) throws Exception
  {
    // Loads the Customer with the given ID through the customer manager.
    return ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericLoad(id, Customer.class);
  }

  /** Stores the prices of all grids. */
  @Override
  public void store() throws Exception
  {
    // Makes one genericUpdate call per row of every grid, grid by grid in title order. Nothing is
    // created or deleted here, so existing rows are only updated.
    for (CustomerPriceTable table : tables)
    {
      for (Object price : table.getTableModel().getDataArray())
        ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericUpdate(price);
    }
  }

  /** The form adds no customers. */
  @Override
  public void create() throws Exception
  {
  }

  /** The form deletes no customers. */
  @Override
  public void remove() throws Exception
  {
  }
}
