/*
 * Tracks, for one route control, how much of a product and size of active stock is due and how
 * much has been delivered or substituted. Only the delivered and substituted quantities have
 * setters; the route, product, size and quantity to deliver are read-only here. Nothing checks
 * delivered plus substituted against the quantity to deliver.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/** A product and size of the active stock to deliver on a route, with the quantities delivered and substituted. */
public class ActiveStockDelivery extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private RouteControl routeControl;
  private Product product;
  private SizeDefinition sizeDefinition;
  private int qtyToDeliver;
  private int qtyDelivered;
  private int qtySubstituted;

  public RouteControl getRouteControl()
  {
    return routeControl;
  }

  public Product getProduct()
  {
    return product;
  }

  public SizeDefinition getSizeDefinition()
  {
    return sizeDefinition;
  }

  public int getQtyToDeliver()
  {
    return qtyToDeliver;
  }

  public int getQtyDelivered()
  {
    return qtyDelivered;
  }

  public void setQtyDelivered(int qtyDelivered)
  {
    this.qtyDelivered = qtyDelivered;
  }

  public int getQtySubstituted()
  {
    return qtySubstituted;
  }

  public void setQtySubstituted(int qtySubstituted)
  {
    this.qtySubstituted = qtySubstituted;
  }
}
