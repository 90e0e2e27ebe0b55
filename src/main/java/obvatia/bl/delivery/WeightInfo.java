/*
 * Carries a weight, the time it was weighed and its weighing category as a plain serializable
 * value. The category is a String rather than the WeighingCategory type that PackingNoteContainer
 * and WeighingTicketLine use, so nothing here links it to a category object.
 */
package obvatia.bl.delivery;

import java.sql.Timestamp;

/** A weight weighed for a customer: the weighing category, the weight and when. */
public class WeightInfo implements java.io.Serializable
{
  private static final long serialVersionUID = 1L;

  private String weighingCategory;
  private double weight;
  private Timestamp timestamp;

  public String getWeighingCategory()
  {
    return weighingCategory;
  }

  public void setWeighingCategory(String weighingCategory)
  {
    this.weighingCategory = weighingCategory;
  }

  public double getWeight()
  {
    return weight;
  }

  public void setWeight(double weight)
  {
    this.weight = weight;
  }

  public Timestamp getTimestamp()
  {
    return timestamp;
  }

  public void setTimestamp(Timestamp timestamp)
  {
    this.timestamp = timestamp;
  }
}
