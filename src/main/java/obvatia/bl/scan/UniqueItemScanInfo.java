package obvatia.bl.scan;

import java.util.List;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.StandardDelivery;

/** What a scan of a unique item shows: its customer and product, its flags and where it was scanned out to. */
public class UniqueItemScanInfo extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String idCode;
  private long customerID;
  private String customerName;
  private String productCode;
  private String productDescription;
  private String sizeCode;
  private List<UniqueItemFlag> flags;
  private StandardDelivery standardDelivery;

  public String getIdCode()
  {
    return idCode;
  }

  public long getCustomerID()
  {
    return customerID;
  }

  public String getCustomerName()
  {
    return customerName;
  }

  public String getProductCode()
  {
    return productCode;
  }

  public String getProductDescription()
  {
    return productDescription;
  }

  public String getSizeCode()
  {
    return sizeCode;
  }

  public List<UniqueItemFlag> getFlags()
  {
    return flags;
  }

  public StandardDelivery getStandardDelivery()
  {
    return standardDelivery;
  }

  public void setStandardDelivery(StandardDelivery standardDelivery)
  {
    this.standardDelivery = standardDelivery;
  }
}
