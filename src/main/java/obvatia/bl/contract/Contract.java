package obvatia.bl.contract;

import obvatia.bl.customer.Currency;
import obvatia.bl.PersistentObject;

/** A contract of customers for textile services. */
public class Contract extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String code;
  private String description;
  private Currency currency;

  public String getCode()
  {
    return code;
  }

  public String getDescription()
  {
    return description;
  }

  public Currency getCurrency()
  {
    return currency;
  }
}
