package obvatia.server;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.billing.RouteControl;
import obvatia.bl.garment.FlagOptions;
import obvatia.bl.scan.ActiveStockDelivery;
import obvatia.bl.scan.ActiveStockLocation;
import obvatia.bl.scan.RepairHistory;
import obvatia.bl.scan.ScanException;
import obvatia.bl.scan.UniqueItem;
import obvatia.bl.scan.UniqueItemScanInfo;
import obvatia.callback.CallbackObject;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

/**
 * Stand-in for the application server's scan manager.
 */
public class ScanMgrStandIn extends StandInMgr
{
  public ScanMgrStandIn(DataStore store)
  {
    super(store);
  }

  /** The flag options of the program (dialog type). */
  public ArrayList<FlagOptions> getShowFlagsPerDialog(int dialogType)
  {
    ArrayList<FlagOptions> result = new ArrayList<FlagOptions>();
    for (FlagOptions fo : store.getAll(FlagOptions.class, null))
      if (fo.getDialogType() == dialogType)
        result.add(fo);
    return result;
  }

  /** What a scan shows of the item with the ID code (the same for every dialog type). */
  public UniqueItemScanInfo getUniqueItemInfoForScan(String idCode, int dialogType) throws NoDataFoundException
  {
    SelectionCriteria sc = new SelectionCriteria();
    sc.addCondition("idCode", 1, idCode, 9);
    List<UniqueItemScanInfo> infos = store.getAll(UniqueItemScanInfo.class, sc);
    if (infos.isEmpty())
      throw new NoDataFoundException("ID code " + idCode + " does not exist");
    return infos.get(0);
  }

  private UniqueItem item(long uniqueItemID) throws ServerArchipelException
  {
    UniqueItem ui = store.find(UniqueItem.class, uniqueItemID);
    if (ui == null)
      throw new ServerArchipelException("Item " + uniqueItemID + " does not exist");
    return ui;
  }

  /** Registers the scan: only existing items can be scanned. */
  public void processScan(long uniqueItemID, int dialogType, ArrayList scanFlags) throws ServerArchipelException
  {
    item(uniqueItemID);
  }

  private List<UniqueItem> itemsIn(ActiveStockLocation location)
  {
    List<UniqueItem> items = new ArrayList<UniqueItem>();
    for (UniqueItem ui : store.getAll(UniqueItem.class, null))
      if (location.equals(ui.getActiveStockLocation()))
        items.add(ui);
    return items;
  }

  /** Whether the item may join the items already in the location. */
  private static boolean fits(UniqueItem ui, ActiveStockLocation location, List<UniqueItem> items)
  {
    for (UniqueItem other : items)
      if (!location.isMultipleStorageAllowed()
          || !location.isMultipleCustomersAllowed() && !other.getRelatedCustomer().equals(ui.getRelatedCustomer())
          || !location.isMultipleProductSizeAllowed() && (!other.getProduct().equals(ui.getProduct())
              || !other.getSizeDefinition().equals(ui.getSizeDefinition())))
        return false;
    return true;
  }

  /** The first active location holding items of the item's customer it may join, else the first empty one. */
  public ActiveStockLocation determineActiveStockLocation(long uniqueItemID) throws ServerArchipelException
  {
    UniqueItem ui = item(uniqueItemID);
    ActiveStockLocation empty = null;
    for (ActiveStockLocation location : store.getAll(ActiveStockLocation.class, null))
    {
      List<UniqueItem> items = itemsIn(location);
      if (!location.isActive())
        continue;
      if (items.isEmpty() && empty == null)
        empty = location;
      else if (!items.isEmpty() && items.get(0).getRelatedCustomer().equals(ui.getRelatedCustomer()) && fits(ui, location, items))
        return location;
    }
    return empty;
  }

  /** Stores the item in the location; a location it may not join is refused. */
  public void processStorageScan(long uniqueItemID, ArrayList scanFlags, ActiveStockLocation location)
      throws ServerArchipelException
  {
    UniqueItem ui = item(uniqueItemID);
    if (!fits(ui, location, itemsIn(location)))
      throw new ScanException("Item " + ui.getIdCode() + " may not be stored in " + location.getSection() + "/"
          + location.getLocation(), location);
    ui.setActiveStockLocation(location);
    store.update(ui);
  }

