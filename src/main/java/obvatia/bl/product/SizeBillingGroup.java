package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/** A group of sizes billed at one rent price. */
public class SizeBillingGroup extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String description;

  public String getDescription()
  {
    return description;
  }
}
