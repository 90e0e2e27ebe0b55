package obvatia.bl.customer;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import obvatia.bl.PersistentObject;
import obvatia.bl.pwb.CustomerResidentialSettings;

/** A customer of the laundry. */
public class Customer extends PersistentObject
{
  private static final long serialVersionUID = 1L;
  private ArrayList allDeliverySchemes;
  private int variableServices;

  private long number;
  private String name;
  private String shortName;
  private Address address;
  private boolean active;
  private Date dateActive;
  private Date dateInactive;
  private Language language;
  private CustomerResidentialSettings customerResidentialSettings;
  private List<Day> pwbDeliveryDays;

  public long getNumber()
  {
    return number;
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
}
