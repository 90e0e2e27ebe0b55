package obvatia.server;

import obvatia.bl.scan.tubsorting.SortingRuleComponent;
import obvatia.bl.scan.tubsorting.SortingRule;
import obvatia.bl.PersistentObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import obvatia.bl.contract.CompliancyTemplate;
import obvatia.bl.contract.CompliancyTemplateLine;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.PlantPredefinedContactNotes;
import obvatia.bl.customer.PredefinedContactNotes;
import obvatia.bl.plant.Plant;
import obvatia.bl.enhancedcleanroom.ExternalSterilizationLot;
import obvatia.util.SelectionCriteria;
import obvatia.exceptions.ServerArchipelException;
import obvatia.bl.customer.Day;
import obvatia.bl.customer.CustomerActivities;
import obvatia.bl.delivery.RouteStop;
import obvatia.bl.product.WeighingCategory;

/**
 * Stand-in for the application server's customer manager.
 */
public class CustomerMgrStandIn extends StandInMgr
{
  public CustomerMgrStandIn(DataStore store)
  {
    super(store);
  }

  /** As the generic one; predefined contact notes come in the order of their sequence numbers. */
  @Override
  public List<?> genericGetAll(SelectionCriteria sc, Class<?> type)
  {
    List<?> list = store.getAll(type, sc);
    if (type == ExternalSterilizationLot.class && sc != null)
      list.removeIf(lot -> !isLotAsked((ExternalSterilizationLot) lot, sc));
    if (type == PredefinedContactNotes.class)
      list.sort(Comparator.comparingInt(o -> ((PredefinedContactNotes) o).getSequenceNumber()));
    return list;
  }

  /** The stored lines of the template (none for a template not stored yet). */
  public List<CompliancyTemplateLine> getCompliancyTemplateLines(long compliancyTemplateID)
  {
    CompliancyTemplate ct = store.find(CompliancyTemplate.class, compliancyTemplateID);
    return ct == null ? new ArrayList<CompliancyTemplateLine>() : new ArrayList<CompliancyTemplateLine>(ct.getCompliancyTemplateLines());
  }

  public void switchSequenceSpeedNotes(PredefinedContactNotes note1, PredefinedContactNotes note2)
  {
    PredefinedContactNotes stored1 = store.find(PredefinedContactNotes.class, note1.getID());
    PredefinedContactNotes stored2 = store.find(PredefinedContactNotes.class, note2.getID());
    short seq = stored1.getSequenceNumber();
    stored1.setSequenceNumber(stored2.getSequenceNumber());
    stored2.setSequenceNumber(seq);
  }

  public List<PlantPredefinedContactNotes> getAllPlantsForPredefinedContactNotes(long predefinedContactNotesID)
  {
    List<PlantPredefinedContactNotes> result = new ArrayList<PlantPredefinedContactNotes>();
    for (Plant plant : store.getAll(Plant.class, null))
    {
      PlantPredefinedContactNotes row = new PlantPredefinedContactNotes();
      row.setPredefinedContactNotes(store.find(PredefinedContactNotes.class, predefinedContactNotesID));
      row.setID(plant.getID());
      row.setCode(plant.getCode());
      row.setName(plant.getName());
      result.add(row);
    }
    return result;
  }


  public Customer getCustomerInfo(long customerID) throws ServerArchipelException
  {
    return (Customer) genericLoad(customerID, Customer.class);
  }

  /** The ID of the customer's product list line of the product, size and finishing method active today; -1 when none. */
  public long getPlpcId(long customerID, long productID, long sizeID, long finishingMethodID)
  {
    long now = System.currentTimeMillis();
    for (obvatia.bl.customer.ProductListPerCustomer plpc : store.getAll(obvatia.bl.customer.ProductListPerCustomer.class,
        null))
      if (plpc.getCustomer().getID() == customerID && plpc.getProduct().getID() == productID
          && plpc.getSizeDefinition() != null && plpc.getSizeDefinition().getID() == sizeID
          && plpc.getFinishingMethod() != null && plpc.getFinishingMethod().getID() == finishingMethodID
          && (plpc.getDateActive() == null || plpc.getDateActive().getTime() <= now)
          && (plpc.getDateInactive() == null || plpc.getDateInactive().getTime() > now))
        return plpc.getID();
    return -1;
  }

  public obvatia.bl.customer.Currency getCustomerCurrency(long customerID) throws ServerArchipelException
  {
    return getCustomerInfo(customerID).getCurrency();
  }


  /** The object with the ID; NoDataFoundException when there is none. */
  public Object genericLoad(long id, Class<?> type, boolean b) throws obvatia.exceptions.NoDataFoundException
  {
    Object o = store.find(type, id);
    if (o == null)
      throw new obvatia.exceptions.NoDataFoundException(type.getSimpleName() + " " + id);
    return o;
  }

  /** The lowest-numbered customer (max false) or the highest. */
  private Customer extremeCustomer(boolean max, boolean withInvoices)
  {
    Customer result = null;
    for (Customer c : store.getAll(Customer.class, null))
      if ((result == null || (max ? c.getNumber() > result.getNumber() : c.getNumber() < result.getNumber()))
          && (!withInvoices || store.getAll(obvatia.bl.billing.InvoiceHeader.class, null).stream()
              .anyMatch(ih -> ih.getCustomer().getID() == c.getID())))
        result = c;
    return result;
  }

  public Customer getMinCustomer(boolean b1, boolean b2, long businessUnitID, boolean b3, boolean b4)
  {
    return extremeCustomer(false, false);
  }

