package obvatia.bl.customer;

import java.util.ArrayList;
import java.util.List;

import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

/** The application server's manager of customers and their master data. */
public interface CustomerMgr
{
  <T> T genericLoad(long id, Class<T> type) throws ServerArchipelException;

  /** The object with the ID; NoDataFoundException when there is none. */
  <T> T genericLoad(long id, Class<T> type, boolean b) throws ServerArchipelException, obvatia.exceptions.NoDataFoundException;

  /** The lowest-numbered customer of the business unit. */
  Customer getMinCustomer(boolean b1, boolean b2, long businessUnitID, boolean b3, boolean b4) throws ServerArchipelException;

  /** The highest-numbered customer of the business unit. */
  Customer getMaxCustomer(boolean b1, boolean b2, long businessUnitID, boolean b3, boolean b4) throws ServerArchipelException;

  /** The lowest-numbered customer with invoices of the invoice frequency in the business unit. */
  Customer getMinInvCustomer(long businessUnitID, long invoiceFrequencyID) throws ServerArchipelException;

  /** The highest-numbered customer with invoices of the invoice frequency in the business unit. */
  Customer getMaxInvCustomer(long businessUnitID, long invoiceFrequencyID) throws ServerArchipelException;

  /** The lines of the compliancy template. */
  List<obvatia.bl.contract.CompliancyTemplateLine> getCompliancyTemplateLines(long compliancyTemplateID)
      throws ServerArchipelException;

  <T> List<T> genericGetAll(SelectionCriteria sc, Class<T> type) throws ServerArchipelException;

  long genericCreate(Object o) throws ServerArchipelException, obvatia.exceptions.UniqueConstrainedException;

  void genericUpdate(Object o) throws ServerArchipelException, obvatia.exceptions.UniqueConstrainedException;

  void genericDelete(long id, Class<?> type) throws ServerArchipelException;

  /** Swaps the sequence numbers of the two predefined contact notes. */
  void switchSequenceSpeedNotes(PredefinedContactNotes note1, PredefinedContactNotes note2) throws ServerArchipelException;

  /** A row per plant, for the note to be available in every plant. */
  List<PlantPredefinedContactNotes> getAllPlantsForPredefinedContactNotes(long predefinedContactNotesID)
      throws ServerArchipelException;

  /** The business unit that processes the customer's PWB product (-1: any product), or 0. */
  long getProcessBUForPWBProduct(long customerID, long productID) throws ServerArchipelException;

  ArrayList<Day> getDeliveryDaysPerCustomer(long customerID, int typeOfMerchandise) throws ServerArchipelException;

  Customer getCustomerInfo(long customerID) throws ServerArchipelException;

  /** The customer (0) and its credit history (1) for the customer financial details. */
  java.util.ArrayList getCustomerInfoForCFD(long customerID) throws ServerArchipelException;
  Currency getCustomerCurrency(long customerID) throws ServerArchipelException;

  /** The customers meeting the conditions, restricted to those with soil or clean weighing categories if asked. */
  List<Customer> getAllWCustomers(SelectionCriteria sc, boolean soilWCateg, boolean cleanWCateg)
      throws ServerArchipelException;

  /** The delivery days (Day) of the customer's delivery schemes active on the date. */
  ArrayList getAllCustomerDeliverySchemes(long customerID, boolean onlyActive, long date) throws ServerArchipelException;

  /** The consumption point whose proof-of-visit barcode this is, or null. */
  DistributionPoint getDistributionPointForProofOfVisitBarcode(String barcode, boolean onlyActive)
      throws ServerArchipelException;

  /** The last date service charges of the customer may still be registered for. */
  long getMaxCutOffDate(long customerID) throws ServerArchipelException;

  CustomerActivities getCustomerActivityForWeighingCategory(long customerID, long weighingCategoryID)
      throws ServerArchipelException;

  /** The business unit invoicing the customer's weighing category, -1 if not set. */
  long getInvoiceBUForWeighingCategory(long customerID, long weighingCategoryID) throws ServerArchipelException;

  /** The business unit internally processing the customer's weighing category for the business unit, -1 if not set. */
  long getInternalBUForWeighingCategory(long businessUnitID, long customerID, long weighingCategoryID)
      throws ServerArchipelException;

  /** The customer's activities (activityID -1: all) with their business units. */
  ArrayList<CustomerActivities> getAllCustomerActivitiesExtraInfo(long customerID, long activityID,
      boolean onlyActive) throws ServerArchipelException;

  /** The child objects of the class that belong to the object with the ID (a sorting rule's components). */
  <T> List<T> genericLoadAll(long parentID, Class<T> type) throws ServerArchipelException;

  /** The stored object with the object's class and ID. */
  obvatia.bl.PersistentObject genericLoad(obvatia.bl.PersistentObject po) throws ServerArchipelException;
  /** The ID of the customer's active product-list line for the product, size and finishing method; 0 when none. */
  long getPlpcId(long customerID, long productID, long sizeID, long finishingMethodID) throws ServerArchipelException;
}
