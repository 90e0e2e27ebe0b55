package obvatia.bl.delivery;

import java.util.List;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.garment.Stay;

/** An exchange cart: a container that goes to a distribution point of a customer and comes back, with its stay. */
public class ExchangeCart extends PersistentObject
{
  private static final long serialVersionUID = 1L;
  private double cleanReturnWeight;

  private Container container;
  private DistributionPoint distributionPoint;
  private Stay stay;
  private int replacementType;
  private List exchangeCartDeliveryStopList;

  public Container getContainer()
  {
    return container;
  }

  public DistributionPoint getDistributionPoint()
  {
    return distributionPoint;
  }

  public Stay getStay()
  {
    return stay;
  }

  public void setStay(Stay stay)
  {
    this.stay = stay;
  }

  public int getReplacementType()
  {
    return replacementType;
  }

  public List getExchangeCartDeliveryStopList()
  {
    return exchangeCartDeliveryStopList;
  }


  /** The weight weighed at the clean return. */
  public double getCleanReturnWeight()
  {
    return cleanReturnWeight;
  }
}