  /** A location holding items of another customer does not suit the item's delivery scheme and day. */
  public boolean checkActiveStockLocationDeliverySchemeAndDay(long uniqueItemID, ActiveStockLocation location)
      throws ServerArchipelException
  {
    UniqueItem ui = item(uniqueItemID);
    for (UniqueItem other : itemsIn(location))
      if (!other.getRelatedCustomer().equals(ui.getRelatedCustomer()))
        return false;
    return true;
  }

  public List<UniqueItem> getUniqueItemsForActiveStockLocation(long activeStockLocationID)
  {
    ActiveStockLocation location = store.find(ActiveStockLocation.class, activeStockLocationID);
    return location == null ? new ArrayList<UniqueItem>() : itemsIn(location);
  }

  public ActiveStockLocation getActiveStockLocation(String uniqueID)
  {
    for (ActiveStockLocation location : store.getAll(ActiveStockLocation.class, null))
      if (uniqueID.equals(location.getUniqueID()))
        return location;
    return null;
  }

  /** The active stock deliveries of the route control. */
  public ArrayList<ActiveStockDelivery> generateActiveStockDeliveryPerRoute(long routeControlID)
  {
    ArrayList<ActiveStockDelivery> result = new ArrayList<ActiveStockDelivery>();
    for (ActiveStockDelivery asd : store.getAll(ActiveStockDelivery.class, null))
      if (asd.getRouteControl().getID() == routeControlID)
        result.add(asd);
    return result;
  }

  public void completeRouteControlOutscanPerRoute(RouteControl routeControl)
  {
    store.update(routeControl);
  }

  /** The stand-in counts the outscans per route on the client's table only. */
  public void setNormalModeOutscanPerRoute(boolean normalMode)
  {
  }

  /** Delivers all active stock of the route control without scanning and completes it. */
  public void outscanActiveStockAlternativeProcedure(CallbackObject callbackObject, long routeControlID)
  {
    for (ActiveStockDelivery asd : generateActiveStockDeliveryPerRoute(routeControlID))
    {
      asd.setQtyDelivered(asd.getQtyToDeliver() - asd.getQtySubstituted());
      callbackObject.setMessage(asd.getProduct().getCode() + ": " + asd.getQtyDelivered());
    }
    RouteControl rc = store.find(RouteControl.class, routeControlID);
    rc.setActiveStockCompleted(true);
    store.update(rc);
    callbackObject.setFinished();
  }

  /** Empties the active stock locations of the items of the products and sizes the route delivered. */
  public void clearActiveStockLocationsAlternativeProcedure(long routeControlID)
  {
    for (ActiveStockDelivery asd : generateActiveStockDeliveryPerRoute(routeControlID))
      for (UniqueItem ui : store.getAll(UniqueItem.class, null))
        if (ui.getActiveStockLocation() != null && ui.getProduct().equals(asd.getProduct())
            && ui.getSizeDefinition().equals(asd.getSizeDefinition()))
          ui.setActiveStockLocation(null);
  }

  /** The repairs registered for the consumption point (and item, -1 for none) on the day of the date. */
  public ArrayList<RepairHistory> getAllRepairHistoriesForTsServiceRegistration(long customerID,
      long distributionPointID, long date, long uniqueItemID)
  {
    String day = new java.sql.Date(date).toString();
    ArrayList<RepairHistory> result = new ArrayList<RepairHistory>();
    for (RepairHistory rh : store.getAll(RepairHistory.class, null))
      if (rh.getCustomer().getID() == customerID && rh.getDistributionPoint().getID() == distributionPointID
          && rh.getRepairDate() != null && day.equals(new java.sql.Date(rh.getRepairDate().getTime()).toString())
          && (rh.getUniqueItem() == null ? uniqueItemID == -1 : rh.getUniqueItem().getID() == uniqueItemID))
        result.add(rh);
    return result;
  }

  /** Inserts ('I') or updates the repairs; stored ones are flagged 'U'. */
  public void updateRepairHistoriesForTsServiceRegistration(ArrayList repairHistories)
  {
    for (Object o : repairHistories)
    {
      RepairHistory rh = (RepairHistory) o;
      if (rh.getDbFlag() == 'I')
        store.create(rh);
      else
        store.update(rh);
      rh.setDbFlag('U');
    }
  }
}
