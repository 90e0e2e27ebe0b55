package obvatia.server;

import java.util.stream.Collectors;
import obvatia.bl.garment.IPOPrice;
import obvatia.bl.garment.EmblemTemplateLine;
import obvatia.bl.garment.EmblemTemplateFunction;
import obvatia.bl.garment.EmblemTemplate;
import java.util.ArrayList;

import obvatia.bl.delivery.PackingNote;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.scan.ScanException;
import obvatia.bl.scan.UniqueItemScanInfo;
import obvatia.dto.garment.DTOStockroomShippingDetails;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.ServerArchipelException;
import java.io.File;
import java.util.Collections;
import java.util.List;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.CustomerGarmentDispenser;
import obvatia.bl.garment.PurchaseOrderHeader;
import obvatia.bl.garment.WearerFunction;
import obvatia.bl.garment.WearerFunctionSubtype;
import obvatia.callback.CallbackObject;
import obvatia.util.SelectionCriteria;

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

  /**
   * A work order of the customer with a line per selection (its inventory line, product, size and as many garments as
   * chosen); the chosen garments get their line as their replacement.
   */
  public void replaceGarments(obvatia.dto.garment.DTOWoReplacement dto)
  {
    WorkOrder wo = new WorkOrder();
    wo.setCustomer(store.find(Customer.class, dto.getCustomerID()));
    List<WorkOrderLine> lines = new ArrayList<WorkOrderLine>();
    for (obvatia.bl.garment.ReplacementRenewal rr : dto.getSelections())
    {
      WorkOrderLine line = new WorkOrderLine();
      line.setWearerInventory(store.find(obvatia.bl.garment.WearerInventory.class, rr.getWearerInventoryId()));
      line.setProduct(rr.getProduct());
      line.setSizeDefinition(rr.getSize());
      line.setQuantityOrdered(rr.getUniqueIDs().size() + rr.getNonUniqueIDs().size());
      for (Long id : rr.getUniqueIDs())
        store.find(obvatia.bl.scan.UniqueItemNonPool.class, id).setReplacementWorkOrderLine(line);
      for (Long id : rr.getNonUniqueIDs())
        store.find(obvatia.bl.scan.NonUniqueItem.class, id).setReplacementWorkOrderLine(line);
      lines.add(line);
    }
    wo.setLines(lines);
    store.create(wo);
  }

  /** The flag of the automatic flag of the type, or null. */
  public obvatia.bl.garment.Flag getAutomaticFlag(int type)
  {
    return store.getAll(obvatia.bl.scan.AutomaticFlag.class, null).stream().filter(af -> af.getType() == type)
        .map(af -> af.getFlag()).findFirst().orElse(null);
  }

  /** The record of the automatic flag of the type on the item, or null. */
  private ItemAutomaticFlag itemFlag(int type, long itemID)
  {
    return store.getAll(ItemAutomaticFlag.class, null).stream().filter(f -> f.getItemID() == itemID
        && f.getAutomaticFlag().getType() == type).findFirst().orElse(null);
  }

  public boolean existsAutomaticFlagForNonUnique(int type, long nonUniqueItemID)
  {
    return itemFlag(type, nonUniqueItemID) != null;
  }

  public boolean existsAutomaticFlagForUnique(int type, long uniqueItemID)
  {
    return itemFlag(type, uniqueItemID) != null;
  }

  /** The date (yyyy-mm-dd) the automatic flag of the type was set on the item since; empty when it is not set. */
  public String getStartDateForUniqueItemAutomaticFlag(int type, long uniqueItemID)
  {
    ItemAutomaticFlag f = itemFlag(type, uniqueItemID);
    return f == null ? "" : f.getStartDate().toString();
  }

  private static final List<String> SENT = Collections.synchronizedList(new ArrayList<String>());

  /**
   * As the generic one; garment-dispenser settings come with a row (not stored, interface and sequence 1) for each
   * customer using a dispenser that has none stored.
   */
  @Override
  public List<?> genericGetAll(SelectionCriteria sc, Class<?> type)
  {
    if (type != CustomerGarmentDispenser.class)
      return super.genericGetAll(sc, type);
    List<CustomerGarmentDispenser> list = store.getAll(CustomerGarmentDispenser.class, sc);
    for (Customer customer : store.getAll(Customer.class, null))
      if (customer.isUsesGarmentDispenser() && list.stream().noneMatch(gd -> gd.getCustomer().getID() == customer.getID()))
      {
        CustomerGarmentDispenser gd = new CustomerGarmentDispenser();
        gd.setID(-1);
        gd.setCustomer(customer);
        gd.setInterfaceI(1);
        gd.setSequenceNumber(1);
        list.add(gd);
      }
    return list;
  }

  /** Deletes the wearer function with its subtypes (the stand-in keeps no garment-dispenser transactions). */
  public void deleteWearerFunctionWithGDTransaction(long wearerFunctionID, long customerID, boolean usesGarmentDispenser)
  {
    for (WearerFunctionSubtype subtype : store.getAll(WearerFunctionSubtype.class, null))
      if (subtype.getWearerFunction() != null && subtype.getWearerFunction().getID() == wearerFunctionID)
        store.delete(WearerFunctionSubtype.class, subtype.getID());
    store.delete(WearerFunction.class, wearerFunctionID);
  }

  /** What was sent, each as "FILE path", "EDI supplier number order number" or "MAIL to | subject | attachment". */
  public static List<String> getSentPurchaseOrders()
  {
    return SENT;
  }

  /** The stored orders of the list (a resend is sent as the first sending). */
  private List<PurchaseOrderHeader> toSend(List<PurchaseOrderHeader> orders, boolean resend)
  {
    List<PurchaseOrderHeader> list = new ArrayList<PurchaseOrderHeader>();
    for (PurchaseOrderHeader po : orders)
      list.add(store.find(PurchaseOrderHeader.class, po.getID()));
    return list;
  }

  public void sendPurchaseOrdersByFile(CallbackObject callback, ArrayList<PurchaseOrderHeader> orders, boolean resend,
      String exportPath)
  {
    for (PurchaseOrderHeader po : toSend(orders, resend))
    {
      SENT.add("FILE " + new File(exportPath, "PO" + po.getPurchaseOrderNumber() + ".txt"));
      po.setStatus(1);
    }
  }

  public void updatePurchaseOrdersHeaderStatus(CallbackObject callback, ArrayList<PurchaseOrderHeader> orders,
      boolean resend)
  {
    for (PurchaseOrderHeader po : toSend(orders, resend))
      po.setStatus(1);
  }

  public void updateEDIPurchasingOrderHeaderAndLines(ArrayList<PurchaseOrderHeader> orders, boolean resend)
  {
    for (PurchaseOrderHeader po : toSend(orders, resend))
    {
      SENT.add("EDI " + po.getSupplier().getSupplierNumber() + " " + po.getPurchaseOrderNumber());
      po.setStatus(1);
    }
  }

  /** A supplier without an e-mail address is refused before anything is sent. */
  public void sendPurchaseOrdersByMail(CallbackObject callback, ArrayList<PurchaseOrderHeader> orders, boolean resend,
      String pdfExportPath) throws ServerArchipelException
  {
    List<PurchaseOrderHeader> list = toSend(orders, resend);
    for (PurchaseOrderHeader po : list)
      if (po.getSupplier().getEMail() == null || po.getSupplier().getEMail().isEmpty())
        throw new ServerArchipelException("Supplier " + po.getSupplier().getSupplierNumber() + " has no e-mail address");
    for (PurchaseOrderHeader po : list)
    {
      callback.setMessage("Mailing purchase order " + po.getPurchaseOrderNumber());
      SENT.add("MAIL " + po.getSupplier().getEMail() + " | Purchase order " + po.getPurchaseOrderNumber() + " | "
          + new File(pdfExportPath, po.getPurchaseOrderNumber() + ".pdf"));
      po.setStatus(1);
    }
  }

  /** A template comes with its lines and functions. */
  @Override
  public Object genericLoad(long id, Class<?> type) throws ServerArchipelException
  {
    Object o = super.genericLoad(id, type);
    return o instanceof EmblemTemplate ? EmblemTemplates.fill(store, (EmblemTemplate) o) : o;
  }

  public List<EmblemTemplate> getAllEmblemTemplates(SelectionCriteria sc)
  {
    return store.getAll(EmblemTemplate.class, sc).stream().filter(et -> et.getClass() == EmblemTemplate.class)
        .map(et -> EmblemTemplates.fill(store, et)).collect(Collectors.toList());
  }

  public void deleteEmblemTemplate(long emblemTemplateID) throws ServerArchipelException
  {
    EmblemTemplates.delete(store, (EmblemTemplate) genericLoad(emblemTemplateID, EmblemTemplate.class));
  }

  public boolean hasAnyEmblemTempLinesUsedByWorkOrderLines(long emblemTemplateID)
  {
    return EmblemTemplates.usedByWorkOrder(store, emblemTemplateID, true);
  }

  public boolean isEmblemTempLineUsedByWorkOrderLine(long emblemTemplateLineID)
  {
    return EmblemTemplates.usedByWorkOrder(store, emblemTemplateLineID, false);
  }

  /** The stored price of the kind of the object, or null. */
  public IPOPrice getActualPrice(long id, String priceCode)
  {
    return store.getAll(ActualPrice.class, null).stream().filter(p -> p.getOwnerID() == id && priceCode.equals(p.getPriceCode()))
        .findFirst().orElse(null);
  }

  public EmblemTemplateLine getEmblemTemplateLine(long id) throws ServerArchipelException
  {
    return (EmblemTemplateLine) genericLoad(id, EmblemTemplateLine.class);
  }

  public long addEmblemTemplateLine(EmblemTemplateLine line)
  {
    return store.create(line);
  }

  public void updateEmblemTemplateLine(EmblemTemplateLine line)
  {
    store.update(line);
  }

  public void deleteEmblemTemplateLine(long id)
  {
    store.delete(EmblemTemplateLine.class, id);
  }

  public List<EmblemTemplateFunction> getFunctionsForEmblemTemplate(long emblemTemplateID, long wearerFunctionID)
  {
    return store.getAll(EmblemTemplateFunction.class, null).stream()
        .filter(f -> f.getEmblemTemplate() != null && f.getEmblemTemplate().getID() == emblemTemplateID
            && (wearerFunctionID == 0 || f.getWearerFunction().getID() == wearerFunctionID))
        .collect(Collectors.toList());
  }

  /** The subtypes of the wearer function with the ID. */
  public List<?> genericLoadAll(long parentID, Class<?> type)
  {
    return store.getAll(WearerFunctionSubtype.class, null).stream()
        .filter(s -> s.getWearerFunction() != null && s.getWearerFunction().getID() == parentID).collect(Collectors.toList());
  }

  public List<WearerFunctionSubtype> loadAllForCombo(long wearerFunctionID)
  {
    List<WearerFunctionSubtype> list = new ArrayList<WearerFunctionSubtype>();
    for (Object o : genericLoadAll(wearerFunctionID, WearerFunctionSubtype.class))
      list.add(((WearerFunctionSubtype) o).makeCopy());
    return list;
  }

  public List<WearerFunction> getAllWearerFunctionsShort(SelectionCriteria sc)
  {
    return store.getAll(WearerFunction.class, sc);
  }

  /** The objects of the class meeting the criteria (a search field's list or its exact-code lookup). */
  public List<?> genericGetAllForSearchField(SelectionCriteria sc, Class<?> type)
  {
    return store.getAll(type, sc);
  }
}
