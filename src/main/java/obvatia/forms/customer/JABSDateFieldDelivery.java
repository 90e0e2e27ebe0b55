package obvatia.forms.customer;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Day;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Delivery date field of the back office; its visit scheme says on which days of a year a customer is delivered.
 */
public class JABSDateFieldDelivery
{
  private JABSDateFieldDelivery()
  {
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
