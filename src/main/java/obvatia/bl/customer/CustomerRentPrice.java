package obvatia.bl.customer;

/** A customer's rent price of a product list line. */
public class CustomerRentPrice extends GenericRentPrice
{
  private static final long serialVersionUID = 1L;

  private ProductListPerCustomer productListPerCustomer;

  public ProductListPerCustomer getProductListPerCustomer()
  {
    return productListPerCustomer;
  }
}
