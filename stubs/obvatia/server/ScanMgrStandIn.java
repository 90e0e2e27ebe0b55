package obvatia.server;

import java.util.ArrayList;

import obvatia.bl.garment.FlagOptions;
import obvatia.bl.scan.SpecialScan;

/**
 * Stand-in for the application server's scan manager.
 */
public class ScanMgrStandIn extends StandInMgr
{
  public ScanMgrStandIn(DataStore store)
  {
    super(store);
  }

  /** The flag options of the program (dialog type). */
  public ArrayList<FlagOptions> getShowFlagsPerDialog(int dialogType)
  {
    ArrayList<FlagOptions> result = new ArrayList<FlagOptions>();
    for (FlagOptions fo : store.getAll(FlagOptions.class, null))
      if (fo.getDialogType() == dialogType)
        result.add(fo);
    return result;
  }

  /** The special scans configured for the workstation. */
  public ArrayList<SpecialScan> getAllTransactionsForWorkstation(long workstationID)
  {
    ArrayList<SpecialScan> result = new ArrayList<SpecialScan>();
    for (SpecialScan ss : store.getAll(SpecialScan.class, null))
      if (ss.getWorkstation() != null && ss.getWorkstation().getID() == workstationID)
        result.add(ss);
    return result;
  }
}
