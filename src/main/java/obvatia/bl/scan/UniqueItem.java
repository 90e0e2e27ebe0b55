/*
 * Holds the identity and ownership data of one coded item: its ID code, product, size, finishing
 * method, customer, related customer, pool marker, primary ID and active stock location. It is a
 * plain holder of getters and setters that neither check nor derive anything, so any reference
 * field can be set to null. UniqueItemNonPool and UniqueORPack extend it.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.customer.Customer;

/** An item coded uniquely (a chip or tag), of a product and size. */
public class UniqueItem extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String idCode;
  private Product product;
  private SizeDefinition sizeDefinition;
  private FinishingMethod finishingMethod;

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

  public FinishingMethod getFinishingMethod()
  {
    return finishingMethod;
  }

  /**
   * Two separate customer links; only customer has a setter here, so relatedCustomer cannot be
   * changed through this class.
   */
  private Customer relatedCustomer;
  private Customer customer;
  /**
   * Kept as an int rather than a boolean, and no value is checked here.
   */
  private int poolItem;
  private String primaryID;
  /**
   * The setter replaces the whole location object; nothing about the old one is kept.
   */
  private ActiveStockLocation activeStockLocation;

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

  public void setPrimaryID(String primaryID)
  {
    this.primaryID = primaryID;
  }

  /** The customer the item belongs to. */
  public Customer getCustomer()
  {
    return customer;
  }

  public void setIdCode(String idCode)
  {
    this.idCode = idCode;
  }

  public void setProduct(Product product)
  {
    this.product = product;
  }

  public void setSizeDefinition(SizeDefinition sizeDefinition)
  {
    this.sizeDefinition = sizeDefinition;
  }

  public void setFinishingMethod(FinishingMethod finishingMethod)
  {
    this.finishingMethod = finishingMethod;
  }

  public void setCustomer(Customer customer)
  {
    this.customer = customer;
  }
}
