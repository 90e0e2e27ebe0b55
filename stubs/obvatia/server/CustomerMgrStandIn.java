package obvatia.server;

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
import obvatia.util.SelectionCriteria;
import obvatia.bl.customer.Customer;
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

  /** Service charges may be registered up to today. */
  public long getMaxCutOffDate(long customerID)
  {
    return System.currentTimeMillis();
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

  public PersistentObject genericLoad(PersistentObject po) throws ServerArchipelException
  {
    return (PersistentObject) genericLoad(po.getID(), po.getClass());
  }
}
