/*
 * Pairs one customer with one weighing category; both fields are private and have only getters
 * here, so nothing in this class changes them.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.product.WeighingCategory;

/** A weighing category a customer's deliveries are weighed in. */
public class WeighingCategoryPerCustomer extends PersistentObject
{
  /**
   * The fixed serial version keeps serialized instances readable as long as the fields stay the
   * same.
   */
  private static final long serialVersionUID = 1L;

  private Customer customer;
  private WeighingCategory weighingCategory;

  public Customer getCustomer()
  {
    return customer;
  }

  public WeighingCategory getWeighingCategory()
  {
    return weighingCategory;
  }
}
