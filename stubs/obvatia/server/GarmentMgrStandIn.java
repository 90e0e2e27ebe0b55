package obvatia.server;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import obvatia.bl.customer.Customer;
import obvatia.bl.garment.CustomerGarmentDispenser;
import obvatia.bl.garment.PurchaseOrderHeader;
import obvatia.bl.garment.WearerFunction;
import obvatia.bl.garment.WearerFunctionSubtype;
import obvatia.callback.CallbackObject;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

/**
 * Stand-in for the application server's garment manager. Purchase orders are not sent: each export file, EDI
 * message and e-mail the server would send is recorded (see getSentPurchaseOrders).
 */
public class GarmentMgrStandIn extends StandInMgr
{
  private static final List<String> SENT = Collections.synchronizedList(new ArrayList<String>());

  public GarmentMgrStandIn(DataStore store)
  {
    super(store);
  }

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
}
