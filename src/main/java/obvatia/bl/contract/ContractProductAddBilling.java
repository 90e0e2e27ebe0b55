package obvatia.bl.contract;

import java.io.Serializable;

/**
 * The systematic replacement charge of a contract product: its method (1 percentage of the soil count, 2 of the
 * inventory, 4 of the billed quantity) and the percentage of each.
 */
public class ContractProductAddBilling implements Serializable
{
  private static final long serialVersionUID = 1L;

  private int srcMethod;
  private double srcPercentageSoilCount;
  private double srcPercentageInventory;
  private double srcPercentageBilledQty;

  public int getSrcMethod()
  {
    return srcMethod;
  }

  public double getSrcPercentageSoilCount()
  {
    return srcPercentageSoilCount;
  }

  public double getSrcPercentageInventory()
  {
    return srcPercentageInventory;
  }

  public double getSrcPercentageBilledQty()
  {
    return srcPercentageBilledQty;
  }
}
