package obvatia.bl.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/** An alternative for a pack content: another product / size / finishing method, in the order of its sequence number. */
public class PackContentsAlternative extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private long packContentsID;
  private short sequenceNumber;
  private Product product;
  private SizeDefinition sizeDefinition;
  private FinishingMethod finishingMethod;

  public long getPackContentsID()
  {
    return packContentsID;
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
}
