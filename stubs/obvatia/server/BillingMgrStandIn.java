package obvatia.server;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import obvatia.bl.billing.ARAgingControlDTO;
import obvatia.bl.billing.ARTransaction;
import obvatia.bl.billing.DTOGenerateStatementsDlgFilter;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.PlantInvoiceFrequency;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.SoilCount;
import obvatia.bl.billing.SoilCountLine;
import obvatia.bl.customer.Customer;
import obvatia.callback.CallbackObject;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;
import java.sql.Date;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.pwb.TouchScreenButton;
import obvatia.bl.pwb.TouchScreenPage;

/**
 * Stand-in for the application server's billing manager: soil counts of bag tags, invoice frequencies of plants,
 * statements (an InvoiceHeader of document type 2 per debtor of the range with open transactions up to the cut-off
 * date), the aging of open AR transactions (by days since the transaction date), invoice exports (into the folder
 * of the server setting ROTAFORMEXPORTPATH), mat-sort exports of routes (folder of the setting MATSORTEXPORTPATH).
 */
public class BillingMgrStandIn extends StandInMgr
{
  public BillingMgrStandIn(DataStore store)
  {
    super(store);
  }

  public SoilCount getOrCreateSoilCountForBagTagScan(long bagTagID, long dipID) throws ServerArchipelException
  {
    for (SoilCount sc : store.getAll(SoilCount.class, null))
      if (sc.getBagTagID() == bagTagID && sc.getDipID() == dipID && !sc.isProcessed())
        return sc;
    BagTag tag = (BagTag) genericLoad(bagTagID, BagTag.class);
    SoilCount sc = new SoilCount();
    sc.setBagTagID(bagTagID);
    sc.setDipID(dipID);
    sc.setDeliveryDate(tag.bagTagPlannedDeliveryDate);
    store.create(sc);
    return sc;
  }

  /** Adds the entered counts of the lines to their totals and marks the count processed. */
  public void updateAndProcessSoilCountLinesForTsBagTag(SoilCount soilCount, long customerID)
  {
    for (Object o : soilCount.getAllSoilLines())
    {
      SoilCountLine line = (SoilCountLine) o;
      if (line.getCountKeyPad() != -999)
        line.setCounted((line.getCounted() == -999 ? 0 : line.getCounted()) + line.getCountKeyPad());
      line.setHeavySoil(line.getHeavySoil() + line.getCountHeavySoil());
      line.setCleanReturn(line.getCleanReturn() + line.getCountCleanReturn());
      line.setCountKeyPad(-999);
      line.setCountHeavySoil(0);
      line.setCountCleanReturn(0);
    }
    soilCount.setProcessed(true);
    updateSoilCountLinesForTsBagTag(soilCount, customerID);
  }

  /** Stores the soil count with its lines; new lines get their ID. */
  public void updateSoilCountLinesForTsBagTag(SoilCount soilCount, long customerID)
  {
    for (Object o : soilCount.getAllSoilLines())
    {
      SoilCountLine line = (SoilCountLine) o;
      if (line.getID() == -1)
        store.create(line);
      line.setDbFlag(' ');
    }
    store.update(soilCount);
  }

  /** Writes a line (number;date;customer number;amount) per invoice dated from..to to Rotaform_<from>_<to>.txt. */
  public void exportInvoicesToRotaform(CallbackObject callback, long fromDate, long toDate) throws ServerArchipelException
  {
    SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
    File file = new File(store.getSetting(0, "ROTAFORMEXPORTPATH"),
        "Rotaform_" + f.format(new java.util.Date(fromDate)) + "_" + f.format(new java.util.Date(toDate)) + ".txt");
    int count = 0;
    file.getParentFile().mkdirs();
    try (PrintWriter out = new PrintWriter(file, "UTF-8"))
    {
      for (InvoiceHeader ih : store.getAll(InvoiceHeader.class, null))
        if (ih.getInvoiceDate().getTime() >= fromDate && ih.getInvoiceDate().getTime() <= toDate)
        {
          out.println(ih.getInvoiceNumber() + ";" + f.format(ih.getInvoiceDate()) + ";" + ih.getCustomer().getNumber() + ";"
              + ih.getAmount());
          count++;
        }
      callback.addMessage(count + " invoices exported to " + file.getPath());
    }
    catch (IOException ex)
    {
      throw new ServerArchipelException(ex.getMessage());
    }
    finally
    {
      callback.setFinished();
    }
  }

