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


  void genericUpdate(Object o) throws ServerArchipelException;

  /** The soil count of the consumption point on the date, a new one (all lines not counted) if there is none. */
  SoilCount getSoilCount(long distributionPointID, long customerID, long date, boolean b) throws ServerArchipelException;

  /** Stores the counted lines and processes the soil count. */
  void updateAndProcessSoilCountLinesForTs(SoilCount soilCount) throws ServerArchipelException;
  /** Whether the customer has a specific price list of the type (7 emblem, 4 sales ...). */
  boolean existsCustomerSpecificPriceListPerCustomerForType(long customerID, int priceListType)
      throws obvatia.exceptions.ServerArchipelException;
}
