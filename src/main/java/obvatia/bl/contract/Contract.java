package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

/** A contract of customers for textile services. */
public class Contract extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String code;
  private String description;

  public String getCode()
  {
    return code;
  }

  public String getDescription()
  {
    return description;
  }

  private boolean notAllowNonContractEmbTemp;

  /** Whether the contract's customers may use only the contract's emblem templates. */
  public boolean isNotAllowNonContractEmbTemp()
  {
    return notAllowNonContractEmbTemp;
  }

  private obvatia.bl.customer.Currency currency;
  private boolean nameLabelLayoutPresent;

  public obvatia.bl.customer.Currency getCurrency()
  {
    return currency;
  }

  /** Whether the contract has a name label layout. */
  public boolean isNameLabelLayoutPresent()
  {
    return nameLabelLayoutPresent;
  }
}
