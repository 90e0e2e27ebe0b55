package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/** An item with a unique ID code. */
public class UniqueItem extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String idCode;
  private Product product;
  private SizeDefinition sizeDefinition;
  private Customer relatedCustomer;
  private int poolItem;
  private String primaryID;
  private ActiveStockLocation activeStockLocation;

  public String getIdCode()
  {
    return idCode;
  }

  public Product getProduct()
  {
    return product;
  }

  public SizeDefinition getSizeDefinition()
  {
    return sizeDefinition;
  }

  public Customer getRelatedCustomer()
  {
    return relatedCustomer;
  }

  public int getPoolItem()
  {
    return poolItem;
  }

  public String getPrimaryID()
  {
    return primaryID;
  }

  public ActiveStockLocation getActiveStockLocation()
  {
    return activeStockLocation;
  }

  public void setActiveStockLocation(ActiveStockLocation activeStockLocation)
  {
    this.activeStockLocation = activeStockLocation;
  }
}
