package obvatia.bl.customer;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.AmountPerDay;
import obvatia.bl.PersistentObject;

/** A line of a customer's standard delivery: the amounts delivered per day. */
public class StandardDeliveryLine extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private List<AmountPerDay> allAmounts = new ArrayList<AmountPerDay>();

  public List<AmountPerDay> getAllAmounts()
  {
    return allAmounts;
  }
}