  public Customer getMaxCustomer(boolean b1, boolean b2, long businessUnitID, boolean b3, boolean b4)
  {
    return extremeCustomer(true, false);
  }

  /** The lowest-numbered customer with invoices (every customer has every frequency here). */
  public Customer getMinInvCustomer(long businessUnitID, long invoiceFrequencyID)
  {
    return extremeCustomer(false, true);
  }

  public Customer getMaxInvCustomer(long businessUnitID, long invoiceFrequencyID)
  {
    return extremeCustomer(true, true);
  }

  /** The customer and its last payment (the latest credit AR transaction of it or those it pays for; null if none). */
  public java.util.ArrayList<Object> getCustomerInfoForCFD(long customerID) throws ServerArchipelException
  {
    return new java.util.ArrayList<Object>(java.util.Arrays.asList(genericLoad(customerID, Customer.class),
        new BillingMgrStandIn(store).getLastCollectedARTransaction(customerID)));
  }

  /** The customers meeting the conditions (the weighing-category filters are not kept by the stand-in). */
  public List<Customer> getAllWCustomers(SelectionCriteria sc, boolean soilWCateg, boolean cleanWCateg)
  {
    return store.getAll(Customer.class, sc);
  }

  /** The customer's delivery days (the PWB ones: the only ones the data hold). */
  public ArrayList<Day> getDeliveryDaysPerCustomer(long customerID, int typeOfMerchandise)
      throws ServerArchipelException
  {
    List<Day> days = ((Customer) genericLoad(customerID, Customer.class)).getPwbDeliveryDays();
    return days == null ? new ArrayList<Day>() : new ArrayList<Day>(days);
  }


  /** The driving days of the routes stopping at the customer. */
  public ArrayList<Day> getAllCustomerDeliverySchemes(long customerID, boolean onlyActive, long date)
  {
    ArrayList<Day> days = new ArrayList<Day>();
    for (RouteStop rs : store.getAll(RouteStop.class, null))
      if (rs.getCustomer() != null && rs.getCustomer().getID() == customerID && !days.contains(rs.getRoute().getDrivingDay()))
        days.add(rs.getRoute().getDrivingDay());
    return days;
  }

  /** The latest cut-off date of the customer's activities (the lowest date when none has one). */
  public long getMaxCutOffDate(long customerID)
  {
    long max = obvatia.util.ABSDateUtils.getABSMinDate().getTime();
    for (CustomerActivities ca : store.getAll(CustomerActivities.class, null))
      if (ca.getCustomer().getID() == customerID && ca.getCutOffDate() != null)
        max = Math.max(max, ca.getCutOffDate().getTime());
    return max;
  }

  private CustomerActivities getActivity(long customerID, long weighingCategoryID)
  {
    WeighingCategory wc = store.find(WeighingCategory.class, weighingCategoryID);
    for (CustomerActivities ca : store.getAll(CustomerActivities.class, null))
      if (ca.getCustomer().getID() == customerID && wc != null && ca.getActivity().equals(wc.getActivity()))
        return ca;
    return null;
  }

  public CustomerActivities getCustomerActivityForWeighingCategory(long customerID, long weighingCategoryID)
  {
    return getActivity(customerID, weighingCategoryID);
  }

  public long getInvoiceBUForWeighingCategory(long customerID, long weighingCategoryID)
  {
    CustomerActivities ca = getActivity(customerID, weighingCategoryID);
    return ca == null || ca.getInvoiceBusinessUnit() == null ? -1 : ca.getInvoiceBusinessUnit().getID();
  }

  public long getInternalBUForWeighingCategory(long businessUnitID, long customerID, long weighingCategoryID)
  {
    CustomerActivities ca = getActivity(customerID, weighingCategoryID);
    return ca == null || ca.getInternalProcessingBU() == null ? -1 : ca.getInternalProcessingBU().getID();
  }

  /** The components of the sorting rule with the ID. */
  public List<?> genericLoadAll(long parentID, Class<?> type) throws ServerArchipelException
  {
    return new ArrayList<SortingRuleComponent>(((SortingRule) genericLoad(parentID, SortingRule.class)).getSortingRuleComponentList());
  }

  /** As the generic one; a sorting rule's component is added to the rule (its ID). */
  @Override
  public long genericCreate(Object o) throws obvatia.exceptions.UniqueConstrainedException
  {
    if (!(o instanceof SortingRuleComponent))
      return super.genericCreate(o);
    store.find(SortingRule.class, ((SortingRuleComponent) o).getID()).getSortingRuleComponentList().add((SortingRuleComponent) o);
    return ((SortingRuleComponent) o).getID();
  }

  /** Whether the lot has one of the statuses asked (statusOpen / statusActive / statusClosed) and was created in the dates. */
  private static boolean isLotAsked(ExternalSterilizationLot lot, SelectionCriteria sc)
  {
    boolean statusAsked = false;
    for (SelectionCriteria.ConditionObject co : sc.getConditions())
    {
      String field = co.field.toLowerCase();
      if (field.startsWith("status") && ((Number) co.value).intValue() == lot.getStatus())
        statusAsked = true;
      if (field.equals("fromcreationdate") && lot.getCreationDate().before((java.util.Date) co.value)
          || field.equals("tocreationdate") && lot.getCreationDate().after((java.util.Date) co.value))
        return false;
    }
    return statusAsked;
  }

  public PersistentObject genericLoad(PersistentObject po) throws ServerArchipelException
  {
    return (PersistentObject) genericLoad(po.getID(), po.getClass());
  }
}
