/*
 * Holds one repair record, as ScanMgr.getAllRepairHistoriesForTsServiceRegistration returns them
 * and updateRepairHistoriesForTsServiceRegistration stores them. It is a plain mutable bean: each
 * field has a getter and setter with no checks, and the only logic is the constructor's starting
 * ID. Supplier and currency are typed only as PersistentObject.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.Product;

import java.sql.Timestamp;

/** A repair (service charge) registered for a consumption point, item or product. */
public class RepairHistory extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private PersistentObject supplier;
  private PersistentObject currency;
  private Customer customer;
  private DistributionPoint distributionPoint;
  private WearerEmployment wearerEmployment;
  private Product product;
  private RepairType repairType;
  private UniqueItem uniqueItem;
  /**
   * Held apart from year, week and day: no setter derives one from the other, so a caller that
   * sets repairDate must set those three itself to keep them in step.
   */
  private Timestamp repairDate;
  private int year;
  private int week;
  private int day;
  private BusinessUnit businessUnit;
  private boolean pool;
  /**
   * amount is stored, not computed: nothing here multiplies unitPrice by quantity or
   * pricePerMinute by minutes. Example: quantity 2 at unitPrice 7.5 leaves amount at 0.0 until
   * setAmount(15.0) is called.
   */
  private double unitPrice;
  private double pricePerMinute;
  private int status;
  /**
   * A second BusinessUnit reference, independent of businessUnit; the two may name different units
   * or the same one.
   */
  private BusinessUnit invoicedBusinessUnit;
  private String primaryID;
  private double amount;
  private int quantity;
  private int minutes;
  private boolean customerOwned;
  private char dbFlag;

  public RepairHistory()
  {
    // Each instance built here starts with ID -1, set through the inherited setID before any
    // setter runs.
    setID(-1);
  }

  public PersistentObject getSupplier()
  {
    return supplier;
  }

  public void setSupplier(PersistentObject supplier)
  {
    this.supplier = supplier;
  }

  public PersistentObject getCurrency()
  {
    return currency;
  }

  public void setCurrency(PersistentObject currency)
  {
    this.currency = currency;
  }

  public Customer getCustomer()
  {
    return customer;
  }

  public void setCustomer(Customer customer)
  {
    this.customer = customer;
  }

  public DistributionPoint getDistributionPoint()
  {
    return distributionPoint;
  }

  public void setDistributionPoint(DistributionPoint distributionPoint)
  {
    this.distributionPoint = distributionPoint;
  }

  public WearerEmployment getWearerEmployment()
  {
    return wearerEmployment;
  }

  public void setWearerEmployment(WearerEmployment wearerEmployment)
  {
    this.wearerEmployment = wearerEmployment;
  }

  public Product getProduct()
  {
    return product;
  }

  public void setProduct(Product product)
  {
    this.product = product;
  }

  public RepairType getRepairType()
  {
    return repairType;
  }

  public void setRepairType(RepairType repairType)
  {
    this.repairType = repairType;
  }

  public UniqueItem getUniqueItem()
  {
    return uniqueItem;
  }

  public void setUniqueItem(UniqueItem uniqueItem)
  {
    this.uniqueItem = uniqueItem;
  }

  public Timestamp getRepairDate()
  {
    return repairDate;
  }

  public void setRepairDate(Timestamp repairDate)
  {
    this.repairDate = repairDate;
  }

  public int getYear()
  {
    return year;
  }

  public void setYear(int year)
  {
    this.year = year;
  }

  public int getWeek()
  {
    return week;
  }

  public void setWeek(int week)
  {
    this.week = week;
  }

  public int getDay()
  {
    return day;
  }

  public void setDay(int day)
  {
    this.day = day;
  }

  public BusinessUnit getBusinessUnit()
  {
    return businessUnit;
  }

  public void setBusinessUnit(BusinessUnit businessUnit)
  {
    this.businessUnit = businessUnit;
  }

  public boolean isPool()
  {
    return pool;
  }

  public void setPool(boolean pool)
  {
    this.pool = pool;
  }

  public double getUnitPrice()
  {
    return unitPrice;
  }

  public void setUnitPrice(double unitPrice)
  {
    this.unitPrice = unitPrice;
  }

  public double getPricePerMinute()
  {
    return pricePerMinute;
  }

  public void setPricePerMinute(double pricePerMinute)
  {
    this.pricePerMinute = pricePerMinute;
  }

  public int getStatus()
  {
    return status;
  }

  public void setStatus(int status)
  {
    this.status = status;
  }

  public BusinessUnit getInvoicedBusinessUnit()
  {
    return invoicedBusinessUnit;
  }

  public void setInvoicedBusinessUnit(BusinessUnit invoicedBusinessUnit)
  {
    this.invoicedBusinessUnit = invoicedBusinessUnit;
  }

  public String getPrimaryID()
  {
    return primaryID;
  }

  public void setPrimaryID(String primaryID)
  {
    this.primaryID = primaryID;
  }

  public double getAmount()
  {
    return amount;
  }

  public void setAmount(double amount)
  {
    this.amount = amount;
  }

  public int getQuantity()
  {
    return quantity;
  }

  public void setQuantity(int quantity)
  {
    this.quantity = quantity;
  }

  public int getMinutes()
  {
    return minutes;
  }

  public void setMinutes(int minutes)
  {
    this.minutes = minutes;
  }

  public boolean isCustomerOwned()
  {
    return customerOwned;
  }

  public void setCustomerOwned(boolean customerOwned)
  {
    this.customerOwned = customerOwned;
  }

  public char getDbFlag()
  {
    return dbFlag;
  }

  public void setDbFlag(char dbFlag)
  {
    this.dbFlag = dbFlag;
  }
}
