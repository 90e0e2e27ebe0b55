package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/** A distribution (consumption) point of a customer's department, with the barcode of its proof of visit. */
public class DistributionPoint extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private long number;
  private String description;
  private Department department;

  public long getNumber()
  {
    return number;
  }

  public String getDescription()
  {
    return description;
  }

  public Department getDepartment()
  {
    return department;
  }


  /** The distribution point's number (the number field). */
  public long getDistributionPointNumber()
  {
    return number;
  }

  private String proofOfVisitBarcode;

  public String getProofOfVisitBarcode()
  {
    return proofOfVisitBarcode;
  }

  private String remarkOnDeliveryNote;

  /** The remark a delivery note to the distribution point starts with. */
  public String getRemarkOnDeliveryNote()
  {
    return remarkOnDeliveryNote;
  }

  public void setDepartment(Department department)
  {
    this.department = department;
  }
}
