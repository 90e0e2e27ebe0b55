package obvatia.server;

import java.util.ArrayList;

import obvatia.bl.delivery.PackingNote;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.scan.ScanException;
import obvatia.bl.scan.UniqueItemScanInfo;
import obvatia.dto.garment.DTOStockroomShippingDetails;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.ServerArchipelException;

/**
 * Stand-in for the application server's garment manager: stockroom shipping of work orders.
 */
public class GarmentMgrStandIn extends StandInMgr
{
  public GarmentMgrStandIn(DataStore store)
  {
    super(store);
  }

  public WorkOrder getWorkOrderForStockroomShipping(String idCode) throws NoDataFoundException
  {
    for (WorkOrder wo : store.getAll(WorkOrder.class, null))
      if (wo.getIdCode().equals(idCode) && !wo.isShipped())
        return wo;
    throw new NoDataFoundException("No work order to ship with ID code " + idCode);
  }

  public void processStockroomShippingScan(long workOrderID, long uniqueItemID)
      throws ServerArchipelException, ScanException
  {
    WorkOrder wo = (WorkOrder) genericLoad(workOrderID, WorkOrder.class);
    UniqueItemScanInfo item = (UniqueItemScanInfo) genericLoad(uniqueItemID, UniqueItemScanInfo.class);
    for (WorkOrder other : store.getAll(WorkOrder.class, null))
      for (WorkOrderLine line : other.getLines())
        if (line.getScannedIdCodes().contains(item.getIdCode()))
          throw new ScanException("The item " + item.getIdCode() + " is scanned already for work order " + other.getNumber());
    for (WorkOrderLine line : wo.getLines())
      if (line.getProduct().getCode().equals(item.getProductCode()) && line.getSizeDefinition().getCode()
          .equals(item.getSizeCode()) && line.getQtyScannedForShipping() < line.getQuantityOrdered()
              - line.getQuantityCancelled())
      {
        line.getScannedIdCodes().add(item.getIdCode());
        return;
      }
    throw new ScanException("The work order " + wo.getNumber() + " has no open line for " + item.getProductCode() + " "
        + item.getSizeCode());
  }

  /** Marks the work order shipped and makes one delivery note of its scanned items. */
  public ArrayList<PackingNote> shipStockroomWorkOrder(long workOrderID) throws ServerArchipelException, ScanException
  {
    WorkOrder wo = (WorkOrder) genericLoad(workOrderID, WorkOrder.class);
    int scanned = 0;
    for (WorkOrderLine line : wo.getLines())
      scanned += line.getQtyScannedForShipping();
    if (scanned == 0)
      throw new ScanException("No item of work order " + wo.getNumber() + " is scanned");
    long noteNumber = 1;
    for (PackingNote pn : store.getAll(PackingNote.class, null))
      noteNumber = Math.max(noteNumber, pn.getNoteNumber() + 1);
    PackingNote pn = new PackingNote(noteNumber, wo.getCustomer(), null, scanned);
    store.create(pn);
    wo.setShipped(true);
    ArrayList<PackingNote> result = new ArrayList<PackingNote>();
    result.add(pn);
    return result;
  }

  public ArrayList<DTOStockroomShippingDetails> getStockroomShippingDetails(long workOrderID)
      throws ServerArchipelException
  {
    ArrayList<DTOStockroomShippingDetails> result = new ArrayList<DTOStockroomShippingDetails>();
    for (WorkOrderLine line : ((WorkOrder) genericLoad(workOrderID, WorkOrder.class)).getLines())
      result.add(new DTOStockroomShippingDetails(line.getProduct().getCode() + " " + line.getProduct().getLongDescription(),
          line.getSizeDefinition().getCode(), line.getQtyScannedForShipping() + " / "
              + (line.getQuantityOrdered() - line.getQuantityCancelled()), String.join(", ", line.getScannedIdCodes()),
          "", !line.getScannedIdCodes().isEmpty()));
    return result;
  }
}