  public Collection<PlantInvoiceFrequency> getAllPlantInvoiceFrequencys(SelectionCriteria conditions)
  {
    return store.getAll(PlantInvoiceFrequency.class, conditions);
  }

  public void addPlantInvoiceFrequency(PlantInvoiceFrequency pif)
  {
    store.create(pif);
    pif.setDbFlag(' ');
  }

  public void updatePlantInvoiceFrequency(PlantInvoiceFrequency pif)
  {
    store.update(pif);
    pif.setDbFlag(' ');
  }

  /** Removes the plant's frequency of the document type. */
  public void deletePlantInvoiceFrequency(long plantID, long invoiceFrequencyID, int documentType)
  {
    for (PlantInvoiceFrequency pif : store.getAll(PlantInvoiceFrequency.class, null))
      if (pif.getPlant().getID() == plantID && pif.getInvoiceFrequency().getID() == invoiceFrequencyID
          && pif.getDocumentType() == documentType)
        store.delete(PlantInvoiceFrequency.class, pif.getID());
  }

  /** Open debits by days since their date (under 30 current ... 120 and more); open credits are unapplied. */
  public ARAgingControlDTO getFinancialAggingInformation(SelectionCriteria sc)
  {
    SelectionCriteria.ConditionObject byDebtor = sc.getConditionForField("debtorOrPayByCust");
    long id = ((Number) (byDebtor != null ? byDebtor : sc.getConditionForField("customer")).value).longValue();
    ARAgingControlDTO dto = new ARAgingControlDTO();
    for (ARTransaction t : store.getAll(ARTransaction.class, null))
    {
      Customer c = t.getCustomer();
      if (t.getOpenAmount() == 0 || (c.getID() != id && (byDebtor == null || c.getDebtor() == null || c.getDebtor().getID() != id)))
        continue;
      long days = (System.currentTimeMillis() - t.getArtransactionDate().getTime()) / 86400000L;
      dto.add("C".equals(t.getDebitCredit()) ? 5 : (int) Math.min(4, Math.max(0, days / 30)), t.getOpenAmount());
    }
    return dto;
  }

  /** A statement per customer of the number range who is its own debtor: its open debits less open credits up to the cut-off date. */
  public void generateStatement(CallbackObject callback, boolean genFinanceCharge, long cutOffDateFinance, long layoutID,
      String dlgName, DTOGenerateStatementsDlgFilter filter)
  {
    long number = 0;
    for (InvoiceHeader ih : store.getAll(InvoiceHeader.class, null))
      if (ih.getDocumentType() == 2)
        number = Math.max(number, ih.getInvoiceNumber());
    for (Customer c : store.getAll(Customer.class, null))
    {
      if (c.getNumber() < filter.getMinCustNo() || c.getNumber() > filter.getMaxCustNo()
          || (c.getDebtor() != null && c.getDebtor().getID() != c.getID()))
        continue;
      double open = 0;
      boolean any = false;
      for (ARTransaction t : store.getAll(ARTransaction.class, null))
        if (t.getCustomer().getID() == c.getID() && t.getOpenAmount() != 0
            && t.getArtransactionDate().getTime() <= filter.getLcutOffDate())
        {
          open += "C".equals(t.getDebitCredit()) ? -t.getOpenAmount() : t.getOpenAmount();
          any = true;
        }
      if (!any || (open == 0 && !filter.isIncludeZeroAmount()))
        continue;
      InvoiceHeader statement = new InvoiceHeader();
      statement.setStatement(++number, new java.sql.Date(filter.getLstatementDate()), c, open);
      store.create(statement);
      callback.addMessage("Statement " + number + " for customer " + c.getNumber());
      callback.addProcessedObject(Long.valueOf(number));
    }
    callback.setFinished();
  }

