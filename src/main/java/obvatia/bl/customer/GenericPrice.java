package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/** A price valid for an object (wearer function, emblem ...). */
public class GenericPrice extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private double price;

  public double getPrice()
  {
    return price;
  }
}
