/*
 * Per-customer settings for one weighing category: whether soiled and clean linen are weighed,
 * whether each is reference-weighed, and an invoice method code. All of it is read through getters
 * only.
 */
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

  /**
   * Declared after the getters above but part of the same record; like the customer and category,
   * none of these fields has a setter.
   */
  private boolean weightSoil;
  private boolean weightClean;
  private int invoiceMethod;
  private boolean referenceWeighing;
  private boolean referenceWeighingSoil;

  public boolean isWeightSoil()
  {
    return weightSoil;
  }

  public boolean isWeightClean()
  {
    return weightClean;
  }

  public int getInvoiceMethod()
  {
    return invoiceMethod;
  }

  public boolean isReferenceWeighing()
  {
    return referenceWeighing;
  }

  public boolean isReferenceWeighingSoil()
  {
    return referenceWeighingSoil;
  }
}
