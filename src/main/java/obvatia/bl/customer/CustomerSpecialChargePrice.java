package obvatia.bl.customer;

/** A customer's price of a special charge (it may be negative: a discount). */
public class CustomerSpecialChargePrice extends GenericPrice
{
  private static final long serialVersionUID = 1L;
}
