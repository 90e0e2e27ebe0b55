/*
 * Carries a packing note's data: header values such as customer, dates, status, business units and
 * correction links, plus a list of lines and a list of weighed containers. The two lists start
 * empty, so lines can be added through addPackingNoteLine right after construction, while the list
 * setters replace the list objects themselves. Setting a distribution point also pulls in its
 * department's customer, and the department is read back through the distribution point rather
 * than stored. The last-change time stamp is passed on to the inherited setLastChange instead of
 * being kept in a field here.
 */
package obvatia.bl.delivery;

import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.garment.ReasonCode;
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

  /** The origin of a correction ticket. */
  public static final int ORIGIN_CORRECTIONTICKET = 3;

  private long noteNumber;
  private Customer customer;
  private java.sql.Date deliveryDate;
  private Status status;
  /**
   * A plain int code that defaults to 0 and is changed only through setOrigin.
   */
  private int origin;
  private Long invoiceHeaderShortCut;
  private String freeOfChargeReason;
  private Employee employee;
  private Employee parkedByEmployee;
  private Product transportArticle;
  private boolean signed;
  /**
   * The class does not keep this and inProcessStartTimestamp in step: setting or clearing one
   * leaves the other unchanged.
   */
  private Workstation inProcessAtWorkstation;
  private java.sql.Timestamp inProcessStartTimestamp;
  /**
   * Starts as an empty ArrayList so addPackingNoteLine works at once; after
   * setAllPackingNoteLines(null) that method would throw NullPointerException.
   */
  private List<PackingNoteLine> allPackingNoteLines = new ArrayList<PackingNoteLine>();
  /**
   * Also starts empty; the class never adds to it, so containers come in through the list returned
   * by getAllPNContainers or through setAllPNContainers.
   */
  private List<PackingNoteContainer> allPNContainers = new ArrayList<PackingNoteContainer>();

  public PackingNote()
  {
  }

  /**
   * Gives the note only its ID, through the inherited setID; every other field keeps its default
   * (0, false, null or an empty list).
   */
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
    // Returns the live list, not a copy, so a caller's add or remove changes the note.
    return allPackingNoteLines;
  }

  public void setAllPackingNoteLines(List<PackingNoteLine> allPackingNoteLines)
  {
    // Keeps the caller's list object itself, so later changes to that list show in the note.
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
  /**
   * A bare ID held apart from the container field; neither setter updates the other.
   */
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
    // java.sql.Date keeps the given milliseconds, so the time of day is stored as well even though
    // its toString shows only the date; status, origin and both lists stay at their defaults.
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

  /**
   * A byte, so it holds only values from -128 to 127.
   */
  private byte sequenceNumber;
  private DistributionPoint distributionPoint;
  private long correctedNoteNumber;
  /**
   * Defaults to 0, since a primitive long cannot be null.
   */
  private long correctionForNoteID;
  private ReasonCode correctionReasonCode;
  private boolean correctConsignmentNote;
  private long consignmentNoteID;
  private BusinessUnit internalProcessingBU;
  private BusinessUnit invoiceBU;

  public byte getSequenceNumber()
  {
    return sequenceNumber;
  }

  public void setSequenceNumber(byte sequenceNumber)
  {
    this.sequenceNumber = sequenceNumber;
  }

  public void setRemark(String remark)
  {
    this.remark = remark;
  }

  public DistributionPoint getDistributionPoint()
  {
    return distributionPoint;
  }

  /** The note goes to the distribution point, of its department's customer. */
  public void setDistributionPoint(DistributionPoint distributionPoint)
  {
    this.distributionPoint = distributionPoint;
    // The argument is dereferenced, so null throws NullPointerException. The customer changes only
    // when both the department and its customer exist; for a point without a department, a
    // customer set earlier by setCustomer stays in place.
    if (distributionPoint.getDepartment() != null && distributionPoint.getDepartment().getCustomer() != null)
      customer = distributionPoint.getDepartment().getCustomer();
  }

  public Department getDepartment()
  {
    // Derived, not stored: null when no distribution point is set, otherwise that point's
    // department, which may itself be null.
    return distributionPoint == null ? null : distributionPoint.getDepartment();
  }

  /** The number of the note a correction ticket corrects (0: none). */
  public long getCorrectedNoteNumber()
  {
    return correctedNoteNumber;
  }

  public void setCorrectedNoteNumber(long correctedNoteNumber)
  {
    this.correctedNoteNumber = correctedNoteNumber;
  }

  public long getCorrectionForNoteID()
  {
    return correctionForNoteID;
  }

  public void setCorrectionForNoteID(long correctionForNoteID)
  {
    this.correctionForNoteID = correctionForNoteID;
  }

  public ReasonCode getCorrectionReasonCode()
  {
    return correctionReasonCode;
  }

  public void setCorrectionReasonCode(ReasonCode correctionReasonCode)
  {
    this.correctionReasonCode = correctionReasonCode;
  }

  /** Whether the correction goes onto the consignment note. */
  public boolean isCorrectConsignmentNote()
  {
    return correctConsignmentNote;
  }

  public void setCorrectConsignmentNote(boolean correctConsignmentNote)
  {
    this.correctConsignmentNote = correctConsignmentNote;
  }

  /**
   * Has no setter in this class, so it is only read here.
   */
  public long getConsignmentNoteID()
  {
    return consignmentNoteID;
  }

  public void setEmployee(Employee employee)
  {
    this.employee = employee;
  }

  public void setParkedByEmployee(Employee parkedByEmployee)
  {
    this.parkedByEmployee = parkedByEmployee;
  }

  public void setProcessBU(BusinessUnit processBU)
  {
    this.processBU = processBU;
  }

  public BusinessUnit getInternalProcessingBU()
  {
    return internalProcessingBU;
  }

  public void setInternalProcessingBU(BusinessUnit internalProcessingBU)
  {
    this.internalProcessingBU = internalProcessingBU;
  }

  public BusinessUnit getInvoiceBU()
  {
    return invoiceBU;
  }

  public void setInvoiceBU(BusinessUnit invoiceBU)
  {
    this.invoiceBU = invoiceBU;
  }

  public void setOrigin(int origin)
  {
    this.origin = origin;
  }

  /** The workstation the note is being packed at (the callers' spelling), or null. */
  public Workstation getInProcessAtWorkStation()
  {
    // Reads the same field as getInProcessAtWorkstation; the two differ only in the capital S.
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
    // Only appends; it does not call setPackingNote on the line, so the line's back reference
    // stays as it was.
    allPackingNoteLines.add(packingNoteLine);
  }

  /** The time stamp of the note's last change. */
  public void setTimestamp(java.sql.Timestamp timestamp)
  {
    // The value goes straight to the inherited setLastChange, and this class has no field or
    // getter of its own for it.
    setLastChange(timestamp);
  }
}
