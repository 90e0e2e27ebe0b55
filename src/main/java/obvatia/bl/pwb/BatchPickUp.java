/*
 * Records when a customer's soil was picked up for a batch, linking the batch and customer to a
 * pick-up date and day. The day can be set but has no getter here; batch, customer and date can be
 * both set and read.
 */
package obvatia.bl.pwb;

import java.sql.Date;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Day;

/** The pick-up of a customer's soil for a batch: date and day. */
public class BatchPickUp extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Batch batch;
  private Customer customer;
  private Date pickUpDate;
  private Day pickUpDay;

  public void setBatch(Batch batch)
  {
    this.batch = batch;
  }

  public void setCustomer(Customer customer)
  {
    this.customer = customer;
  }

  public void setPickUpDate(Date pickUpDate)
  {
    this.pickUpDate = pickUpDate;
  }

  public void setPickUpDay(Day pickUpDay)
  {
    this.pickUpDay = pickUpDay;
  }

  public Batch getBatch()
  {
    return batch;
  }

  public Customer getCustomer()
  {
    return customer;
  }

  public Date getPickUpDate()
  {
    return pickUpDate;
  }
}
