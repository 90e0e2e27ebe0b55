/*
 * Extends the item-as-product record with the state that changes as the item is scanned: its ID
 * code, current and previous stay, stay date, the batch it was scanned into and the last
 * transaction type. The setters let scan processing replace each of these independently, and
 * nothing here keeps stay and lastStay in step.
 */
package obvatia.bl.pwb;

import java.util.ArrayList;
import java.util.Date;

import obvatia.bl.garment.Flag;
import obvatia.bl.garment.Stay;
import obvatia.bl.scan.TransactionType;

/** A client's labelled item: its ID code, its stay and the flags on it; as a product it is its UniqueResidentialItemProduct. */
public class UniqueResidentialItem extends UniqueResidentialItemProduct
{
  private static final long serialVersionUID = 1L;

  private String idCode;
  private Stay stay;
  private Stay lastStay;
  private Date stayDate;
  private Batch inscanBatch;
  private TransactionType lastTransactionType;
  /**
   * Starts empty, never null; getFlags returns this list itself, so flags are added to the item
   * through it directly.
   */
  private ArrayList<Flag> flags = new ArrayList<Flag>();

  public String getIdCode()
  {
    return idCode;
  }

  public Stay getStay()
  {
    return stay;
  }

  public void setStay(Stay stay)
  {
    this.stay = stay;
  }

  public Stay getLastStay()
  {
    return lastStay;
  }

  public void setLastStay(Stay lastStay)
  {
    this.lastStay = lastStay;
  }

  public Date getStayDate()
  {
    return stayDate;
  }

  public void setStayDate(Date stayDate)
  {
    this.stayDate = stayDate;
  }

  public Batch getInscanBatch()
  {
    return inscanBatch;
  }

  public void setInscanBatch(Batch inscanBatch)
  {
    this.inscanBatch = inscanBatch;
  }

  public ArrayList<Flag> getFlags()
  {
    return flags;
  }

  public TransactionType getLastTransactionType()
  {
    return lastTransactionType;
  }

  public void setLastTransactionType(TransactionType lastTransactionType)
  {
    this.lastTransactionType = lastTransactionType;
  }
}
