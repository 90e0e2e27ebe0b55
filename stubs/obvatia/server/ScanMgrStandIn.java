package obvatia.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import obvatia.bl.delivery.Container;
import obvatia.bl.delivery.ExchangeCart;
import obvatia.bl.delivery.ExchangeCartCycle;
import obvatia.bl.garment.FlagOptions;
import obvatia.bl.scan.ContainerScanInfo;
import obvatia.bl.scan.MultiReadExceptionReasonInfo;
import obvatia.bl.scan.MultiReadExchangeCartCleanReturn;
import obvatia.bl.scan.MultiReadExchangeCartSoilInscans;
import obvatia.bl.scan.UniqueItem;
import obvatia.exceptions.ServerArchipelException;

/**
 * Stand-in for the application server's scan manager.
 */
public class ScanMgrStandIn extends StandInMgr
{
  /** Per multi-read batch: the items read (each once), the ID codes of no item, and the station's parameters. */
  private final Map<Long, List<UniqueItem>> reads = new HashMap<Long, List<UniqueItem>>();
  private final Map<Long, Integer> unknownReads = new HashMap<Long, Integer>();
  private final Map<Long, Map<String, Object>> batchParams = new HashMap<Long, Map<String, Object>>();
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

  public ContainerScanInfo getContainerInfoForScan(String idCode) throws ServerArchipelException
  {
    for (Container c : store.getAll(Container.class, null))
      if (c.getIdCode().equals(idCode))
      {
        ContainerScanInfo info = new ContainerScanInfo();
        info.setContainerID(c.getID());
        info.setContainerIDCode(idCode);
        for (ExchangeCart ec : store.getAll(ExchangeCart.class, null))
          if (ec.getContainer() != null && ec.getContainer().getID() == c.getID())
            info.setStayID(ec.getStay().getStayNr());
        return info;
      }
    throw new ServerArchipelException("Container " + idCode + " does not exist");
  }

  public synchronized void processMultiReadScan(long batchID, String idCode, HashMap<String, Object> params)
  {
    batchParams.put(batchID, params);
    List<UniqueItem> items = reads.computeIfAbsent(batchID, id -> new ArrayList<UniqueItem>());
    for (UniqueItem item : store.getAll(UniqueItem.class, null))
      if (item.getIdCode().equals(idCode))
      {
        if (!items.contains(item))
          items.add(item);
        return;
      }
    unknownReads.merge(batchID, 1, Integer::sum);
  }

  /** The accepted reads count as scanned in for the product lines of the batch's exchange cart (EXCHANGECART_ID). */
  public synchronized void processValidatedMultiReadItems(long batchID)
  {
    Map<String, Object> params = batchParams.get(batchID);
    long cartID = params == null || params.get("EXCHANGECART_ID") == null ? 0
        : Long.parseLong(String.valueOf(params.get("EXCHANGECART_ID")));
    for (UniqueItem item : reads.getOrDefault(batchID, new ArrayList<UniqueItem>()))
      for (ExchangeCartCycle ecc : store.getAll(ExchangeCartCycle.class, null))
        if (ecc.getExchangeCart().getID() == cartID && ecc.getProduct().equals(item.getProduct())
            && ecc.getSizeDefinition().equals(item.getSizeDefinition()) && ecc.getFinishingMethod().equals(item.getFinishingMethod()))
          ecc.setCalculatedScannedIn(ecc.getCalculatedScannedIn() + 1);
    reads.remove(batchID);
  }

  public synchronized List<MultiReadExchangeCartCleanReturn> getMultiReadExchangeCartCleanReturnCollection(long batchID)
  {
    Map<String, MultiReadExchangeCartCleanReturn> perProduct = new LinkedHashMap<String, MultiReadExchangeCartCleanReturn>();
    for (UniqueItem item : reads.getOrDefault(batchID, new ArrayList<UniqueItem>()))
    {
      MultiReadExchangeCartCleanReturn line = perProduct.computeIfAbsent(
          item.getProduct().getID() + "/" + item.getSizeDefinition().getID() + "/" + item.getFinishingMethod().getID(), k -> new MultiReadExchangeCartCleanReturn());
      line.setProduct(item.getProduct());
      line.setSizeDefinition(item.getSizeDefinition());
      line.setFinishingMethod(item.getFinishingMethod());
      line.setCodeUniquely(true);
      line.setScanned(line.getScanned() + 1);
    }
    return new ArrayList<MultiReadExchangeCartCleanReturn>(perProduct.values());
  }

  public synchronized List<MultiReadExchangeCartSoilInscans> getMultiReadExchangeCartSoilInscansCollection(long batchID)
  {
    List<MultiReadExchangeCartSoilInscans> lines = new ArrayList<MultiReadExchangeCartSoilInscans>();
    for (MultiReadExchangeCartCleanReturn read : getMultiReadExchangeCartCleanReturnCollection(batchID))
    {
      MultiReadExchangeCartSoilInscans line = new MultiReadExchangeCartSoilInscans();
      line.setProduct(read.getProduct());
      line.setSizeDefinition(read.getSizeDefinition());
      line.setQuantity(read.getScanned());
      line.setApproved(true);
      lines.add(line);
    }
    return lines;
  }

  public synchronized Collection<MultiReadExceptionReasonInfo> getAllRejectReasonsForBatch(long batchID)
  {
    ArrayList<MultiReadExceptionReasonInfo> reasons = new ArrayList<MultiReadExceptionReasonInfo>();
    if (unknownReads.containsKey(batchID))
    {
      MultiReadExceptionReasonInfo reason = new MultiReadExceptionReasonInfo();
      reason.setReasonDescription("Unknown ID code");
      reason.setQuantity(unknownReads.get(batchID));
      reasons.add(reason);
    }
    return reasons;
  }
}
