/*
 * Holds a supplier model: the supplier it belongs to, a code, a description and the dates between
 * which it is active. Supplier, code and description can be set; the two dates have only getters
 * here.
 */
package obvatia.bl.product;

import java.util.Date;

import obvatia.bl.PersistentObject;

/** A model of a supplier (a garment line it supplies), active between two dates. */
public class SupplierModel extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Supplier supplier;
  private String code;
  private String description;
  /**
   * Neither date is checked against the other in this class.
   */
  private Date dateActive;
  private Date dateInactive;

  public Supplier getSupplier()
  {
    return supplier;
  }

  public void setSupplier(Supplier supplier)
  {
    this.supplier = supplier;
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
