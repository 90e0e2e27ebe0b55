package obvatia.bl.contract;

import java.io.Serializable;

/** The billing method 6 part of a contract product: its inventory maintenance percentage. */
public class ContractProductBM6 implements Serializable
{
  private static final long serialVersionUID = 1L;

  private double inventoryMaintPerc;

  public double getInventoryMaintPerc()
  {
    return inventoryMaintPerc;
  }
}
