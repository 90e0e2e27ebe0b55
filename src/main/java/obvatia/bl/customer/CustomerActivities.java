/*
 * Links one customer and one activity to the business units that process, internally process and
 * invoice it, with the activity's invoicing settings: cut-off date, invoice frequency, separate
 * invoice, a from/to period in advance and two sales employees. Only plantDeptList has a setter,
 * so the department list can be loaded after the rest of the object and replaced later.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Activity;

/** The business units that process, internally process and invoice an activity of a customer. */
public class CustomerActivities extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  /**
   * CustomerMgr.getAllCustomerActivitiesExtraInfo returns a list of these for a customer
   * (activityID -1 for all activities), and getCustomerActivityForWeighingCategory returns one for
   * a weighing category.
   */
  private Customer customer;
  private Activity activity;
  private BusinessUnit processBusinessUnit;
  /**
   * CustomerMgr.getInternalBUForWeighingCategory and getInvoiceBUForWeighingCategory report -1
   * when the matching business unit is not set.
   */
  private BusinessUnit internalProcessingBU;
  private BusinessUnit invoiceBusinessUnit;

  public Customer getCustomer()
  {
    return customer;
  }

  public Activity getActivity()
  {
    return activity;
  }

  public BusinessUnit getProcessBusinessUnit()
  {
    return processBusinessUnit;
  }

  public BusinessUnit getInternalProcessingBU()
  {
    return internalProcessingBU;
  }

  public BusinessUnit getInvoiceBusinessUnit()
  {
    return invoiceBusinessUnit;
  }

  private java.sql.Date cutOffDate;
  private boolean finalInvoiceCreated;
  private obvatia.bl.billing.InvoiceFrequency invoiceFrequency;
  private boolean separateInvoice;
  private java.sql.Date fromDateInAdvance;
  private java.sql.Date toDateInAdvance;
  private boolean includeNotActivityRelCharges;
  /**
   * Both sales employee slots are object references, so either may be null when no employee is
   * assigned.
   */
  private obvatia.bl.plant.Employee salesEmployee1;
  private obvatia.bl.plant.Employee salesEmployee2;
  private String activityReference;
  private boolean allowAllInternalBU;
  private java.util.List<obvatia.bl.plant.PlantDepartment> plantDeptList;

  /** The last day the activity is invoiced (with module INVOICEPERACTIVITY). */
  public java.sql.Date getCutOffDate()
  {
    return cutOffDate;
  }

  public boolean isFinalInvoiceCreated()
  {
    return finalInvoiceCreated;
  }

  public obvatia.bl.billing.InvoiceFrequency getInvoiceFrequency()
  {
    return invoiceFrequency;
  }

  public boolean isSeparateInvoice()
  {
    return separateInvoice;
  }

  public java.sql.Date getFromDateInAdvance()
  {
    return fromDateInAdvance;
  }

  public java.sql.Date getToDateInAdvance()
  {
    return toDateInAdvance;
  }

  public boolean isIncludeNotActivityRelCharges()
  {
    return includeNotActivityRelCharges;
  }

  public obvatia.bl.plant.Employee getSalesEmployee1()
  {
    return salesEmployee1;
  }

  public obvatia.bl.plant.Employee getSalesEmployee2()
  {
    return salesEmployee2;
  }

  public String getActivityReference()
  {
    return activityReference;
  }

  public boolean isAllowAllInternalBU()
  {
    return allowAllInternalBU;
  }

  /** The plant departments of the internal processing (null: not loaded yet). */
  public java.util.List<obvatia.bl.plant.PlantDepartment> getPlantDeptList()
  {
    return plantDeptList;
  }

  /**
   * Stores the given list reference as it is, without copying; passing null returns the object to
   * the not-loaded state described on getPlantDeptList.
   */
  public void setPlantDeptList(java.util.List<obvatia.bl.plant.PlantDepartment> plantDeptList)
  {
    this.plantDeptList = plantDeptList;
  }
}
