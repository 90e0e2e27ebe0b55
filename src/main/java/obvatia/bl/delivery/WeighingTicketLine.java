/*
 * Holds one weighing of a weighing ticket: tare and gross weight, soil portion, the department,
 * distribution point and weighing category it was made for, the container or container type, three
 * charge and reference flags, and a time stamp. No weight is computed here, neither a net weight
 * from gross minus tare nor the soil portion, which has a getter but no setter. setWeighingTicket
 * does not add the line to the ticket's own list of lines, so both links have to be set
 * separately. Each new line starts with ID -1 from the constructor.
 */
package obvatia.bl.delivery;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.product.WeighingCategory;
import java.sql.Timestamp;

/** A weighing of a weighing ticket: tare, gross weight and soil portion, for a department and weighing category. */
public class WeighingTicketLine extends PersistentObject implements IPOChild
{
  private static final long serialVersionUID = 1L;

  /**
   * A short, so it holds at most 32767; weighingSequenceNr is a separate String and is not derived
   * from it.
   */
  private short sequenceNumber;
  private double tareWeight;
  private double grossWeight;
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

  public double getGrossWeight()
  {
    return grossWeight;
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


  private WeighingTicket weighingTicket;
  /**
   * Both a container type and a concrete container can be set, and nothing here checks that the
   * container matches the type.
   */
  private ContainerType containerType;
  private Container container;
  /**
   * Three independent flags; nothing here keeps chargedClean and chargedSoil from both being true.
   */
  private boolean chargedClean;
  private boolean chargedSoil;
  private boolean referenceWeighing;
  private String weighingSequenceNr;
  /**
   * Kept in its own field, unlike PackingNote.setTimestamp, which hands its value to
   * setLastChange.
   */
  private Timestamp timestamp;

  public WeighingTicketLine()
  {
    // Starts at ID -1, like a new WeighingTicket.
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

  public void setDepartment(Department department)
  {
    this.department = department;
  }

  public void setWeighingCategory(WeighingCategory weighingCategory)
  {
    this.weighingCategory = weighingCategory;
  }

  public void setDistributionPoint(DistributionPoint distributionPoint)
  {
    this.distributionPoint = distributionPoint;
  }

  public void setGrossWeight(double grossWeight)
  {
    this.grossWeight = grossWeight;
  }

  public void setTareWeight(double tareWeight)
  {
    this.tareWeight = tareWeight;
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