  public ArrayList getStatementsForReprint(long statementDate, long minCustomerNr, long maxCustomerNr, int sortOn,
      long frequencyID, String minChainCode, String maxChainCode, long layoutID, long businessUnitID)
  {
    ArrayList<Long> numbers = new ArrayList<Long>();
    for (InvoiceHeader ih : store.getAll(InvoiceHeader.class, null))
      if (ih.getDocumentType() == 2 && ih.getInvoiceDate().getTime() == statementDate
          && ih.getDebtor().getNumber() >= minCustomerNr && ih.getDebtor().getNumber() <= maxCustomerNr)
        numbers.add(ih.getInvoiceNumber());
    return numbers;
  }

  public InvoiceHeader getStatementInfoForExport(long statementNumber) throws ServerArchipelException
  {
    for (InvoiceHeader ih : store.getAll(InvoiceHeader.class, null))
      if (ih.getDocumentType() == 2 && ih.getInvoiceNumber() == statementNumber)
        return ih;
    throw new ServerArchipelException("Statement " + statementNumber + " does not exist");
  }

  /**
   * Writes a line (route number;description;driving date) per route control to MatSort_<first route control ID>.txt;
   * without routes nothing is exported.
   */
  public void exportMatSortInfo(CallbackObject callback, List<RouteControl> routes) throws ServerArchipelException
  {
    if (routes == null || routes.isEmpty())
    {
      callback.addMessage("0 routes exported");
      callback.setFinished();
      return;
    }
    File file = new File(store.getSetting(0, "MATSORTEXPORTPATH"), "MatSort_" + routes.get(0).getID() + ".txt");
    file.getParentFile().mkdirs();
    try (PrintWriter out = new PrintWriter(file, "UTF-8"))
    {
      for (RouteControl rc : routes)
      {
        RouteControl stored = (RouteControl) genericLoad(rc.getID(), RouteControl.class);
        out.println(stored.getRoute().getRouteNumber() + ";" + stored.getRoute().getDescription() + ";" + stored.getDrivingDate());
      }
      callback.addMessage(routes.size() + " routes exported to " + file.getPath());
    }
    catch (IOException ex)
    {
      throw new ServerArchipelException(ex.getMessage());
    }
    finally
    {
      callback.setFinished();
    }
  }



  /**
   * The soil count of the consumption point on the date; a new one has a line, not counted (-999), per button
   * of the soil count pages (application 2) of the customer's consumption point.
   */
  public SoilCount getSoilCount(long distributionPointID, long customerID, long date, boolean b)
  {
    Date day = Date.valueOf(new Date(date).toString());
    for (SoilCount sc : store.getAll(SoilCount.class, null))
      if (sc.getDistributionPoint() != null && sc.getDistributionPoint().getID() == distributionPointID && day.toString().equals(sc.getCountDate().toString()))
        return sc;
    List<SoilCountLine> lines = new ArrayList<SoilCountLine>();
    for (TouchScreenPage page : store.getAll(TouchScreenPage.class, null))
      if (SoilCountPage.isFor(page, customerID, distributionPointID))
        for (TouchScreenButton tsb : page.getTouchScreenButtons())
          lines.add(new SoilCountLine(tsb.getProduct(), tsb.getSizeDefinition(), tsb.getFinishingMethod()));
    return new SoilCount(store.find(Customer.class, customerID), store.find(DistributionPoint.class, distributionPointID),
        day, lines);
  }

