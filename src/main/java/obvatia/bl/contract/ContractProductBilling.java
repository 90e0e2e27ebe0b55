package obvatia.bl.contract;

import java.io.Serializable;

/** How a contract product is billed: billing method and minimum turn-around. */
public class ContractProductBilling implements Serializable
{
  private static final long serialVersionUID = 1L;

  private int billingMethod;
  private int minimumTurnAround;

  public int getBillingMethod()
  {
    return billingMethod;
  }

  public int getMinimumTurnAround()
  {
    return minimumTurnAround;
  }
}
