package obvatia.server;

import java.sql.Date;

/**
 * Stand-in for the application server: a container as the server keeps it (its ID is its ID code), with what a scan of
 * it shows (same field names as ContainerScanInfo) and the soil weight last weighed in it.
 */
public class ContainerRecord extends obvatia.bl.PersistentObject
{
  private static final long serialVersionUID = 1L;

  long stayID;
  Date lastInscanDate;
  Date lastOutscanDate;
  long ownerBU_ID = -1;
  boolean usedByOtherBU;
  long ownerCustomer_ID = -1;
  String ownerCustomerName;
  long ownerCustomerNumber;
  double soilWeight;

  public double getSoilWeight()
  {
    return soilWeight;
  }
}
