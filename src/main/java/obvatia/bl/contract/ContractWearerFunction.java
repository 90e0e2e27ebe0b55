package obvatia.bl.contract;

import obvatia.bl.garment.WearerFunction;

/** A wearer function of a contract; existAvailableCustomers: not all of the contract's customers have it. */
public class ContractWearerFunction extends WearerFunction
{
  private static final long serialVersionUID = 1L;

  private boolean existAvailableCustomers;

  public boolean isExistAvailableCustomers()
  {
    return existAvailableCustomers;
  }
}
