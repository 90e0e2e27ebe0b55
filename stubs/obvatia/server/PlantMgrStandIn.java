package obvatia.server;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.plant.Plant;
import obvatia.bl.plant.PlantDepartment;
import obvatia.exceptions.ServerArchipelException;

/** Stand-in for the application server's PlantMgr over the in-memory store. */
public class PlantMgrStandIn extends StandInMgr
{
  public PlantMgrStandIn(DataStore store)
  {
    super(store);
  }

  /** The departments of the plant. */
  public List<PlantDepartment> getAllPlantDepartments(long plantID)
  {
    List<PlantDepartment> list = new ArrayList<PlantDepartment>();
    for (PlantDepartment d : store.getAll(PlantDepartment.class, null))
      if (d.getPlant() != null && d.getPlant().getID() == plantID)
        list.add(d);
    return list;
  }

  public String getEmailByPlantId(long plantID) throws ServerArchipelException
  {
    return ((Plant) genericLoad(plantID, Plant.class)).getEMail();
  }
}
