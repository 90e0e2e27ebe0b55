package obvatia.bl.billing;

import obvatia.exceptions.ServerArchipelException;

/** The application server's manager of soil counts and billing data. */
public interface BillingMgr
{
  /** The open soil count of the bag tag, created (without lines) for its dip if there is none. */
  SoilCount getOrCreateSoilCountForBagTagScan(long bagTagID, long dipID) throws ServerArchipelException;

  /** Stores the lines and processes the entered counts into the totals. */
  void updateAndProcessSoilCountLinesForTsBagTag(SoilCount soilCount, long customerID) throws ServerArchipelException;

  /** Stores the lines without processing them. */
  void updateSoilCountLinesForTsBagTag(SoilCount soilCount, long customerID) throws ServerArchipelException;
}