  /** Stores the soil count with its counted lines as processed. */
  public void updateAndProcessSoilCountLinesForTs(SoilCount soilCount)
  {
    soilCount.setProcessed(true);
    if (store.find(SoilCount.class, soilCount.getID()) == null)
      store.create(soilCount);
    else
      store.update(soilCount);
  }

  /** Whether the transaction is of the customer or of one whose debtor it is. */
  private static boolean ofDebtor(ARTransaction t, long customerID)
  {
    Customer c = t.getCustomer();
    return c.getID() == customerID || (c.getDebtor() != null && c.getDebtor().getID() == customerID);
  }

  /**
   * A transaction as the customer financial details list it: 0 ID, 1 date, 2 "D"/"C", 3 type, 4 remittance, 5 invoice
   * number, 6 amount, 7 applied amount, 8 remark, 9 delivered-to number, 10 its name (when not the debtor), 11 currency,
   * 12 route, 13 payment type, 18 bill-to number (0), 29 business unit ID, 30 bill-to ID, 31 remit batch number (-1).
   */
  private static ArrayList<Object> row(ARTransaction t, long customerID)
  {
    Customer c = t.getCustomer();
    ArrayList<Object> row = new ArrayList<Object>(java.util.Collections.nCopies(32, null));
    row.set(0, t.getID());
    row.set(1, t.getArtransactionDate());
    row.set(2, t.getDebitCredit());
    row.set(3, "D".equals(t.getDebitCredit()) ? "Invoice" : "Payment");
    row.set(4, t.getRemitIdentification());
    row.set(5, t.getInvoiceNumber());
    row.set(6, t.getAmount());
    row.set(7, t.getAmount() - t.getOpenAmount());
    row.set(8, t.getRemark());
    row.set(9, c.getID() == customerID ? null : (Object) c.getNumber());
    row.set(10, c.getID() == customerID ? null : c.getName());
    row.set(11, c.getCurrency() == null ? null : c.getCurrency().getCode());
    row.set(12, 0);
    row.set(13, 0);
    row.set(18, 0L);
    row.set(29, 1L);
    row.set(30, 0L);
    row.set(31, -1L);
    return row;
  }

  /** A customer pays for more than one active customer and has more transactions than the setting ARTRANSHUGEDEBTORLIMIT. */
  public boolean isArTransHugeDebtorWithActiveDelCustomer(long customerID)
  {
    boolean activeDelCustomer = false;
    for (Customer c : store.getAll(Customer.class, null))
      activeDelCustomer |= c.isActive() && c.getID() != customerID && c.getDebtor() != null && c.getDebtor().getID() == customerID;
    int transactions = 0;
    for (ARTransaction t : store.getAll(ARTransaction.class, null))
      if (ofDebtor(t, customerID))
        transactions++;
    return activeDelCustomer && transactions > Integer.parseInt(store.getSetting(0, "ARTRANSHUGEDEBTORLIMIT"));
  }

  /**
   * The transactions of the conditions: "debtorOrPayByCust" (the customer or those it pays for), "open" (open amount),
   * "DebitCredit", "ArtransactionDate" from (GREATER_EQUAL) / to (LESS_EQUAL); all business units are this one.
   */
  public List<ArrayList<Object>> getARTransactionsForCustomerFinancialDetails(SelectionCriteria sc, obvatia.bl.customer.Language language,
      boolean allBU)
  {
    long customerID = ((Number) sc.getConditionForField("debtorOrPayByCust").value).longValue();
    List<ArrayList<Object>> rows = new ArrayList<ArrayList<Object>>();
    for (ARTransaction t : store.getAll(ARTransaction.class, null))
    {
      boolean ok = ofDebtor(t, customerID);
      for (SelectionCriteria.ConditionObject co : sc.getConditions())
        if ("open".equals(co.field))
          ok &= t.getOpenAmount() != 0;
        else if ("DebitCredit".equals(co.field))
          ok &= co.value.equals(t.getDebitCredit());
        else if ("ArtransactionDate".equals(co.field))
          ok &= co.value == null || (co.operator == SelectionCriteria.GREATER_EQUAL ? !t.getArtransactionDate().before((Date) co.value)
              : !t.getArtransactionDate().after((Date) co.value));
      if (ok)
        rows.add(row(t, customerID));
    }
    return rows;
  }

