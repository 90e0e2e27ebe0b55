package obvatia.bl.garment;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.delivery.PackingNote;
import obvatia.bl.scan.ScanException;
import obvatia.dto.garment.DTOStockroomShippingDetails;
import obvatia.exceptions.NoDataFoundException;
import obvatia.callback.CallbackObject;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ProcessCancelledException;
import obvatia.util.SelectionCriteria;

/** The application server's manager of garments and their master data. */
public interface GarmentMgr
{
  <T> T genericLoad(long id, Class<T> type) throws ServerArchipelException;

  <T> List<T> genericGetAll(SelectionCriteria sc, Class<T> type) throws ServerArchipelException;

  /** The work order with the ID code that is still to ship from the stockroom. */
  WorkOrder getWorkOrderForStockroomShipping(String idCode) throws ServerArchipelException, NoDataFoundException;

  /** Counts the item for the open line of the work order with its product and size; refused if there is none. */
  void processStockroomShippingScan(long workOrderID, long uniqueItemID) throws ServerArchipelException, ScanException;

  /** Ships the scanned items of the work order; returns the delivery (packing) notes made. */
  ArrayList<PackingNote> shipStockroomWorkOrder(long workOrderID) throws ServerArchipelException, ScanException;

  ArrayList<DTOStockroomShippingDetails> getStockroomShippingDetails(long workOrderID) throws ServerArchipelException;
  long genericCreate(Object o) throws ServerArchipelException;
  void genericUpdate(Object o) throws ServerArchipelException;
  void genericDelete(long id, Class<?> type) throws ServerArchipelException;
  /** Deletes the wearer function (and its garment-dispenser records if the customer uses one). */
  void deleteWearerFunctionWithGDTransaction(long wearerFunctionID, long customerID, boolean usesGarmentDispenser)
      throws ServerArchipelException;
  /** Exports the orders as files into the folder and marks them sent. */
  void sendPurchaseOrdersByFile(CallbackObject callback, ArrayList<PurchaseOrderHeader> orders, boolean resend,
      String exportPath) throws ServerArchipelException, ProcessCancelledException;
  /** Marks the orders (sent by regular mail) sent. */
  void updatePurchaseOrdersHeaderStatus(CallbackObject callback, ArrayList<PurchaseOrderHeader> orders, boolean resend)
      throws ServerArchipelException, ProcessCancelledException;
  /** Sends the orders as EDI messages and marks them sent. */
  void updateEDIPurchasingOrderHeaderAndLines(ArrayList<PurchaseOrderHeader> orders, boolean resend)
      throws ServerArchipelException;
  /** Mails each order's PDF (exported into the folder) to its supplier and marks them sent. */
  void sendPurchaseOrdersByMail(CallbackObject callback, ArrayList<PurchaseOrderHeader> orders, boolean resend,
      String pdfExportPath) throws ServerArchipelException, ProcessCancelledException;
}
