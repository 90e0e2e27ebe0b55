package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/** A distribution point of a customer's department. */
public class DistributionPoint extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private long distributionPointNumber;
  private String description;

  public long getDistributionPointNumber()
  {
    return distributionPointNumber;
  }

  public String getDescription()
  {
    return description;
  }
}