  /** The latest payment (credit) of the customer or of those it pays for; null if none. */
  public ARTransaction getLastCollectedARTransaction(long customerID)
  {
    ARTransaction last = null;
    for (ARTransaction t : store.getAll(ARTransaction.class, null))
      if ("C".equals(t.getDebitCredit()) && ofDebtor(t, customerID)
          && (last == null || t.getArtransactionDate().after(last.getArtransactionDate())))
        last = t;
    return last;
  }

  /** As above: all business units are this one. */
  public ARTransaction getLastCollectedARTransaction(long customerID, boolean allBU)
  {
    return getLastCollectedARTransaction(customerID);
  }

  /** Whether an unsettled invoice has a line of the special charge: the stand-in keeps no invoice lines, so none has. */
  public boolean hasUnSettledInvoiceLine(String specialChargeCode)
  {
    return false;
  }

  /** The open payments of the customer or of those it pays for. */
  public List<ArrayList<Object>> getOpenCreditARTransactions(long customerID, boolean allBU, boolean b)
  {
    return getCreditARTransactions(customerID, -999, -999, allBU, b);
  }

  /** The payments of the customer or of those it pays for dated from..to; open ones without dates (-999). */
  public List<ArrayList<Object>> getCreditARTransactions(long customerID, long fromDate, long toDate, boolean allBU, boolean b)
  {
    List<ArrayList<Object>> rows = new ArrayList<ArrayList<Object>>();
    for (ARTransaction t : store.getAll(ARTransaction.class, null))
      if (ofDebtor(t, customerID) && "C".equals(t.getDebitCredit()) && (fromDate == -999 ? t.getOpenAmount() != 0
          : t.getArtransactionDate().getTime() >= fromDate && t.getArtransactionDate().getTime() <= toDate))
        rows.add(row(t, customerID));
    return rows;
  }

  /**
   * The invoices (not statements) of the selection: test (1) and finalize (2) take the invoices without a number, which
   * finalizing numbers after the highest number; reprints (3, 4) the numbered ones. Customer and invoice-number ranges
   * (-1 none) and the date range (0 none) select; clusters and frequencies are not kept here. Each gets its debtor.
   */
  public ArrayList<InvoiceHeader> getInvoicesToPrint(CallbackObject callback, int actionType, long clusterID, long frequencyID,
      long minCustomerNumber, long maxCustomerNumber, long minInvoiceNumber, long maxInvoiceNumber, long minInvoiceDate,
      long maxInvoiceDate, boolean hasExportSystem, boolean excludeCustInACluster, boolean excludeManualInvoices,
      boolean pwbCustomers, int pwbSelection, boolean allCustomers, boolean pwbClients, boolean allClients, long minClientNo,
      long maxClientNo, boolean b1, boolean includeExternalInvoices, boolean includePayByInvoices,
      obvatia.bl.plant.BusinessUnit businessUnit, String dlgName, boolean fillWeekStatistics, boolean b2, boolean b3,
      boolean downPaymentInvoices)
  {
    ArrayList<InvoiceHeader> invoices = new ArrayList<InvoiceHeader>();
    long number = 0;
    for (InvoiceHeader ih : store.getAll(InvoiceHeader.class, null))
    {
      if (ih.getDocumentType() == 2)
        continue;
      number = Math.max(number, ih.getInvoiceNumber());
      long customerNumber = ih.getCustomer().getNumber();
      long date = ih.getInvoiceDate().getTime();
      if ((actionType <= 2) == (ih.getInvoiceNumber() == 0)
          && (minCustomerNumber == -1 || customerNumber >= minCustomerNumber && customerNumber <= maxCustomerNumber)
          && (minInvoiceNumber == -1 || ih.getInvoiceNumber() >= minInvoiceNumber && ih.getInvoiceNumber() <= maxInvoiceNumber)
          && date >= minInvoiceDate && (maxInvoiceDate == 0 || date <= maxInvoiceDate))
      {
        ih.setDebtor(ih.getCustomer().getDebtor() != null ? ih.getCustomer().getDebtor() : ih.getCustomer());
        invoices.add(ih);
      }
    }
    if (actionType == 2)
      for (InvoiceHeader ih : invoices)
        ih.setInvoiceNumber(++number);
    if (callback != null)
    {
      callback.addMessage(invoices.size() + " invoices selected");
      callback.setFinished();
    }
    return invoices;
  }

