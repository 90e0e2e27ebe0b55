package obvatia.bl.plant;

import java.util.List;

import obvatia.bl.customer.Address;
import obvatia.bl.customer.AddressTaxArea;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

/** The application server's manager of plants and business units. */
public interface PlantMgr
{
  <T> List<T> genericGetAll(SelectionCriteria sc, Class<T> type) throws ServerArchipelException;

  BusinessUnit getBusinessUnitInfo(long businessUnitID) throws ServerArchipelException;

  List<PlantDepartment> getAllPlantDepartments(long plantID) throws ServerArchipelException;

  /** The tax area (Vertex) of the address. */
  AddressTaxArea findAddressTaxArea(Address address) throws ServerArchipelException;

  String getEmailByPlantId(long plantID) throws ServerArchipelException;

  void genericUpdate(Object po) throws ServerArchipelException;
}
