package obvatia.bl.customer;

import java.util.ArrayList;
import java.util.List;

import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

/** The application server's manager of customers and their master data. */
public interface CustomerMgr
{
  <T> T genericLoad(long id, Class<T> type) throws ServerArchipelException;

  /** The lines of the compliancy template. */
  List<obvatia.bl.contract.CompliancyTemplateLine> getCompliancyTemplateLines(long compliancyTemplateID)
      throws ServerArchipelException;

  <T> List<T> genericGetAll(SelectionCriteria sc, Class<T> type) throws ServerArchipelException;

  long genericCreate(Object o) throws ServerArchipelException;

  void genericUpdate(Object o) throws ServerArchipelException;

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

  /** The customers meeting the conditions, restricted to those with soil or clean weighing categories if asked. */
  List<Customer> getAllWCustomers(SelectionCriteria sc, boolean soilWCateg, boolean cleanWCateg)
      throws ServerArchipelException;
}
