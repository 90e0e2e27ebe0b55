package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;

/** A product on a customer's product list, with the customer's delivery frequency (deliveries a week). */
public class ProductListPerCustomer extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Customer customer;
  private Product product;
  private int deliveryFrequency;

  public Customer getCustomer()
  {
    return customer;
  }

  public Product getProduct()
  {
    return product;
  }

  public int getDeliveryFrequency()
  {
    return deliveryFrequency;
  }
}
