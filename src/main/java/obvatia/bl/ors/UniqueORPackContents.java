/*
 * Records what went into an OR pack for one content line: the product, size and finishing method,
 * a non-unique quantity, a remark and a lot number. It is tied to its pack through the uniqueItem
 * field. Each field is set and read through its own setter and getter, with no checks between
 * them.
 */
package obvatia.bl.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.scan.UniqueORPack;

/** What is assembled in an OR pack for a line of its contents: a quantity (of a lot) or a scanned item. */
public class UniqueORPackContents extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  /**
   * Typed as the UniqueORPack of the scan package (per the import), not the UniqueORPack class of
   * this package.
   */
  private UniqueORPack uniqueItem;
  /**
   * A short, so it holds values from -32768 to 32767.
   */
  private short packSequence;
  private Product product;
  private SizeDefinition sizeDefinition;
  private FinishingMethod finishingMethod;
  /**
   * The quantity and lot number are set on their own; nothing here requires a lot number when the
   * quantity is above zero.
   */
  private int qtyNonUnique;
  private String remark;
  private String lotNumber;

  public UniqueORPack getUniqueItem()
  {
    return uniqueItem;
  }

  public void setUniqueItem(UniqueORPack uniqueItem)
  {
    this.uniqueItem = uniqueItem;
  }

  public short getPackSequence()
  {
    return packSequence;
  }

  public void setPackSequence(short packSequence)
  {
    this.packSequence = packSequence;
  }

  public Product getProduct()
  {
    return product;
  }

  public void setProduct(Product product)
  {
    this.product = product;
  }

  public SizeDefinition getSizeDefinition()
  {
    return sizeDefinition;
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

  public int getQtyNonUnique()
  {
    return qtyNonUnique;
  }

  public void setQtyNonUnique(int qtyNonUnique)
  {
    this.qtyNonUnique = qtyNonUnique;
  }

  public String getRemark()
  {
    return remark;
  }

  public void setRemark(String remark)
  {
    this.remark = remark;
  }

  public String getLotNumber()
  {
    return lotNumber;
  }

  public void setLotNumber(String lotNumber)
  {
    this.lotNumber = lotNumber;
  }
}
