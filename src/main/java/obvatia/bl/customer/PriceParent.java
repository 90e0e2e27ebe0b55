package obvatia.bl.customer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import obvatia.bl.PersistentObject;

/** A business object keeping its prices itself: the current price and the price history per kind, always active. */
public abstract class PriceParent extends PersistentObject implements IPriceParent
{
  private static final long serialVersionUID = 1L;

  private Map<Integer, GenericPrice> currentPrices = new HashMap<Integer, GenericPrice>();
  private Map<Integer, ArrayList<GenericPrice>> allPrices;

  public GenericPrice getCurrentPrice(int type)
  {
    return currentPrices.get(type);
  }

  public void setCurrentPrice(int type, GenericPrice price)
  {
    currentPrices.put(type, price);
  }

  public ArrayList<GenericPrice> getAllPrices(int type)
  {
    return allPrices == null ? null : allPrices.get(type);
  }

  public void setAllPrices(int type, List<GenericPrice> prices)
  {
    if (allPrices == null)
      allPrices = new HashMap<Integer, ArrayList<GenericPrice>>();
    allPrices.put(type, prices == null ? null : new ArrayList<GenericPrice>(prices));
  }

  /** Sets (null: clears) the prices of every type. */
  public void setAllPrices(Map<Integer, ArrayList<GenericPrice>> allPrices)
  {
    this.allPrices = allPrices;
  }

  /** Without dates of its own: always active. */
  public java.sql.Date getDateActive()
  {
    return null;
  }

  public java.sql.Date getDateInactive()
  {
    return null;
  }
}
