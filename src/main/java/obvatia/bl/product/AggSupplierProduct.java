/*
 * Holds one supplier product as a persistent record: the supplier, optionally one of its models, a
 * code and description, and the dates between which it is active. Only supplier, code and
 * description have setters here; the model and both dates can only be read.
 */
package obvatia.bl.product;

import java.util.Date;

import obvatia.bl.PersistentObject;

/** A product of a supplier (of one of its models, if it has models), active between two dates. */
public class AggSupplierProduct extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Supplier supplier;
  private SupplierModel supplierModel;
  private String code;
  private String description;
  private Date dateActive;
  private Date dateInactive;

  public AggSupplierProduct()
  {
  }

  /**
   * Builds an object for an existing record from its ID alone, with every other field left null.
   */
  public AggSupplierProduct(long id)
  {
    setID(id);
  }

  public Supplier getSupplier()
  {
    return supplier;
  }

  public void setSupplier(Supplier supplier)
  {
    this.supplier = supplier;
  }

  public SupplierModel getSupplierModel()
  {
    return supplierModel;
  }

  public String getCode()
  {
    return code;
  }

  public void setCode(String code)
  {
    this.code = code;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public Date getDateActive()
  {
    return dateActive;
  }

  public Date getDateInactive()
  {
    return dateInactive;
  }
}
