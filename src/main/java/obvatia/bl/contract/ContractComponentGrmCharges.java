package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

/** The garment charges of a contract (its ID is the contract's). */
public class ContractComponentGrmCharges extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private boolean chargePrepCharge;

  public boolean isChargePrepCharge()
  {
    return chargePrepCharge;
  }
}
