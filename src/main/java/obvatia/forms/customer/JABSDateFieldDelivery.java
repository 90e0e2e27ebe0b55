package obvatia.forms.customer;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Day;

import obvatia.proxy.ProxyAppServer;
import obvatia.util.ExceptionHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Delivery date field of the back office; its visit scheme says on which days of a year a customer is delivered.
 */
public class JABSDateFieldDelivery extends obvatia.swing.JABSDateField
{
  private static final long serialVersionUID = 1L;

  private DTODialogInfo dialogInfo;
  private long customerID = -1;
  private boolean checkStops;

  private JABSDateFieldDelivery()
  {
  }

  public JABSDateFieldDelivery(DTODialogInfo dialogInfo)
  {
    this.dialogInfo = dialogInfo;
  }

  /** The customer whose delivery days the field knows. */
  public void setCustomerID(long customerID)
  {
    this.customerID = customerID;
  }

  /**
   * The department and distribution point (and only their days): the delivery days here are those of the
   * customer's route stops.
   */
  public void setDepartmentID(long departmentID)
  {
  }

  public void setDistributionPointID(long distributionPointID)
  {
  }

  public void setOnlyDepartmentDays(boolean onlyDepartmentDays)
  {
  }

  /** Whether a delivery day needs a route stopping at the customer on its weekday. */
  public void setCheckStops(boolean checkStops)
  {
    this.checkStops = checkStops;
  }

  /** Whether the customer is delivered and visited on the date. */
  public boolean isDeliveryAndVisitDay(java.util.Date date)
  {
    if (!checkStops)
      return true;
    try
    {
      return ProxyAppServer.getInstance().getCustomerMgr(dialogInfo)
          .getAllCustomerDeliverySchemes(customerID, true, date.getTime())
          .contains(new Day(obvatia.util.ABSDateUtils.getABSDayOfWeek(date)));
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
      return false;
    }
  }

  /**
   * The visit scheme of the customer in the year: per week (1..54) a list of 7 values (Monday first), 1 for a
   * delivery day of the customer's delivery schemes, else 0; null when the customer has no delivery scheme.
   */
  public static HashMap calculateVisitScheme(DTODialogInfo dialogInfo, int year, Customer customer, long customerID,
      long departmentID, long distributionPointID, Object contract, int typeOfMerchandise, boolean onlyActive,
      HashMap departmentNbDays, boolean b1, boolean b2)
  {
    if (customer.getAllDeliverySchemes() == null || customer.getAllDeliverySchemes().isEmpty())
    {
      return null;
    }
    HashMap<Integer, ArrayList<Integer>> scheme = new HashMap<Integer, ArrayList<Integer>>();
    for (int week = 1; week <= 54; week++)
    {
      ArrayList<Integer> days = new ArrayList<Integer>();
      for (int day = 1; day <= 7; day++)
      {
        days.add(Integer.valueOf(0));
      }
      for (Object o : customer.getAllDeliverySchemes())
      {
        days.set(((Day) o).getDayNumber() - 1, Integer.valueOf(1));
      }
      scheme.put(Integer.valueOf(week), days);
    }
    return scheme;
  }
}
