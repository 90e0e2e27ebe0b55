package obvatia.bl.billing;

import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;
import java.util.List;

/** The application server's manager of soil counts and billing data. */
public interface BillingMgr
{
  /** The open soil count of the bag tag, created (without lines) for its dip if there is none. */
  SoilCount getOrCreateSoilCountForBagTagScan(long bagTagID, long dipID) throws ServerArchipelException;

  /** Stores the lines and processes the entered counts into the totals. */
  void updateAndProcessSoilCountLinesForTsBagTag(SoilCount soilCount, long customerID) throws ServerArchipelException;

  /** Stores the lines without processing them. */
  void updateSoilCountLinesForTsBagTag(SoilCount soilCount, long customerID) throws ServerArchipelException;

  <T> T genericLoad(long id, Class<T> type) throws ServerArchipelException;

  <T> List<T> genericGetAll(SelectionCriteria sc, Class<T> type) throws ServerArchipelException;

  void genericUpdate(Object o) throws ServerArchipelException;

  /** The soil count of the consumption point on the date, a new one (all lines not counted) if there is none. */
  SoilCount getSoilCount(long distributionPointID, long customerID, long date, boolean b) throws ServerArchipelException;

  /** Stores the counted lines and processes the soil count. */
  void updateAndProcessSoilCountLinesForTs(SoilCount soilCount) throws ServerArchipelException;
}
