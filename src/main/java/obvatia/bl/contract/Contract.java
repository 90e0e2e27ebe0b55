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

  private boolean notAllowNonContractEmbTemp;

  /** Whether the contract's customers may use only the contract's emblem templates. */
  public boolean isNotAllowNonContractEmbTemp()
  {
    return notAllowNonContractEmbTemp;
  }
  private boolean nameLabelLayoutPresent;

  /** Whether the contract has a name label layout. */
  public boolean isNameLabelLayoutPresent()
  {
    return nameLabelLayoutPresent;
  }
}
