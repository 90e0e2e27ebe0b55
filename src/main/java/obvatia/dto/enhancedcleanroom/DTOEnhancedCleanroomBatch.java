package obvatia.dto.enhancedcleanroom;

import java.sql.Date;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.Route;

/** An enhanced clean-room batch of a customer as the batch forms show it (number, customer, delivery). */
public class DTOEnhancedCleanroomBatch extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private long batchNumber;
  private long customerID;
  private long customerNumber;
  private String customerName;
  private Date deliveryDate;
  private Route deliveryRoute;
  private int sterilizationExpirationPeriod;

  public long getBatchNumber()
  {
    return batchNumber;
  }

  public long getCustomerID()
  {
    return customerID;
  }

  public long getCustomerNumber()
  {
    return customerNumber;
  }

  public String getCustomerName()
  {
    return customerName;
  }

  public Date getDeliveryDate()
  {
    return deliveryDate;
  }

  public Route getDeliveryRoute()
  {
    return deliveryRoute;
  }

  /** Months the batch's sterilization lasts (0: the customer has no sterilization). */
  public int getSterilizationExpirationPeriod()
  {
    return sterilizationExpirationPeriod;
  }
}
