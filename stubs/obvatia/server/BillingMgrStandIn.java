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

  /** Writes a line (route number;description;driving date) per route control to MatSort_<first route control ID>.txt. */
  public void exportMatSortInfo(CallbackObject callback, List<RouteControl> routes) throws ServerArchipelException
  {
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
   * of the soil count pages (application 2).
   */
  public SoilCount getSoilCount(long distributionPointID, long customerID, long date, boolean b)
  {
    Date day = Date.valueOf(new Date(date).toString());
    for (SoilCount sc : store.getAll(SoilCount.class, null))
      if (sc.getDistributionPoint() != null && sc.getDistributionPoint().getID() == distributionPointID && day.toString().equals(sc.getCountDate().toString()))
        return sc;
    List<SoilCountLine> lines = new ArrayList<SoilCountLine>();
    for (TouchScreenPage page : store.getAll(TouchScreenPage.class, null))
      if (page.getApplication() == 2)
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

  /** Whether the customer has stored prices (CustomerPrice) of the type. */
  public boolean existsCustomerSpecificPriceListPerCustomerForType(long customerID, int priceListType)
  {
    return store.getAll(obvatia.bl.customer.CustomerPrice.class, null).stream()
        .anyMatch(p -> p.getCustomer() != null && p.getCustomer().getID() == customerID && p.getKind() == priceListType);
  }
}
