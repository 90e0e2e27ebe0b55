package obvatia.bl.product;

import java.util.List;

import obvatia.bl.PersistentObject;
import obvatia.bl.ors.PackContentsAlternative;

/** A line of the contents of an OR pack (the pack is a product): the product, size, finishing method and amount. */
public class PackContents extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Product pack;
  private short sequenceNumber;
  private Product product;
  private SizeDefinition sizeDefinition;
  private FinishingMethod finishingMethod;
  private long amount;
  private long qtyAssembled;
  private String remark;
  private boolean uniquelyCoded;
  private int allowPackContents;
  private List<PackContentsAlternative> allPackContentsAlternative;

  public Product getPack()
  {
    return pack;
  }

  public void setPack(Product pack)
  {
    this.pack = pack;
  }

  public short getSequenceNumber()
  {
    return sequenceNumber;
  }

  public Product getProduct()
  {
    return product;
  }

  public SizeDefinition getSizeDefinition()
  {
    return sizeDefinition;
  }

  public FinishingMethod getFinishingMethod()
  {
    return finishingMethod;
  }

  public long getAmount()
  {
    return amount;
  }

  /** The quantity of the line assembled in the pack being assembled. */
  public long getQtyAssembled()
  {
    return qtyAssembled;
  }

  public void setQtyAssembled(long qtyAssembled)
  {
    this.qtyAssembled = qtyAssembled;
  }

  public String getRemark()
  {
    return remark;
  }

  /** Whether the line's items are scanned one by one (else a quantity is entered). */
  public boolean isUniquelyCoded()
  {
    return uniquelyCoded;
  }

  /** Whether (1) a pack may stand for the line's items. */
  public int getAllowPackContents()
  {
    return allowPackContents;
  }

  public List<PackContentsAlternative> getAllPackContentsAlternative()
  {
    return allPackContentsAlternative;
  }

  public void setAllPackContentsAlternative(List<PackContentsAlternative> allPackContentsAlternative)
  {
    this.allPackContentsAlternative = allPackContentsAlternative;
  }
}
