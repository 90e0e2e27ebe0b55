package obvatia.forms.customer;

import obvatia.bl.customer.Customer;
import obvatia.swing.JABSRedisplayField;

/** Shows a customer's number and name, read-only. */
public class JABSRedisplayCustomer extends JABSRedisplayField
{
  private static final long serialVersionUID = 1L;

  public void setCustomer(Customer customer)
  {
    if (customer == null)
      setText("");
    else
      setText(String.valueOf(customer.getNumber()), customer.getName());
  }
}
