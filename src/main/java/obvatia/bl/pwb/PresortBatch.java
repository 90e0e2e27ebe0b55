/*
 * Records one presort part of a batch: its presort number, delivery date and whether it is closed.
 * All fields are read-only here.
 */
package obvatia.bl.pwb;

import java.sql.Date;

import obvatia.bl.PersistentObject;

/** The part of a batch with one presort number. */
public class PresortBatch extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Batch batch;
  private int presortNumber;
  private Date deliveryDate;
  private boolean closed;

  public Batch getBatch()
  {
    return batch;
  }

  public int getPresortNumber()
  {
    return presortNumber;
  }

  public Date getDeliveryDate()
  {
    return deliveryDate;
  }

  public boolean isClosed()
  {
    return closed;
  }
}
