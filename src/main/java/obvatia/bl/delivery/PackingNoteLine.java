/*
 * Describes one product and size of a packing note with separate counts: ordered, packed, short
 * picked and delivered, plus a long quantity. None of these counts is derived from another here,
 * so keeping them consistent is up to the code that sets them. The line points back to its note
 * through packingNote, which PackingNote.addPackingNoteLine does not fill, so it has to be set
 * separately with setPackingNote.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/** A line of a packing note: a product and size with the quantities ordered and packed. */
public class PackingNoteLine extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private PackingNote packingNote;
  private Product product;
  private SizeDefinition sizeDefinition;
  /**
   * Has no setter, so it is only read through this class.
   */
  private int orderedQty;
  private int packedQty;
  private int shortPickingQty;
  private FinishingMethod finishingMethod;
  private int deliveredAmount;
  private int origin;
  private int putUpType;

  public PackingNote getPackingNote()
  {
    return packingNote;
  }

  public Product getProduct()
  {
    return product;
  }

  public SizeDefinition getSizeDefinition()
  {
    return sizeDefinition;
  }

  public int getOrderedQty()
  {
    return orderedQty;
  }

  public int getPackedQty()
  {
    return packedQty;
  }

  public void setPackedQty(int packedQty)
  {
    this.packedQty = packedQty;
  }

  public int getShortPickingQty()
  {
    return shortPickingQty;
  }

  public void setShortPickingQty(int shortPickingQty)
  {
    this.shortPickingQty = shortPickingQty;
  }

  /**
   * A long, unlike the int counts above, and the only count the two-argument constructor sets; it
   * is independent of orderedQty and packedQty.
   */
  private long quantity;

  public PackingNoteLine()
  {
  }

  /**
   * Fills only product and quantity; size, finishing method, note and all int counts stay null or
   * 0.
   */
  public PackingNoteLine(Product product, long quantity)
  {
    this.product = product;
    this.quantity = quantity;
  }

  public long getQuantity()
  {
    return quantity;
  }

  public void setQuantity(long quantity)
  {
    this.quantity = quantity;
  }

  /**
   * Has a getter but no setter, so through this class it stays 0.0.
   */
  private double unitWeight;

  public double getUnitWeight()
  {
    return unitWeight;
  }

  public void setPackingNote(PackingNote packingNote)
  {
    this.packingNote = packingNote;
  }

  public void setProduct(Product product)
  {
    this.product = product;
  }

  public void setSizeDefinition(SizeDefinition sizeDefinition)
  {
    this.sizeDefinition = sizeDefinition;
  }

  public FinishingMethod getFinishingMethod()
  {
    return finishingMethod;
  }

  public void setFinishingMethod(FinishingMethod finishingMethod)
  {
    this.finishingMethod = finishingMethod;
  }

  public int getDeliveredAmount()
  {
    return deliveredAmount;
  }

  public void setDeliveredAmount(int deliveredAmount)
  {
    this.deliveredAmount = deliveredAmount;
  }

  /** How the line came: 1 entered by hand, 2 scanned. */
  public int getOrigin()
  {
    return origin;
  }

  public void setOrigin(int origin)
  {
    this.origin = origin;
  }

  /** 1 = case. */
  public void setPutUpType(int putUpType)
  {
    this.putUpType = putUpType;
  }
}
