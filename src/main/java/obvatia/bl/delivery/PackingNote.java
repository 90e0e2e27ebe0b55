package obvatia.bl.delivery;

import java.sql.Date;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.plant.PlantDepartment;

/** A packing (delivery) note of a customer, packed in a container at a plant department. */
public class PackingNote extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private long number;
  private Customer customer;
  private Date deliveryDate;
  private PlantDepartment plantDepartment;
  private int quantity;
  private Container container;
  private obvatia.dto.DTOCode status;
  private String remark;

  public long getNumber()
  {
    return number;
  }

  public Customer getCustomer()
  {
    return customer;
  }

  public Date getDeliveryDate()
  {
    return deliveryDate;
  }

  public PlantDepartment getPlantDepartment()
  {
    return plantDepartment;
  }

  public int getQuantity()
  {
    return quantity;
  }

  public Container getContainer()
  {
    return container;
  }

  public void setContainer(Container container)
  {
    this.container = container;
  }

  /** The note's number (the number field). */
  public long getNoteNumber()
  {
    return number;
  }

  public obvatia.dto.DTOCode getStatus()
  {
    return status;
  }

  public String getRemark()
  {
    return remark;
  }
}