  /** The stored invoice with its debtor. */
  public Object getInvoiceInfoForExport(InvoiceHeader invoiceHeader) throws ServerArchipelException
  {
    InvoiceHeader ih = (InvoiceHeader) genericLoad(invoiceHeader.getID(), InvoiceHeader.class);
    ih.setDebtor(ih.getCustomer().getDebtor() != null ? ih.getCustomer().getDebtor() : ih.getCustomer());
    return ih;
  }

  /** The stored appendixes of the invoice. */
  public ArrayList<obvatia.bl.billing.InvoiceAppendix> getAppendixesToPrintForInvoice(long invoiceHeaderID, boolean reprint, boolean b)
  {
    ArrayList<obvatia.bl.billing.InvoiceAppendix> appendixes = new ArrayList<obvatia.bl.billing.InvoiceAppendix>();
    for (obvatia.bl.billing.InvoiceAppendix a : store.getAll(obvatia.bl.billing.InvoiceAppendix.class, null))
      if (a.getInvoiceHeader().getID() == invoiceHeaderID)
        appendixes.add(a);
    return appendixes;
  }

  /** Sets INVOICEHEADER.EMAILSTATUS of the invoice (the one column kept). */
  public void updateColumn(String table, String column, long id, int value, int type) throws ServerArchipelException
  {
    if (!"INVOICEHEADER".equals(table) || !"EMAILSTATUS".equals(column))
      throw new ServerArchipelException("Column " + table + "." + column + " is not kept");
    ((InvoiceHeader) genericLoad(id, InvoiceHeader.class)).setEmailStatus(value);
  }

  /** The invoices were printed today. */
  public void updatePrintDate(ArrayList<InvoiceHeader> invoices, boolean b)
  {
    for (InvoiceHeader ih : invoices)
      store.find(InvoiceHeader.class, ih.getID()).setPrintDate(new Date(System.currentTimeMillis()));
  }

  /** The stored pending loss charges meeting the conditions. */
  public List<obvatia.dto.billing.DTOLossChargesMonitor> getCollectionForLossChargesMonitor(SelectionCriteria conditions)
  {
    return store.getAll(obvatia.dto.billing.DTOLossChargesMonitor.class, conditions);
  }

  /** Cancelled charges are no longer pending: they are removed. */
  public void cancelLossCharges(List<obvatia.dto.billing.DTOLossChargesMonitor> charges)
  {
    for (obvatia.dto.billing.DTOLossChargesMonitor charge : charges)
      store.delete(obvatia.dto.billing.DTOLossChargesMonitor.class, charge.getID());
  }

  /** Whether the customer has stored prices (CustomerPrice) of the type. */
  public boolean existsCustomerSpecificPriceListPerCustomerForType(long customerID, int priceListType)
  {
    return store.getAll(obvatia.bl.customer.CustomerPrice.class, null).stream()
        .anyMatch(p -> p.getCustomer() != null && p.getCustomer().getID() == customerID && p.getKind() == priceListType);
  }

