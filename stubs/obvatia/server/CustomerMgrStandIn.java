package obvatia.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.PlantPredefinedContactNotes;
import obvatia.bl.customer.PredefinedContactNotes;
import obvatia.bl.plant.Plant;
import obvatia.util.SelectionCriteria;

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

  /** The stored customer with all its data. */
  public Customer getCustomerInfo(long customerID)
  {
    return store.find(Customer.class, customerID);
  }
}
