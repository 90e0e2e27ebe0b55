/*
 * Holds the settings of one special charge added to invoices, as getters and setters with no
 * logic. The charge is either a fixed amount or a percentage, chosen by fixedAmount, which is true
 * by default. Each form keeps an old and a new value alongside a start date. Lower and upper
 * bounds on the charge each come as a flag plus an amount, while the two invoice-amount limits use
 * -999 as their not-set value. The tax group, turnover group, optional state and invoice line
 * types link the charge to the rest of billing.
 */
package obvatia.bl.billing;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import obvatia.bl.IPOCodeMLDescription;
import obvatia.bl.PersistentObjectDesc;

/** A special charge added to invoices: a fixed amount or a percentage, with its frequency, limits and groups. */
public class SpecialCharge extends PersistentObjectDesc implements IPOCodeMLDescription
{
  private static final long serialVersionUID = 1L;

  private String code;
  /**
   * True by default, so a newly built charge counts as a fixed amount until setFixedAmount(false)
   * is called.
   */
  private boolean fixedAmount = true;
  private double oldAmount;
  private double newAmount;
  private double oldPercentage;
  private double newPercentage;
  /**
   * java.sql.Date, the JDBC date type, so it holds a calendar date and no time of day.
   */
  private Date startDate;
  /**
   * Each flag pairs with the amount of the same kind below it; all four start as false and 0.0 and
   * are set independently, so a caller must check the flag before reading its amount.
   */
  private boolean hasMinim;
  private boolean hasMaxim;
  private double minimumAmount;
  private double maximumAmount;
  /**
   * -999 rather than 0 marks a limit that is not set, because 0 can be a real invoice amount;
   * compare with -999 before using either limit.
   */
  private double minInvoiceAmount = -999;
  private double maxInvoiceAmount = -999;
  /**
   * Defaults to 0 when never set.
   */
  private int frequency;
  private boolean includeInInvoiceMinimum;
  private boolean autoAddToNewCustomer;
  private boolean inASpecificState;
  /**
   * Read together with inASpecificState; it is null until setSpecificState is called.
   */
  private States specificState;
  private boolean applyWhenSetForProductGroup;
  private boolean enableBillAssure;
  private TaxGroup taxGroup;
  private TurnoverGroup turnoverGroup;
  /**
   * A raw List, so element types are not checked; it starts empty rather than null.
   */
  private List invoiceLineTypes = new ArrayList();
  private int deliveryDays;

  public String getCode()
  {
    return code;
  }

  public void setCode(String code)
  {
    this.code = code;
  }

  public boolean isFixedAmount()
  {
    return fixedAmount;
  }

  public void setFixedAmount(boolean fixedAmount)
  {
    this.fixedAmount = fixedAmount;
  }

  public double getOldAmount()
  {
    return oldAmount;
  }

  public void setOldAmount(double oldAmount)
  {
    this.oldAmount = oldAmount;
  }

  public double getNewAmount()
  {
    return newAmount;
  }

  public void setNewAmount(double newAmount)
  {
    this.newAmount = newAmount;
  }

  public double getOldPercentage()
  {
    return oldPercentage;
  }

  public void setOldPercentage(double oldPercentage)
  {
    this.oldPercentage = oldPercentage;
  }

  public double getNewPercentage()
  {
    return newPercentage;
  }

  public void setNewPercentage(double newPercentage)
  {
    this.newPercentage = newPercentage;
  }

  public Date getStartDate()
  {
    return startDate;
  }

  public void setStartDate(Date startDate)
  {
    this.startDate = startDate;
  }

  public boolean isHasMinim()
  {
    return hasMinim;
  }

  public void setHasMinim(boolean hasMinim)
  {
    this.hasMinim = hasMinim;
  }

  public boolean isHasMaxim()
  {
    return hasMaxim;
  }

  public void setHasMaxim(boolean hasMaxim)
  {
    this.hasMaxim = hasMaxim;
  }

  public double getMinimumAmount()
  {
    return minimumAmount;
  }

  public void setMinimumAmount(double minimumAmount)
  {
    this.minimumAmount = minimumAmount;
  }

  public double getMaximumAmount()
  {
    return maximumAmount;
  }

  public void setMaximumAmount(double maximumAmount)
  {
    this.maximumAmount = maximumAmount;
  }

  /** -999: not set. */
  public double getMinInvoiceAmount()
  {
    return minInvoiceAmount;
  }

  public void setMinInvoiceAmount(double minInvoiceAmount)
  {
    this.minInvoiceAmount = minInvoiceAmount;
  }

  /** -999: not set. */
  public double getMaxInvoiceAmount()
  {
    return maxInvoiceAmount;
  }

  public void setMaxInvoiceAmount(double maxInvoiceAmount)
  {
    this.maxInvoiceAmount = maxInvoiceAmount;
  }

  public int getFrequency()
  {
    return frequency;
  }

  public void setFrequency(int frequency)
  {
    this.frequency = frequency;
  }

  public boolean isIncludeInInvoiceMinimum()
  {
    return includeInInvoiceMinimum;
  }

  public void setIncludeInInvoiceMinimum(boolean includeInInvoiceMinimum)
  {
    this.includeInInvoiceMinimum = includeInInvoiceMinimum;
  }

  public boolean isAutoAddToNewCustomer()
  {
    return autoAddToNewCustomer;
  }

  public void setAutoAddToNewCustomer(boolean autoAddToNewCustomer)
  {
    this.autoAddToNewCustomer = autoAddToNewCustomer;
  }

  public boolean isInASpecificState()
  {
    return inASpecificState;
  }

  public void setInASpecificState(boolean inASpecificState)
  {
    this.inASpecificState = inASpecificState;
  }

  public States getSpecificState()
  {
    return specificState;
  }

  public void setSpecificState(States specificState)
  {
    this.specificState = specificState;
  }

  public boolean isApplyWhenSetForProductGroup()
  {
    return applyWhenSetForProductGroup;
  }

  public void setApplyWhenSetForProductGroup(boolean applyWhenSetForProductGroup)
  {
    this.applyWhenSetForProductGroup = applyWhenSetForProductGroup;
  }

  public boolean isEnableBillAssure()
  {
    return enableBillAssure;
  }

  public void setEnableBillAssure(boolean enableBillAssure)
  {
    this.enableBillAssure = enableBillAssure;
  }

  public TaxGroup getTaxGroup()
  {
    return taxGroup;
  }

  public void setTaxGroup(TaxGroup taxGroup)
  {
    this.taxGroup = taxGroup;
  }

  public TurnoverGroup getTurnoverGroup()
  {
    return turnoverGroup;
  }

  public void setTurnoverGroup(TurnoverGroup turnoverGroup)
  {
    this.turnoverGroup = turnoverGroup;
  }

  /**
   * Returns the held list itself, so changes made through it change this charge.
   */
  public List getInvoiceLineTypes()
  {
    return invoiceLineTypes;
  }

  public void setInvoiceLineTypes(List invoiceLineTypes)
  {
    // Stores the caller's list object as given, so the caller and this charge share it from then
    // on.
    this.invoiceLineTypes = invoiceLineTypes;
  }

  /** Deliveries per week of billing method 6 (0: one). */
  public int getDeliveryDays()
  {
    return deliveryDays;
  }

  public void setDeliveryDays(int deliveryDays)
  {
    this.deliveryDays = deliveryDays;
  }
}
