package obvatia.bl.delivery;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.Customer;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.PlantDepartment;

/** A packing (delivery) note of a customer, processed by a business unit and shipped in a container. */
public class PackingNote extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private long noteNumber;
  private BusinessUnit processBU;
  private Status status;
  private Customer customer;
  private Date deliveryDate;
  private double totalCalculatedWeight;
  private double weight;
  private long containerID;
  private Workstation inProcessAtWorkstation;
  private List<PackingNoteLine> lines = new ArrayList<PackingNoteLine>();

  public long getNoteNumber()
  {
    return noteNumber;
  }

  public BusinessUnit getProcessBU()
  {
    return processBU;
  }

  public Status getStatus()
  {
    return status;
  }

  public void setStatus(Status status)
  {
    this.status = status;
  }

  public Customer getCustomer()
  {
    return customer;
  }

  public Date getDeliveryDate()
  {
    return deliveryDate;
  }

  /** The weight of the note's lines. */
  public double getTotalCalculatedWeight()
  {
    return totalCalculatedWeight;
  }

  public void setTotalCalculatedWeight(double totalCalculatedWeight)
  {
    this.totalCalculatedWeight = totalCalculatedWeight;
  }

  /** The weighed weight of the note's share of its container. */
  public double getWeight()
  {
    return weight;
  }

  public void setWeight(double weight)
  {
    this.weight = weight;
  }

  public long getContainerID()
  {
    return containerID;
  }

  public void setContainerID(long containerID)
  {
    this.containerID = containerID;
  }

  /** The workstation the note is being scanned at; null if none. */
  public Workstation getInProcessAtWorkstation()
  {
    return inProcessAtWorkstation;
  }

  public void setInProcessAtWorkstation(Workstation inProcessAtWorkstation)
  {
    this.inProcessAtWorkstation = inProcessAtWorkstation;
  }

  public List<PackingNoteLine> getLines()
  {
    return lines;
  }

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
