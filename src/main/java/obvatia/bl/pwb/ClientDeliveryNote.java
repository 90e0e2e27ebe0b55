/*
 * Holds a client delivery note within a batch: note number, name and remark, the batch, client,
 * customer and route stop it belongs to, its origin, its lines, and the weighing data of category,
 * gross weight, weight sequence number and time. The weighing fields and the emptied count can be
 * both set and read, so weighing is recorded on an existing note; the lines list has only a
 * getter.
 */
package obvatia.bl.pwb;

import java.sql.Timestamp;
import java.util.List;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.RouteStop;
import obvatia.bl.product.WeighingCategory;

/** A client delivery note: what a client's soil holds in a batch, with its weighing. */
public class ClientDeliveryNote extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private long noteNumber;
  private String name;
  private String remark;
  private Batch batch;
  private Client client;
  /**
   * Set apart from the client and readable only; nothing here checks that it matches the client's
   * customer.
   */
  private Customer customer;
  private RouteStop routeStop;
  private int origin;
  /**
   * Has no setter and no initial value, so getClientDeliveryNoteLines can return null.
   */
  private List<ClientDeliveryNoteLine> clientDeliveryNoteLines;
  private WeighingCategory weighingCategory;
  /**
   * Stored as a double with no unit given in the class; zero until a weight is set.
   */
  private double grossWeight;
  /**
   * Kept as a String, not a number, so leading zeros or letters stay as given.
   */
  private String weightSequenceNumber;
  private Timestamp weighingTimestamp;
  /** How often the client's box was emptied (its load reported). */
  private int emptied;

  public ClientDeliveryNote()
  {
  }

  /**
   * Builds an object for an existing note from its ID alone, with every other field unset.
   */
  public ClientDeliveryNote(long id)
  {
    setID(id);
  }

  public long getNoteNumber()
  {
    return noteNumber;
  }

  public String getName()
  {
    return name;
  }

  public String getRemark()
  {
    return remark;
  }

  public void setBatch(Batch batch)
  {
    this.batch = batch;
  }

  public void setClient(Client client)
  {
    this.client = client;
  }

  public Customer getCustomer()
  {
    return customer;
  }

  public void setRouteStop(RouteStop routeStop)
  {
    this.routeStop = routeStop;
  }

  public void setOrigin(int origin)
  {
    this.origin = origin;
  }

  public List<ClientDeliveryNoteLine> getClientDeliveryNoteLines()
  {
    return clientDeliveryNoteLines;
  }

  public void setWeighingCategory(WeighingCategory weighingCategory)
  {
    this.weighingCategory = weighingCategory;
  }

  public double getGrossWeight()
  {
    return grossWeight;
  }

  public void setGrossWeight(double grossWeight)
  {
    this.grossWeight = grossWeight;
  }

  public String getWeightSequenceNumber()
  {
    return weightSequenceNumber;
  }

  public void setWeightSequenceNumber(String weightSequenceNumber)
  {
    this.weightSequenceNumber = weightSequenceNumber;
  }

  public Timestamp getWeighingTimestamp()
  {
    return weighingTimestamp;
  }

  public void setWeighingTimestamp(Timestamp weighingTimestamp)
  {
    this.weighingTimestamp = weighingTimestamp;
  }

  public Batch getBatch()
  {
    return batch;
  }

  public Client getClient()
  {
    return client;
  }

  public int getOrigin()
  {
    return origin;
  }

  public int getEmptied()
  {
    return emptied;
  }

  public void setEmptied(int emptied)
  {
    this.emptied = emptied;
  }

}
