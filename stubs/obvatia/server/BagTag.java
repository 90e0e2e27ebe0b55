package obvatia.server;

import java.sql.Date;

import obvatia.bl.PersistentObject;

/**
 * Stand-in for the application server: a bag tag as the server keeps it (its ID is its ID code), with what a scan
 * of it shows (same field names as BagTagScanInfo) and the day it was last scanned.
 */
public class BagTag extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  long customerID;
  long customerNumber;
  String customerName;
  long departmentNumber;
  String departmentDescription;
  long dipID;
  long dipNr;
  String dipDescription;
  int routeNumber = -1;
  String routeDesc;
  String routeColor;
  Date bagTagPlannedDeliveryDate;
  int totalBags;
  int stayNr;
  Date lastScanDate;
}
