package obvatia.bl.customer;

/** A wash price of a general (contract) price list. */
public class GeneralWashPrice extends GenericWashPrice
{
  private static final long serialVersionUID = 1L;
}
