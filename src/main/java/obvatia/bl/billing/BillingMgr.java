package obvatia.bl.billing;

import java.util.Collection;

import obvatia.callback.CallbackObject;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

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
}
