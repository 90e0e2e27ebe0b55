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
  long genericCreate(Object o) throws ServerArchipelException, obvatia.exceptions.UniqueConstrainedException;
  void genericUpdate(Object o) throws ServerArchipelException, obvatia.exceptions.UniqueConstrainedException;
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
  /** The customer emblem templates (not contract ones) meeting the criteria, with their lines and functions. */
  List<EmblemTemplate> getAllEmblemTemplates(SelectionCriteria sc) throws ServerArchipelException;
  /** Deletes the template with its lines and functions. */
  void deleteEmblemTemplate(long emblemTemplateID) throws ServerArchipelException;
  boolean hasAnyEmblemTempLinesUsedByWorkOrderLines(long emblemTemplateID) throws ServerArchipelException;
  boolean isEmblemTempLineUsedByWorkOrderLine(long emblemTemplateLineID) throws ServerArchipelException;
  /** The price of the kind (CUSTOMERPREPCHARGE, LABELLAYOUTPRICE ...) of the object with the ID, or null. */
  IPOPrice getActualPrice(long id, String priceCode) throws ServerArchipelException;
  EmblemTemplateLine getEmblemTemplateLine(long id) throws ServerArchipelException;
  long addEmblemTemplateLine(EmblemTemplateLine line) throws ServerArchipelException;
  void updateEmblemTemplateLine(EmblemTemplateLine line) throws ServerArchipelException;
  void deleteEmblemTemplateLine(long id) throws ServerArchipelException;
  /** The template's functions (only that wearer function's when its ID is not 0). */
  List<EmblemTemplateFunction> getFunctionsForEmblemTemplate(long emblemTemplateID, long wearerFunctionID)
      throws ServerArchipelException;
  /** The children (subtypes of a wearer function ...) of the parent with the ID. */
  <T> List<T> genericLoadAll(long parentID, Class<T> type) throws ServerArchipelException;
  /** The wearer function's subtypes, the "*" (all) subtype among them. */
  List<WearerFunctionSubtype> loadAllForCombo(long wearerFunctionID) throws ServerArchipelException;
  List<WearerFunction> getAllWearerFunctionsShort(SelectionCriteria sc) throws ServerArchipelException;
  /** The objects of the class meeting the criteria, for a search field. */
  <T> List<T> genericGetAllForSearchField(SelectionCriteria sc, Class<T> type) throws ServerArchipelException;
  Flag getAutomaticFlag(int type) throws ServerArchipelException;
  boolean existsAutomaticFlagForNonUnique(int type, long nonUniqueItemID) throws ServerArchipelException;
  boolean existsAutomaticFlagForUnique(int type, long uniqueItemID) throws ServerArchipelException;
  String getStartDateForUniqueItemAutomaticFlag(int type, long uniqueItemID) throws ServerArchipelException;
  ReasonCode getReasonCodeForCode(String code) throws ServerArchipelException;
  int getSumOfQtyFromOpenWorkOrders(long wearerEmploymentID, long productID, long sizeID, long finishingMethodID)
      throws ServerArchipelException;
  /** Replaces the chosen garments by a replacement work order. */
  void replaceGarments(obvatia.dto.garment.DTOWoReplacement dto) throws ServerArchipelException;
}