  /** The e-mail address in the billing information of the invoice's debtor (null when none). */
  public String getEmailAddressForInvoiceHeader(long invoiceHeaderID) throws ServerArchipelException
  {
    obvatia.dto.customer.DTOCustomer debtor = ((InvoiceHeader) genericLoad(invoiceHeaderID, InvoiceHeader.class)).getDTODebtor();
    return debtor == null || debtor.getDTOCustomerBillingInfo() == null ? null : debtor.getDTOCustomerBillingInfo().getEMailAddress();
  }

  /**
   * The payments of the customer (or of those it pays for) dated from the date that are applied ("applied_payments"),
   * by cash application ("exists_cash_application"), each in its customer's currency; all business units are this one.
   */
  public Collection getARTransSimpleCollection(SelectionCriteria conditions)
  {
    long customerID = ((Number) conditions.getConditionForField("BillToCustomerLinK").value).longValue();
    List<ARTransaction> result = new ArrayList<ARTransaction>();
    for (ARTransaction t : store.getAll(ARTransaction.class, null))
    {
      boolean ok = ofDebtor(t, customerID);
      for (SelectionCriteria.ConditionObject co : conditions.getConditions())
        if ("applied_payments".equals(co.field))
          ok &= "C".equals(t.getDebitCredit()) && t.getOpenAmount() != t.getAmount();
        else if ("exists_cash_application".equals(co.field))
          ok &= !applications(t.getID(), false).isEmpty();
        else if ("ArtransactionDate".equals(co.field))
          ok &= !t.getArtransactionDate().before((Date) co.value);
      if (ok)
      {
        ARTransaction row = DataStore.copy(t);
        row.setCurrency(t.getCustomer().getCurrency());
        result.add(row);
      }
    }
    return result;
  }

  /** The cash applications (or the reversal) of the payment. */
  private List<CashApplication> applications(long paymentID, boolean reversal)
  {
    List<CashApplication> result = new ArrayList<CashApplication>();
    for (CashApplication a : store.getAll(CashApplication.class, null))
      if (a.getPaymentID() == paymentID && a.isReversal() == reversal)
        result.add(a);
    return result;
  }

  public boolean isPaymentReversed(long arTransactionID)
  {
    return !applications(arTransactionID, true).isEmpty();
  }

  /** A debit of the payment's amount, remittance and customer, open, dated the date; the reversal links it to the payment. */
  public void reversePayment(long arTransactionID, Date date, String remark) throws ServerArchipelException
  {
    ARTransaction payment = (ARTransaction) genericLoad(arTransactionID, ARTransaction.class);
    ARTransaction debit = new ARTransaction();
    debit.setCustomer(payment.getCustomer());
    debit.setArtransactionDate(date);
    debit.setDebitCredit("D");
    debit.setRemitIdentification(payment.getRemitIdentification());
    debit.setAmount(payment.getAmount());
    debit.setOpenAmount(payment.getAmount());
    debit.setRemark(remark);
    store.create(debit);
    store.create(new CashApplication(arTransactionID, debit.getID(), payment.getAmount(), true));
  }

  /** Each cash application of the payment is undone: its amount is open again on the payment and on what it paid. */
  public void unapplyPayment(long arTransactionID) throws ServerArchipelException
  {
    ARTransaction payment = (ARTransaction) genericLoad(arTransactionID, ARTransaction.class);
    for (CashApplication a : applications(arTransactionID, false))
    {
      ARTransaction paid = (ARTransaction) genericLoad(a.getTransactionID(), ARTransaction.class);
      paid.setOpenAmount(paid.getOpenAmount() + a.getAmount());
      payment.setOpenAmount(payment.getOpenAmount() + a.getAmount());
      store.delete(CashApplication.class, a.getID());
    }
  }
}
