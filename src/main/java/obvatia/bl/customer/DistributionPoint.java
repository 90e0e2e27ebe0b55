package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/** A consumption (distribution) point of a department, with the barcode of its proof of visit. */
public class DistributionPoint extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Department department;
  private long distributionPointNumber;
  private String description;
  private String proofOfVisitBarcode;

  public Department getDepartment()
  {
    return department;
  }

  public long getDistributionPointNumber()
  {
    return distributionPointNumber;
  }

  public String getDescription()
  {
    return description;
  }

  public String getProofOfVisitBarcode()
  {
    return proofOfVisitBarcode;
  }
}
