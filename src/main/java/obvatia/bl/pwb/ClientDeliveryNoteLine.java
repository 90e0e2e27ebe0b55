/*
 * Holds one line of a client delivery note as a persistent object: the product and size
 * descriptions and the finishing method, which are read-only here, and four quantities (counted
 * and scanned, in and out), each with its own getter and setter. No method compares one quantity
 * with another or derives one from another, so any check that counted and scanned figures agree
 * lies with the caller.
 */
package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;

/** A line of a client delivery note: a product with its counted and scanned quantities. */
public class ClientDeliveryNoteLine extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String productDescription;
  private String sizeDescription;
  private FinishingMethod finishingMethod;
  /**
   * The four quantities start at 0 and are set independently; nothing here keeps them non-negative
   * or consistent with each other.
   */
  private int qtyCountedIn;
  private int qtyScannedIn;
  private int qtyCountedOut;
  private int qtyScannedOut;

  public String getProductDescription()
  {
    return productDescription;
  }

  public String getSizeDescription()
  {
    return sizeDescription;
  }

  public FinishingMethod getFinishingMethod()
  {
    return finishingMethod;
  }

  public int getQtyCountedIn()
  {
    return qtyCountedIn;
  }

  public void setQtyCountedIn(int qtyCountedIn)
  {
    this.qtyCountedIn = qtyCountedIn;
  }

  public int getQtyScannedIn()
  {
    return qtyScannedIn;
  }

  public int getQtyCountedOut()
  {
    return qtyCountedOut;
  }

  public void setQtyCountedOut(int qtyCountedOut)
  {
    this.qtyCountedOut = qtyCountedOut;
  }

  public int getQtyScannedOut()
  {
    return qtyScannedOut;
  }

  public void setQtyScannedIn(int qtyScannedIn)
  {
    this.qtyScannedIn = qtyScannedIn;
  }


  public void setQtyScannedOut(int qtyScannedOut)
  {
    this.qtyScannedOut = qtyScannedOut;
  }
}
