/*
 * Exposes a cluster's code, description and invoice frequency through getters only; nothing in
 * this class sets them, so each stays null unless filled some other way, such as deserialization.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceFrequency;

/** A cluster of customers invoiced together, with its invoice frequency. */
public class Cluster extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String code;
  private String description;
  private InvoiceFrequency invoiceFrequency;

  public String getCode()
  {
    return code;
  }

  public String getDescription()
  {
    return description;
  }

  public InvoiceFrequency getInvoiceFrequency()
  {
    return invoiceFrequency;
  }
}
