package obvatia.bl.billing;

import java.util.Collection;

import obvatia.callback.CallbackObject;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;
import java.util.List;

/** The application server's manager of soil counts and billing data. */
public interface BillingMgr
{
  /** The open soil count of the bag tag, created (without lines) for its dip if there is none. */
  SoilCount getOrCreateSoilCountForBagTagScan(long bagTagID, long dipID) throws ServerArchipelException;

  /** Stores the lines and processes the entered counts into the totals. */
  void updateAndProcessSoilCountLinesForTsBagTag(SoilCount soilCount, long customerID) throws ServerArchipelException;

  /** Stores the lines without processing them. */
  void updateSoilCountLinesForTsBagTag(SoilCount soilCount, long customerID) throws ServerArchipelException;

  /** Writes the invoices dated from..to (dates as longs) to the Rotaform export file, reporting through the callback. */
  void exportInvoicesToRotaform(CallbackObject callback, long fromDate, long toDate) throws ServerArchipelException;

  Collection<PlantInvoiceFrequency> getAllPlantInvoiceFrequencys(SelectionCriteria conditions) throws ServerArchipelException;

  void addPlantInvoiceFrequency(PlantInvoiceFrequency pif) throws ServerArchipelException;

  void updatePlantInvoiceFrequency(PlantInvoiceFrequency pif) throws ServerArchipelException;

  void deletePlantInvoiceFrequency(long plantID, long invoiceFrequencyID, int documentType) throws ServerArchipelException;

  <T> java.util.List<T> genericGetAll(SelectionCriteria sc, Class<T> type) throws ServerArchipelException;

  /** The open amounts per age of the customer (condition "customer") or of those its debtor pays (condition "debtorOrPayByCust"). */
  ARAgingControlDTO getFinancialAggingInformation(SelectionCriteria sc) throws ServerArchipelException;

  /** Makes the statements of the selection, reporting each statement number through the callback as processed. */
  void generateStatement(CallbackObject callback, boolean genFinanceCharge, long cutOffDateFinance, long layoutID,
      String dlgName, DTOGenerateStatementsDlgFilter filter) throws ServerArchipelException;

  /** The numbers (Long) of the statements of the date for the customers of the range. */
  java.util.ArrayList getStatementsForReprint(long statementDate, long minCustomerNr, long maxCustomerNr, int sortOn,
      long frequencyID, String minChainCode, String maxChainCode, long layoutID, long businessUnitID)
      throws ServerArchipelException;

  /** The statement with the number. */
  InvoiceHeader getStatementInfoForExport(long statementNumber) throws ServerArchipelException;

  ARTransaction getLastCollectedARTransaction(long customerID) throws ServerArchipelException;

  ARTransaction getLastCollectedARTransaction(long customerID, boolean b) throws ServerArchipelException;

  void updateColumn(String table, String column, long id, int value, int type) throws ServerArchipelException;

  <T> T genericLoad(long id, Class<T> type) throws ServerArchipelException;

  /** Writes the mat-sort information of the routes to the export file, reporting through the callback. */
  void exportMatSortInfo(CallbackObject callback, java.util.List<RouteControl> routes) throws ServerArchipelException;


  void genericUpdate(Object o) throws ServerArchipelException, obvatia.exceptions.UniqueConstrainedException;

  /** The soil count of the consumption point on the date, a new one (all lines not counted) if there is none. */
  SoilCount getSoilCount(long distributionPointID, long customerID, long date, boolean b) throws ServerArchipelException;

  /** Stores the counted lines and processes the soil count. */
  void updateAndProcessSoilCountLinesForTs(SoilCount soilCount) throws ServerArchipelException;

  /** Whether the customer is a debtor with many transactions paying for an active customer (date ranges kept short). */
  boolean isArTransHugeDebtorWithActiveDelCustomer(long customerID) throws ServerArchipelException;

  /** The AR transactions of the conditions, a list of values per transaction. */
  List getARTransactionsForCustomerFinancialDetails(SelectionCriteria sc, obvatia.bl.customer.Language language, boolean allBU)
      throws ServerArchipelException;

  /** The open payments of the customer, a list of values per payment. */
  List getOpenCreditARTransactions(long customerID, boolean allBU, boolean b) throws ServerArchipelException;

  /** The payments of the customer dated from..to, a list of values per payment. */
  List getCreditARTransactions(long customerID, long fromDate, long toDate, boolean allBU, boolean b) throws ServerArchipelException;

  /** Whether the plants define the invoice line type. */
  boolean isInvoiceLineTypeDefinedPerPlant(int invoiceLineType) throws ServerArchipelException;

