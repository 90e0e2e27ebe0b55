package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.product.Product;
import obvatia.bl.scan.BatchJob;

/** The counted clean quantity of a product delivered to a distribution point on a date (of a batch job, or none). */
public class CleanCountDelivery extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Product product;
  private DistributionPoint distributionPoint;
  private java.sql.Date deliveryDate;
  private BatchJob batchJob;
  private long quantity;

  public CleanCountDelivery()
  {
  }

  /** A new count (quantity 0) of the product for the distribution point on the date. */
  public CleanCountDelivery(Product product, DistributionPoint distributionPoint, java.sql.Date deliveryDate,
      BatchJob batchJob)
  {
    setID(-1);
    this.product = product;
    this.distributionPoint = distributionPoint;
    this.deliveryDate = deliveryDate;
    this.batchJob = batchJob;
  }

  public Product getProduct()
  {
    return product;
  }

  public DistributionPoint getDistributionPoint()
  {
    return distributionPoint;
  }

  public java.sql.Date getDeliveryDate()
  {
    return deliveryDate;
  }

  public BatchJob getBatchJob()
  {
    return batchJob;
  }

  public long getQuantity()
  {
    return quantity;
  }

  public void setQuantity(long quantity)
  {
    this.quantity = quantity;
  }
}
