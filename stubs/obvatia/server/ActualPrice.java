package obvatia.server;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.IPOPrice;

/** Stand-in for the application server: the server's actual price of a kind (CUSTOMERPREPCHARGE ...) of an object. */
public class ActualPrice extends PersistentObject implements IPOPrice
{
  private static final long serialVersionUID = 1L;

  private long ownerID;
  private String priceCode;
  private double price;

  public long getOwnerID()
  {
    return ownerID;
  }

  public String getPriceCode()
  {
    return priceCode;
  }

  public double getPrice()
  {
    return price;
  }
}
