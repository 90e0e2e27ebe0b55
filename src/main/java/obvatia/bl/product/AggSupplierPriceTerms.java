/*
 * A purchase price for an order quantity, tied to a supplier model and an aggregated supplier
 * product, with active and inactive dates. Setters cover the model, product, quantity and price;
 * the dates are only read.
 */
package obvatia.bl.product;

import java.util.Date;

import obvatia.bl.PersistentObject;

/** A purchase price of a supplier model or product from an order quantity on (1: the price per item). */
public class AggSupplierPriceTerms extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  /**
   * Both links are separate fields; nothing here requires exactly one of them to be set.
   */
  private SupplierModel supplierModel;
  private AggSupplierProduct aggSupplierProduct;
  private int orderQuantity;
  /**
   * A double, so sums or products of prices can pick up binary rounding, such as 0.1 + 0.2 giving
   * 0.30000000000000004.
   */
  private double price;
  private Date dateActive;
  private Date dateInactive;

  public SupplierModel getSupplierModel()
  {
    return supplierModel;
  }

  public AggSupplierProduct getAggSupplierProduct()
  {
    return aggSupplierProduct;
  }

  public int getOrderQuantity()
  {
    return orderQuantity;
  }

  public double getPrice()
  {
    return price;
  }

  public Date getDateActive()
  {
    return dateActive;
  }

  public Date getDateInactive()
  {
    return dateInactive;
  }

  public void setSupplierModel(SupplierModel supplierModel)
  {
    this.supplierModel = supplierModel;
  }

  public void setAggSupplierProduct(AggSupplierProduct aggSupplierProduct)
  {
    this.aggSupplierProduct = aggSupplierProduct;
  }

  public void setOrderQuantity(int orderQuantity)
  {
    this.orderQuantity = orderQuantity;
  }

  public void setPrice(double price)
  {
    this.price = price;
  }
}
