package obvatia.bl.product;

import java.util.ArrayList;
import java.util.List;

import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

/** The application server's manager of products, colours, washing processes and suppliers. */
public interface ProductMgr
{
  <T> List<T> genericGetAll(SelectionCriteria sc, Class<T> type) throws ServerArchipelException;
  /** The washing processes allowed for the product. */
  ArrayList getAllWashingProcesses(long languageID, long productID) throws ServerArchipelException;
  ArrayList<WashingProcess> getWashingProcessesForMachine(long machineID) throws ServerArchipelException;
  ArrayList<WashingProcess> getWashingProcessesForActiveMachinesOfPlant(long plantID) throws ServerArchipelException;
}
