package obvatia.bl.delivery;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.Customer;
import obvatia.bl.plant.Employee;
import obvatia.bl.product.Product;
import obvatia.bl.plant.BusinessUnit;
import java.sql.Date;
import obvatia.bl.plant.PlantDepartment;

/**
 * A delivery (packing) note of a customer: its lines, weighed containers and status. A note being entered
 * has a negative number until it is saved with a number.
 */
public class PackingNote extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private long noteNumber;
  private Customer customer;
  private java.sql.Date deliveryDate;
  private Status status;
  private int origin;
  private Long invoiceHeaderShortCut;
  private String freeOfChargeReason;
  private Employee employee;
  private Employee parkedByEmployee;
  private Product transportArticle;
  private boolean signed;
  private Workstation inProcessAtWorkstation;
  private java.sql.Timestamp inProcessStartTimestamp;
  private List<PackingNoteLine> allPackingNoteLines = new ArrayList<PackingNoteLine>();
  private List<PackingNoteContainer> allPNContainers = new ArrayList<PackingNoteContainer>();

  public PackingNote()
  {
  }

  public PackingNote(long id)
  {
    setID(id);
  }

  public long getNoteNumber()
  {
    return noteNumber;
  }

  public void setNoteNumber(long noteNumber)
  {
    this.noteNumber = noteNumber;
  }

  public Customer getCustomer()
  {
    return customer;
  }

  public void setCustomer(Customer customer)
  {
    this.customer = customer;
  }

  public java.sql.Date getDeliveryDate()
  {
    return deliveryDate;
  }

  public void setDeliveryDate(java.sql.Date deliveryDate)
  {
    this.deliveryDate = deliveryDate;
  }

  public Status getStatus()
  {
    return status;
  }

  public void setStatus(Status status)
  {
    this.status = status;
  }

  public int getOrigin()
  {
    return origin;
  }

  public Long getInvoiceHeaderShortCut()
  {
    return invoiceHeaderShortCut;
  }

  public String getFreeOfChargeReason()
  {
    return freeOfChargeReason;
  }

  public void setFreeOfChargeReason(String freeOfChargeReason)
  {
    this.freeOfChargeReason = freeOfChargeReason;
  }

  public Employee getEmployee()
  {
    return employee;
  }

  public Employee getParkedByEmployee()
  {
    return parkedByEmployee;
  }

  public Product getTransportArticle()
  {
    return transportArticle;
  }

  public void setTransportArticle(Product transportArticle)
  {
    this.transportArticle = transportArticle;
  }

  public boolean isSigned()
  {
    return signed;
  }

  public void setSigned(boolean signed)
  {
    this.signed = signed;
  }

  public Workstation getInProcessAtWorkstation()
  {
    return inProcessAtWorkstation;
  }

  public void setInProcessAtWorkstation(Workstation inProcessAtWorkstation)
  {
    this.inProcessAtWorkstation = inProcessAtWorkstation;
  }

  public List<PackingNoteLine> getAllPackingNoteLines()
  {
    return allPackingNoteLines;
  }

  public void setAllPackingNoteLines(List<PackingNoteLine> allPackingNoteLines)
  {
    this.allPackingNoteLines = allPackingNoteLines;
  }

  public List<PackingNoteContainer> getAllPNContainers()
  {
    return allPNContainers;
  }

  public void setAllPNContainers(List<PackingNoteContainer> allPNContainers)
  {
    this.allPNContainers = allPNContainers;
  }

  private BusinessUnit processBU;
  private double totalCalculatedWeight;
  private double weight;
  private long containerID;

  public BusinessUnit getProcessBU()
  {
    return processBU;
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

  private PlantDepartment plantDepartment;
  private int quantity;
  private Container container;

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

  private String remark;

  public String getRemark()
  {
    return remark;
  }

  /** The workstation the note is being packed at (the callers' spelling), or null. */
  public Workstation getInProcessAtWorkStation()
  {
    return inProcessAtWorkstation;
  }

  public java.sql.Timestamp getInProcessStartTimestamp()
  {
    return inProcessStartTimestamp;
  }

  public void setInProcessStartTimestamp(java.sql.Timestamp inProcessStartTimestamp)
  {
    this.inProcessStartTimestamp = inProcessStartTimestamp;
  }

  public void addPackingNoteLine(PackingNoteLine packingNoteLine)
  {
    allPackingNoteLines.add(packingNoteLine);
  }

  /** The time stamp of the note's last change. */
  public void setTimestamp(java.sql.Timestamp timestamp)
  {
    setLastChange(timestamp);
  }
}
