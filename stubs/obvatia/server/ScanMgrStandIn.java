package obvatia.server;

import java.util.ArrayList;

import obvatia.bl.garment.FlagOptions;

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
}
