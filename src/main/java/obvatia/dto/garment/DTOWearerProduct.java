package obvatia.dto.garment;

import java.io.Serializable;

/** A product of a wearer's employment: employment, product, size and finishing method IDs. */
public class DTOWearerProduct implements Serializable
{
  private static final long serialVersionUID = 1L;
  private final long wearerEmploymentID;
  private final long productID;
  private final long sizeID;
  private final long finishingMethodID;

  public DTOWearerProduct(long wearerEmploymentID, long productID, long sizeID, long finishingMethodID)
  {
    this.wearerEmploymentID = wearerEmploymentID;
    this.productID = productID;
    this.sizeID = sizeID;
    this.finishingMethodID = finishingMethodID;
  }
}
