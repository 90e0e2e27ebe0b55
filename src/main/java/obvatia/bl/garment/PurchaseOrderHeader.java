package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Supplier;

/** A purchase order to a supplier; its status tells whether it was sent (0 new, 1 sent). */
public class PurchaseOrderHeader extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private long purchaseOrderNumber;
  private Supplier supplier;
  private int status;

  public long getPurchaseOrderNumber()
  {
    return purchaseOrderNumber;
  }

  public Supplier getSupplier()
  {
    return supplier;
  }

  public int getStatus()
  {
    return status;
  }

  public void setStatus(int status)
  {
    this.status = status;
  }
}
