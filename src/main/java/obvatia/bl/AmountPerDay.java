package obvatia.bl;

import java.io.Serializable;

/** An amount for one day of the week (day number 1-7). */
public class AmountPerDay implements Serializable
{
  private static final long serialVersionUID = 1L;

  private int dayNumber;
  private double amount;

  public int getDayNumber()
  {
    return dayNumber;
  }

  public double getAmount()
  {
    return amount;
  }
}
