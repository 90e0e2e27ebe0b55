package obvatia.bl.delivery;

import java.sql.Date;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.plant.PlantDepartment;

/** A packing (delivery) note of a customer, packed in a container at a plant department. */
public class PackingNote extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private long noteNumber;
  private Customer customer;
  private Date deliveryDate;
  private PlantDepartment plantDepartment;
  private int quantity;
  private Container container;

  public PackingNote()
  {
  }

  /** A new packing note of the customer with the quantity, delivered today from the plant department. */
  public PackingNote(long noteNumber, Customer customer, PlantDepartment plantDepartment, int quantity)
  {
    this.noteNumber = noteNumber;
    this.customer = customer;
    this.plantDepartment = plantDepartment;
    this.quantity = quantity;
    deliveryDate = new Date(System.currentTimeMillis());
  }

  public long getNoteNumber()
  {
    return noteNumber;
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
}
