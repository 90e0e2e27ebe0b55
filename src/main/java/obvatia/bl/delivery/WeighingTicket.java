/*
 * Holds a weighing ticket's header as plain fields: customer, employee and dates, three business
 * units, the creating workstation, soil and transfer flags, and an optional exchange cart with a
 * single weight and sequence number. Its lines are kept in a list that the ticket only stores and
 * hands back. Every new ticket gets ID -1 and origin 1 from the constructor, and origin cannot be
 * changed through this class.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.Customer;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Employee;
import java.sql.Date;
import java.util.List;

/** A weighing ticket: the soil or clean laundry of a customer weighed on one day, line by line, or a weight weighed for an exchange cart. */
public class WeighingTicket extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private ExchangeCart exchangeCart;
  private double weight;
  /**
   * Kept next to the weight as a separate int; nothing here rounds the weight to this number of
   * decimals.
   */
  private int weightDecimals;
  private String sequenceNr;
  private Status status;

  public ExchangeCart getExchangeCart()
  {
    return exchangeCart;
  }

  public void setExchangeCart(ExchangeCart exchangeCart)
  {
    this.exchangeCart = exchangeCart;
  }

  public double getWeight()
  {
    return weight;
  }

  public void setWeight(double weight)
  {
    this.weight = weight;
  }

  public int getWeightDecimals()
  {
    return weightDecimals;
  }

  public void setWeightDecimals(int weightDecimals)
  {
    this.weightDecimals = weightDecimals;
  }

  public String getSequenceNr()
  {
    return sequenceNr;
  }

  public void setSequenceNr(String sequenceNr)
  {
    this.sequenceNr = sequenceNr;
  }

  public Status getStatus()
  {
    return status;
  }



  private long ticketNumber;
  private Customer customer;
  private Employee employee;
  /**
   * weighingDate, lastInDate and deliveryDate are separate java.sql.Date values, and none is
   * computed from another here.
   */
  private Date weighingDate;
  private Date lastInDate;
  private Route lastInRoute;
  private Date deliveryDate;
  private BusinessUnit processBU;
  private BusinessUnit invoiceBU;
  /**
   * Spelled with Bu, as are its accessors, while the other two business units use BU.
   */
  private BusinessUnit internalProcessingBu;
  private Workstation creationWorkstation;
  private boolean soilTicket;
  /**
   * Has a getter but no setter in this class.
   */
  private boolean transfer;
  private int origin;
  /**
   * A raw List with no initializer, unlike PackingNote's lists, so it is null until
   * setWeighingTicketLines is called and its elements are untyped for callers.
   */
  private List weighingTicketLines;

  /** A new ticket of the touchscreen (origin 1). */
  public WeighingTicket()
  {
    // Gives the ticket the ID -1 through the inherited setID, the same start a new
    // WeighingTicketLine gets.
    setID(-1);
    // origin has no setter, so this constructor is the only place in this class that gives it a
    // value.
    origin = 1;
  }

  public long getTicketNumber()
  {
    return ticketNumber;
  }

  public void setTicketNumber(long ticketNumber)
  {
    this.ticketNumber = ticketNumber;
  }

  public Customer getCustomer()
  {
    return customer;
  }

  public void setCustomer(Customer customer)
  {
    this.customer = customer;
  }

  public Employee getEmployee()
  {
    return employee;
  }

  public void setEmployee(Employee employee)
  {
    this.employee = employee;
  }

  public void setStatus(Status status)
  {
    this.status = status;
  }

  public Date getWeighingDate()
  {
    return weighingDate;
  }

  public void setWeighingDate(Date weighingDate)
  {
    this.weighingDate = weighingDate;
  }

  public Date getLastInDate()
  {
    return lastInDate;
  }

  public void setLastInDate(Date lastInDate)
  {
    this.lastInDate = lastInDate;
  }

  public Route getLastInRoute()
  {
    return lastInRoute;
  }

  public void setLastInRoute(Route lastInRoute)
  {
    this.lastInRoute = lastInRoute;
  }

  public Date getDeliveryDate()
  {
    return deliveryDate;
  }

  public void setDeliveryDate(Date deliveryDate)
  {
    this.deliveryDate = deliveryDate;
  }

  public BusinessUnit getProcessBU()
  {
    return processBU;
  }

  public void setProcessBU(BusinessUnit processBU)
  {
    this.processBU = processBU;
  }

  public BusinessUnit getInvoiceBU()
  {
    return invoiceBU;
  }

  public void setInvoiceBU(BusinessUnit invoiceBU)
  {
    this.invoiceBU = invoiceBU;
  }

  public BusinessUnit getInternalProcessingBu()
  {
    return internalProcessingBu;
  }

  public void setInternalProcessingBu(BusinessUnit internalProcessingBu)
  {
    this.internalProcessingBu = internalProcessingBu;
  }

  public Workstation getCreationWorkstation()
  {
    return creationWorkstation;
  }

  public void setCreationWorkstation(Workstation creationWorkstation)
  {
    this.creationWorkstation = creationWorkstation;
  }

  public boolean isSoilTicket()
  {
    return soilTicket;
  }

  public void setSoilTicket(boolean soilTicket)
  {
    this.soilTicket = soilTicket;
  }

  public boolean isTransfer()
  {
    return transfer;
  }

  public int getOrigin()
  {
    return origin;
  }

  public List getWeighingTicketLines()
  {
    return weighingTicketLines;
  }

  public void setWeighingTicketLines(List weighingTicketLines)
  {
    this.weighingTicketLines = weighingTicketLines;
  }
}
