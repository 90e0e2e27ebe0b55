/*
 * Extends CustomerLink with a name and billing info; the customer number is kept by the parent
 * class rather than in a field here.
 */
package obvatia.dto.customer;

import obvatia.bl.customer.CustomerLink;

/** A customer's number and name. */
public class DTOCustomer extends CustomerLink
{
  private static final long serialVersionUID = 1L;

  private String name;
  private DTOCustomerBillingInfo dtoCustomerBillingInfo;

  /**
   * Delegates to the inherited setCustomerNumber, so the number lives in CustomerLink.
   */
  public void setNumber(long number)
  {
    setCustomerNumber(number);
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public DTOCustomerBillingInfo getDTOCustomerBillingInfo()
  {
    return dtoCustomerBillingInfo;
  }
}