  /** The invoices of the action (1 test, 2 finalize: numbered now, 3 reprint final, 4 reprint copy) and selection. */
  java.util.ArrayList<InvoiceHeader> getInvoicesToPrint(CallbackObject callback, int actionType, long clusterID, long frequencyID,
      long minCustomerNumber, long maxCustomerNumber, long minInvoiceNumber, long maxInvoiceNumber, long minInvoiceDate,
      long maxInvoiceDate, boolean hasExportSystem, boolean excludeCustInACluster, boolean excludeManualInvoices,
      boolean pwbCustomers, int pwbSelection, boolean allCustomers, boolean pwbClients, boolean allClients, long minClientNo,
      long maxClientNo, boolean b1, boolean includeExternalInvoices, boolean includePayByInvoices,
      obvatia.bl.plant.BusinessUnit businessUnit, String dlgName, boolean fillWeekStatistics, boolean b2, boolean b3,
      boolean downPaymentInvoices) throws ServerArchipelException;

  /** The invoice with its debtor. */
  Object getInvoiceInfoForExport(InvoiceHeader invoiceHeader) throws ServerArchipelException;

  /** The appendixes to print with the invoice. */
  java.util.ArrayList<InvoiceAppendix> getAppendixesToPrintForInvoice(long invoiceHeaderID, boolean reprint, boolean b)
      throws ServerArchipelException;

  long getCsvExportSessionNo() throws ServerArchipelException;

  void exportToCSV(long csvExportSessionNo) throws ServerArchipelException;

  /** Runs the invoice script for the invoice; true when it ran. */
  boolean runInvoiceScript(CallbackObject callback, InvoiceHeader invoiceHeader, String languageCode, Object o1, Object o2,
      Object o3, char c) throws ServerArchipelException;

  /** Records the invoices as printed today. */
  void updatePrintDate(java.util.ArrayList<InvoiceHeader> invoices, boolean b) throws ServerArchipelException;

  /** The pending loss charges of the conditions. */
  java.util.Collection getCollectionForLossChargesMonitor(SelectionCriteria conditions) throws ServerArchipelException;

  /** Cancels the pending loss charges. */
  void cancelLossCharges(List<obvatia.dto.billing.DTOLossChargesMonitor> charges) throws ServerArchipelException;

  /** Whether the customer has a specific price list of the type (7 emblem, 4 sales ...). */
  boolean existsCustomerSpecificPriceListPerCustomerForType(long customerID, int priceListType)
      throws obvatia.exceptions.ServerArchipelException;

  long genericCreate(Object o) throws ServerArchipelException, obvatia.exceptions.UniqueConstrainedException;

  void genericDelete(long id, Class<?> type) throws ServerArchipelException;

  /** Whether a special charge has BillAssure enabled. */
  boolean existsSpecialChargeWithEnableBillAssure() throws ServerArchipelException;

  /** Whether a customer has the special charge. */
  boolean existsCustomerUsingSpecialCharge(long specialChargeID) throws ServerArchipelException;

  /** The ID of the special charge for that many billing-method-6 deliveries per week (0: none). */
  long existsSpecialChargeForBM6MultipleDeliveryDays(int deliveriesPerWeek) throws ServerArchipelException;

  /** Whether an unsettled invoice line has the special charge's code. */
  boolean hasUnSettledInvoiceLine(String specialChargeCode) throws ServerArchipelException;

  /** The number of customers whose default tax group would change with the special charge's new tax group. */
  long getNoOfCustGDefTaxChangedForSpecialCharge(long specialChargeID, long newTaxGroupID) throws ServerArchipelException;

  /** The e-mail address the invoice is sent to, null when there is none. */
  String getEmailAddressForInvoiceHeader(long invoiceHeaderID) throws ServerArchipelException;

  /**
   * The AR transactions of the conditions: "applied_payments" (payments applied), "exists_cash_application" (applied
   * in cash application), "BillToCustomerLinK" (the customer paying), "BusinessUnit", "ArtransactionDate".
   */
  Collection getARTransSimpleCollection(SelectionCriteria conditions) throws ServerArchipelException;

  /** Whether the payment was reversed. */
  boolean isPaymentReversed(long arTransactionID) throws ServerArchipelException;

  /** Reverses the payment on the date: a debit of its amount charges the customer again. */
  void reversePayment(long arTransactionID, java.sql.Date date, String remark) throws ServerArchipelException;

  /** Takes back what cash application applied of the payment: the payment and the transactions it paid open again. */
  void unapplyPayment(long arTransactionID) throws ServerArchipelException;
}
