package obvatia.bl.database;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

/** A customer for whose invoices an invoice script runs. */
public class DatabaseScriptCustomer extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private DatabaseScript databaseScript;
  private Customer customer;

  public DatabaseScript getDatabaseScript()
  {
    return databaseScript;
  }

  public Customer getCustomer()
  {
    return customer;
  }
}
