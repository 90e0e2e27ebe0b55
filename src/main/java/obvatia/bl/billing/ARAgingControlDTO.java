package obvatia.bl.billing;

import java.io.Serializable;

/** The open amounts of a customer per age (current, 30, 60, 90, 120 days) and its unapplied credits. */
public class ARAgingControlDTO implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final double[] amounts = new double[6];

  /** Adds the amount to the bucket: 0 current, 1..4 the 30..120 days buckets, 5 unapplied credits. */
  public void add(int bucket, double amount)
  {
    amounts[bucket] += amount;
  }

  public double getAmountCurrent()
  {
    return amounts[0];
  }

  public double getAmount30()
  {
    return amounts[1];
  }

  public double getAmount60()
  {
    return amounts[2];
  }

  public double getAmount90()
  {
    return amounts[3];
  }

  public double getAmount120()
  {
    return amounts[4];
  }

  public double getAmountUnapplied()
  {
    return amounts[5];
  }
}
