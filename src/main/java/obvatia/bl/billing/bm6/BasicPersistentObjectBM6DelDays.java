package obvatia.bl.billing.bm6;

import obvatia.bl.PersistentObject;

/** Base of the billing-method-6 rows per number of deliveries a week: load percentage per day, circulating-inventory multiplier. */
public class BasicPersistentObjectBM6DelDays extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private int deliveriesPerWeek;
  private double loadPercentPerDay;
  private double circInventoryMultiplier;

  public int getDeliveriesPerWeek()
  {
    return deliveriesPerWeek;
  }

  public double getLoadPercentPerDay()
  {
    return loadPercentPerDay;
  }

  public double getCircInventoryMultiplier()
  {
    return circInventoryMultiplier;
  }
}
