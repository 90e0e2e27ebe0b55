package obvatia.bl.contract;

import java.io.Serializable;

/** How a contract product is delivered: delayed even exchange and soil count method. */
public class ContractProductOrderDelivery implements Serializable
{
  private static final long serialVersionUID = 1L;

  private int delayedEvenExchange;
  private int soilCountMethod;

  public int getDelayedEvenExchange()
  {
    return delayedEvenExchange;
  }

  public int getSoilCountMethod()
  {
    return soilCountMethod;
  }
}
