package obvatia.server;

import java.util.ArrayList;
import java.util.Date;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import obvatia.bl.billing.SoilCount;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.scan.BagTagScanInfo;
import obvatia.bl.scan.ContainerScanInfo;
import obvatia.bl.scan.Stay;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;

import obvatia.bl.garment.FlagOptions;
import obvatia.bl.customer.StandardDelivery;
import obvatia.bl.scan.ScanException;
import obvatia.bl.scan.UniqueItemScanInfo;
import obvatia.exceptions.NoDataFoundException;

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

  /** The bags scanned on the day (the stand-in keeps no workstation per scan). */
  public int getNumberOfScannedBags(long workstationID, long date)
  {
    int bags = 0;
    for (BagTag tag : store.getAll(BagTag.class, null))
      if (tag.lastScanDate != null && ABSDateUtils.compareSQLDates(tag.lastScanDate, new Date(date)) == 0)
        bags += tag.totalBags;
    return bags;
  }

  public BagTagScanInfo getBagTagScanInfo(String idCode) throws ServerArchipelException
  {
    BagTag tag = store.find(BagTag.class, Long.parseLong(idCode));
    if (tag == null)
      throw new ServerArchipelException("Bag tag " + idCode + " does not exist");
    Gson gson = new Gson();
    JsonObject json = gson.toJsonTree(tag).getAsJsonObject();
    json.addProperty("id", tag.getID());
    return gson.fromJson(json, BagTagScanInfo.class);
  }

  /** Whether a processed soil count of the dip for the delivery date exists. */
  public boolean areProcessedSoilForBagTag(long dipID, long date)
  {
    for (SoilCount sc : store.getAll(SoilCount.class, null))
      if (sc.getDipID() == dipID && sc.isProcessed() && sc.getDeliveryDate() != null
          && ABSDateUtils.compareSQLDates(sc.getDeliveryDate(), new Date(date)) == 0)
        return true;
    return false;
  }

  /** The bag tag takes the scan's bag count, stay 70 (sorted) and today as its last scan. */
  public BagTagScanInfo processScanBagTag(BagTagScanInfo info) throws ServerArchipelException
  {
    BagTag tag = (BagTag) genericLoad(info.getId(), BagTag.class);
    tag.totalBags = info.getTotalBags();
    tag.stayNr = 70;
    tag.lastScanDate = new java.sql.Date(System.currentTimeMillis());
    store.update(tag);
    return getBagTagScanInfo(String.valueOf(tag.getID()));
  }

  public ContainerScanInfo getContainerInfoForScan(String idCode) throws ServerArchipelException
  {
    Container container = store.find(Container.class, Long.parseLong(idCode));
    if (container == null)
      throw new ServerArchipelException("Container " + idCode + " does not exist");
    Gson gson = new Gson();
    JsonObject json = gson.toJsonTree(container).getAsJsonObject();
    json.addProperty("containerID", container.getID());
    return gson.fromJson(json, ContainerScanInfo.class);
  }

  public boolean existsProcessedPackingNoteContainer(long containerID)
  {
    for (PackingNote pn : store.getAll(PackingNote.class, null))
      if (pn.getContainerID() == containerID && pn.getStatus() != null && "30".equals(pn.getStatus().getCode()))
        return true;
    return false;
  }

  public void processContainerSoilWeighing(long containerID, double weight) throws ServerArchipelException
  {
    Container container = (Container) genericLoad(containerID, Container.class);
    container.stayID = stayID(store, 10);
    container.lastInscanDate = new java.sql.Date(System.currentTimeMillis());
    container.soilWeight = weight;
    store.update(container);
  }

  /** The ID of the container stay (type 2) with the number. */
  static long stayID(DataStore store, int number) throws ServerArchipelException
  {
    for (Stay stay : store.getAll(Stay.class, null))
      if (stay.getType() == 2 && stay.getNumber() == number)
        return stay.getID();
    throw new ServerArchipelException("Stay " + number + " does not exist");
  }


  public UniqueItemScanInfo getUniqueItemInfoForScan(String idCode, int dialogType) throws NoDataFoundException
  {
    for (UniqueItemScanInfo uisi : store.getAll(UniqueItemScanInfo.class, null))
      if (uisi.getIdCode().equals(idCode))
        return uisi;
    throw new NoDataFoundException("No item with ID code " + idCode);
  }

  public void processCleanRoomOutscan(long uniqueItemID, long standardDeliveryID)
      throws ServerArchipelException, ScanException
  {
    UniqueItemScanInfo uisi = (UniqueItemScanInfo) genericLoad(uniqueItemID, UniqueItemScanInfo.class);
    if (uisi.getStandardDelivery() != null)
      throw new ScanException("The item " + uisi.getIdCode() + " is scanned out already to "
          + uisi.getStandardDelivery().getDescription());
    uisi.setStandardDelivery((StandardDelivery) genericLoad(standardDeliveryID, StandardDelivery.class));
  }

  /** A new delivery load becomes initialized; one in another status is refused. */
  public void callInitializeDeliveryLoad(long deliveryLoadID) throws ServerArchipelException
  {
    obvatia.bl.scan.DeliveryLoad load = (obvatia.bl.scan.DeliveryLoad) genericLoad(deliveryLoadID,
        obvatia.bl.scan.DeliveryLoad.class);
    if (load.getStatus() != 1)
      throw new ServerArchipelException("The delivery load " + load.getLoadNumber() + " is not new");
    load.setStatus(2);
    store.update(load);
  }
}
