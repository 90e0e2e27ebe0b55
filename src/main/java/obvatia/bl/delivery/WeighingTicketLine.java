package obvatia.bl.delivery;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.product.WeighingCategory;

/** A weighing of a weighing ticket: tare, gross weight and soil portion, for a department and weighing category. */
public class WeighingTicketLine extends PersistentObject implements IPOChild
{
  private static final long serialVersionUID = 1L;

  private short sequenceNumber;
  private double tareWeight;
  private float grossWeight;
  private double soilPortion;
  private Department department;
  private WeighingCategory weighingCategory;
  private DistributionPoint distributionPoint;

  public short getSequenceNumber()
  {
    return sequenceNumber;
  }

  public double getTareWeight()
  {
    return tareWeight;
  }

  public float getGrossWeight()
  {
    return grossWeight;
  }

  public void setGrossWeight(float grossWeight)
  {
    this.grossWeight = grossWeight;
  }

  public double getSoilPortion()
  {
    return soilPortion;
  }

  public Department getDepartment()
  {
    return department;
  }

  public WeighingCategory getWeighingCategory()
  {
    return weighingCategory;
  }

  public DistributionPoint getDistributionPoint()
  {
    return distributionPoint;
  }
}
