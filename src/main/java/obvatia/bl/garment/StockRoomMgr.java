package obvatia.bl.garment;

import java.util.List;

import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

/** The application server's manager of stockrooms. */
public interface StockRoomMgr
{
  <T> List<T> genericGetAll(SelectionCriteria sc, Class<T> type) throws ServerArchipelException;
}
