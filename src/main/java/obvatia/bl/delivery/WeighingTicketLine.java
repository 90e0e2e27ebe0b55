package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.product.WeighingCategory;

import java.sql.Timestamp;

/** A line of a weighing ticket: one weighed container of a department in a weighing category. */
public class WeighingTicketLine extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private WeighingTicket weighingTicket;
  private short sequenceNumber;
  private ContainerType containerType;
  private Container container;
  private Department department;
  private WeighingCategory weighingCategory;
  private DistributionPoint distributionPoint;
  private double grossWeight;
  private double tareWeight;
  private double soilPortion;
  private boolean chargedClean;
  private boolean chargedSoil;
  private boolean referenceWeighing;
  private String weighingSequenceNr;
  private Timestamp timestamp;

  public WeighingTicketLine()
  {
    setID(-1);
  }

  public WeighingTicket getWeighingTicket()
  {
    return weighingTicket;
  }

  public void setWeighingTicket(WeighingTicket weighingTicket)
  {
    this.weighingTicket = weighingTicket;
  }

  public short getSequenceNumber()
  {
    return sequenceNumber;
  }

  public void setSequenceNumber(short sequenceNumber)
  {
    this.sequenceNumber = sequenceNumber;
  }

  public ContainerType getContainerType()
  {
    return containerType;
  }

  public void setContainerType(ContainerType containerType)
  {
    this.containerType = containerType;
  }

  public Container getContainer()
  {
    return container;
  }

  public void setContainer(Container container)
  {
    this.container = container;
  }

  public Department getDepartment()
  {
    return department;
  }

  public void setDepartment(Department department)
  {
    this.department = department;
  }

  public WeighingCategory getWeighingCategory()
  {
    return weighingCategory;
  }

  public void setWeighingCategory(WeighingCategory weighingCategory)
  {
    this.weighingCategory = weighingCategory;
  }

  public DistributionPoint getDistributionPoint()
  {
    return distributionPoint;
  }

  public void setDistributionPoint(DistributionPoint distributionPoint)
  {
    this.distributionPoint = distributionPoint;
  }

  public double getGrossWeight()
  {
    return grossWeight;
  }

  public void setGrossWeight(double grossWeight)
  {
    this.grossWeight = grossWeight;
  }

  public double getTareWeight()
  {
    return tareWeight;
  }

  public void setTareWeight(double tareWeight)
  {
    this.tareWeight = tareWeight;
  }

  public double getSoilPortion()
  {
    return soilPortion;
  }

  public boolean isChargedClean()
  {
    return chargedClean;
  }

  public void setChargedClean(boolean chargedClean)
  {
    this.chargedClean = chargedClean;
  }

  public boolean isChargedSoil()
  {
    return chargedSoil;
  }

  public void setChargedSoil(boolean chargedSoil)
  {
    this.chargedSoil = chargedSoil;
  }

  public boolean isReferenceWeighing()
  {
    return referenceWeighing;
  }

  public void setReferenceWeighing(boolean referenceWeighing)
  {
    this.referenceWeighing = referenceWeighing;
  }

  public String getWeighingSequenceNr()
  {
    return weighingSequenceNr;
  }

  public void setWeighingSequenceNr(String weighingSequenceNr)
  {
    this.weighingSequenceNr = weighingSequenceNr;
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
