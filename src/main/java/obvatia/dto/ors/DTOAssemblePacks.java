package obvatia.dto.ors;

import java.sql.Date;
import java.util.List;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.PlantDepartment;
import obvatia.dto.DTONumber;

/**
 * A row of the OR pack assembly: an order line (a pack product ordered for a distribution point), or the lines of a
 * customer or distribution point summed up; what is still to do is ordered minus assembled.
 */
public class DTOAssemblePacks extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private DTONumber customer;
  private DTONumber distributionPoint;
  private DTONumber department;
  private PlantDepartment plantDepartment;
  private Date productionDate;
  private Date deliveryDate;
  private long packingNoteNumber;
  private String productCode;
  private String productDescription;
  private String finMethodColor;
  private int orderedQuantity;
  private int assembledQuantity;
  private boolean processedByAnotherWorkstation;
  private List<DTOAssemblePackContents> packContents;

  public DTOAssemblePacks()
  {
  }

  /** The row of the line's customer (groupType 1) or distribution point (2), with no quantities yet. */
  public DTOAssemblePacks(DTOAssemblePacks line, int groupType)
  {
    customer = line.customer;
    if (groupType == 2)
    {
      distributionPoint = line.distributionPoint;
      department = line.department;
    }
    setID(groupType == 1 ? customer.getID() : distributionPoint.getID());
  }

  /** Adds the line's quantities to this row. */
  public void addQuantities(DTOAssemblePacks line)
  {
    orderedQuantity += line.orderedQuantity;
    assembledQuantity += line.assembledQuantity;
  }

  public void setAssembledQuantity(int assembledQuantity)
  {
    this.assembledQuantity = assembledQuantity;
  }

  public DTONumber getCustomer()
  {
    return customer;
  }

  public DTONumber getDistributionPoint()
  {
    return distributionPoint;
  }

  public DTONumber getDepartment()
  {
    return department;
  }

  public PlantDepartment getPlantDepartment()
  {
    return plantDepartment;
  }

  public Date getProductionDate()
  {
    return productionDate;
  }

  public Date getDeliveryDate()
  {
    return deliveryDate;
  }

  public long getPackingNoteNumber()
  {
    return packingNoteNumber;
  }

  public String getProductCode()
  {
    return productCode;
  }

  public String getProductDescription()
  {
    return productDescription;
  }

  public String getFinMethodColor()
  {
    return finMethodColor;
  }

  public int getOrderedQuantity()
  {
    return orderedQuantity;
  }

  public int getAssembledQuantity()
  {
    return assembledQuantity;
  }

  public int getToDoQuantity()
  {
    return orderedQuantity - assembledQuantity;
  }

  public boolean isProcessedByAnotherWorkstation()
  {
    return processedByAnotherWorkstation;
  }

  public List<DTOAssemblePackContents> getPackContents()
  {
    return packContents;
  }
}
