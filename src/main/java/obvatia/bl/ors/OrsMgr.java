package obvatia.bl.ors;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.applicationaccess.PrintQueue;
import obvatia.dto.ors.DTOAssemblePacks;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

/** The application server's manager of OR packs (ORS) and their assembly. */
public interface OrsMgr
{
  /** The rows to assemble: GROUP_TYPE 1 per customer, 2 per distribution point, 3 per order line. */
  ArrayList<DTOAssemblePacks> getDataForAssemblePacks(SelectionCriteria sc) throws ServerArchipelException;

  /** The first date (as a long) from the criteria's date on that has rows to assemble. */
  long getFirstDateWithAssemblePacksData(SelectionCriteria sc) throws ServerArchipelException;

  List<?> genericLoadAll(long parentID, Class<?> type) throws ServerArchipelException;

  void updateAssembleTimestamp(long uniqueOrPackID, boolean printed) throws ServerArchipelException;

  PrintQueue printORSPackLabel(long uniqueOrPackID) throws ServerArchipelException;

  /** Assembles one pack of the order line with the alternatives chosen; returns the new pack's ID. */
  long assembleORPack(long orderLineID, List<PackContentsAlternative> alternatives, long workstationID)
      throws ServerArchipelException;

  /** The packs assembled at the workstation that can still be cancelled, the latest first. */
  ArrayList<UniqueORPack> getPacksToCancel(long workstationID) throws ServerArchipelException;

  void cancelORPack(long uniqueOrPackID) throws ServerArchipelException;

  void genericUpdate(Object o) throws ServerArchipelException;
}
