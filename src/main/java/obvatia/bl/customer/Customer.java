package obvatia.bl.customer;

import java.sql.Date;
import java.util.List;
import obvatia.bl.PersistentObject;
import obvatia.bl.pwb.CustomerResidentialSettings;
import obvatia.util.ABSDateUtils;
import java.util.ArrayList;

/** A customer of the laundry. */
public class Customer extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private long number;
  private String name;
  private String shortName;
  private Address address;
  private boolean active;
  private Date dateActive;
  private Date dateInactive;
  private Language language;
  private int invoiceCopies;
  private CustomerResidentialSettings customerResidentialSettings;
  private List<Day> pwbDeliveryDays;
  private Customer relatedCustomer;

  public Customer()
  {
  }

  public Customer(long id)
  {
    setID(id);
  }

  public Customer(long id, long number)
  {
    setID(id);
    this.number = number;
  }

  public Customer(long id, long number, String name)
  {
    setID(id);
    this.number = number;
    this.name = name;
  }

  public long getNumber()
  {
    return number;
  }

  public void setNumber(long number)
  {
    this.number = number;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  public String getShortName()
  {
    return shortName;
  }

  public Address getAddress()
  {
    return address;
  }

  public boolean isActive()
  {
    return active;
  }

  public Date getDateActive()
  {
    return dateActive;
  }

  /** The date from which the customer is inactive; null if none. */
  public Date getDateInactive()
  {
    return dateInactive;
  }

  public Language getLanguage()
  {
    return language;
  }

  public CustomerResidentialSettings getCustomerResidentialSettings()
  {
    return customerResidentialSettings;
  }

  public void setCustomerResidentialSettings(CustomerResidentialSettings customerResidentialSettings)
  {
    this.customerResidentialSettings = customerResidentialSettings;
  }

  public void setPwbDeliveryDays(List<Day> pwbDeliveryDays)
  {
    this.pwbDeliveryDays = pwbDeliveryDays;
  }

  /** Whether the customer is delivered on the ABS day for the type of merchandise; the customer carries the delivery days of PWB (5) only. */
  public boolean isDelivered(int day, int typeOfMerchandise)
  {
    if (typeOfMerchandise != 5 || pwbDeliveryDays == null)
    {
      return false;
    }
    for (Day d : pwbDeliveryDays)
    {
      if (d.getDayNumber() == day)
      {
        return true;
      }
    }
    return false;
  }

  /** The customer this one is related to (whose containers it uses); null for none. */
  public Customer getRelatedCustomer()
  {
    return relatedCustomer;
  }

  /** Whose containers the customer uses: 0/1 its own, 2 its debtor's, 3 its master account's. */
  private int ownedContainer;
  private Customer debtor;
  private Customer masterAccount;
  private Currency currency;
  private CustomerBillingInfo customerBillingInfo;

  public int getOwnedContainer()
  {
    return ownedContainer;
  }

  public Customer getDebtor()
  {
    return debtor;
  }

  public Customer getMasterAccount()
  {
    return masterAccount;
  }

  public Currency getCurrency()
  {
    return currency;
  }

  public void setCurrency(Currency currency)
  {
    this.currency = currency;
  }

  public CustomerBillingInfo getCustomerBillingInfo()
  {
    return customerBillingInfo;
  }

  public void setCustomerBillingInfo(CustomerBillingInfo customerBillingInfo)
  {
    this.customerBillingInfo = customerBillingInfo;
  }


  public List<Day> getPwbDeliveryDays()
  {
    return pwbDeliveryDays;
  }



  /** Whether the customer's residential (PWB) items are delivered on the date's day of the week. */
  public boolean isDeliveredPWBOnDate(java.util.Date date)
  {
    return isDelivered(ABSDateUtils.getABSDayOfWeek(date), 5);
  }

  private ArrayList allDeliverySchemes;
  private int variableServices;

  /** The delivery days of the customer's delivery schemes (Day), null until loaded. */
  public ArrayList getAllDeliverySchemes()
  {
    return allDeliverySchemes;
  }

  public void setAllDeliverySchemes(ArrayList allDeliverySchemes)
  {
    this.allDeliverySchemes = allDeliverySchemes;
  }

  /** 1 when the customer's service charges are variable (registered as to be priced). */
  public int getVariableServices()
  {
    return variableServices;
  }

  private NationalAccount nationalAccount;
  private Chain chain;
  private boolean allowWearerTotalPrice;
  private boolean usesGarmentDispenser;

  public NationalAccount getNationalAccount()
  {
    return nationalAccount;
  }

  public Chain getChain()
  {
    return chain;
  }

  public boolean isAllowWearerTotalPrice()
  {
    return allowWearerTotalPrice;
  }

  public boolean isUsesGarmentDispenser()
  {
    return usesGarmentDispenser;
  }

  public void setLanguage(Language language)
  {
    this.language = language;
  }

  /** The copies of an invoice the customer gets. */
  public int getInvoiceCopies()
  {
    return invoiceCopies;
  }

  private int consignmentNoteLevel;
  private boolean displayInactive;

  /** Above 0 the customer's notes are gathered on consignment notes. */
  public int getConsignmentNoteLevel()
  {
    return consignmentNoteLevel;
  }

  /** Whether the customer is shown as inactive (his data read-only). */
  public boolean isDisplayInactive()
  {
    return displayInactive;
  }

  private Double contractCoefficient = 0.0;

  /** The coefficient the customer's contract rent prices are multiplied by. */
  public Double getContractCoefficient()
  {
    return contractCoefficient;
  }

  private obvatia.bl.garment.LabelLayout codeLabelLayout;
  private obvatia.bl.garment.LabelLayout nameLabelLayout;
  private int contractUsage;
  private boolean chargePreCharge;

  public obvatia.bl.garment.LabelLayout getCodeLabelLayout()
  {
    return codeLabelLayout;
  }

  public obvatia.bl.garment.LabelLayout getNameLabelLayout()
  {
    return nameLabelLayout;
  }

  /** 1: the customer's garments go by contracts only. */
  public int getContractUsage()
  {
    return contractUsage;
  }

  public boolean isChargePreCharge()
  {
    return chargePreCharge;
  }
}
