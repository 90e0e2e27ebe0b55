package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.WeighingCategory;

/** A weighing category a customer's linen is weighed in. */
public class WeighingCategoryPerCustomer extends PersistentObject
{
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
