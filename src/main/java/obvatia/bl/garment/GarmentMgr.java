package obvatia.bl.garment;

import java.util.List;

import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

/** The application server's manager of garments and their master data. */
public interface GarmentMgr
{
  <T> T genericLoad(long id, Class<T> type) throws ServerArchipelException;

  <T> List<T> genericGetAll(SelectionCriteria sc, Class<T> type) throws ServerArchipelException;
  long genericCreate(Object o) throws ServerArchipelException;
  void genericUpdate(Object o) throws ServerArchipelException;
  void genericDelete(long id, Class<?> type) throws ServerArchipelException;
  /** Deletes the wearer function (and its garment-dispenser records if the customer uses one). */
  void deleteWearerFunctionWithGDTransaction(long wearerFunctionID, long customerID, boolean usesGarmentDispenser)
      throws ServerArchipelException;
}
