package obvatia.server;

import java.util.ArrayList;

import obvatia.bl.delivery.Container;
import obvatia.bl.delivery.ExchangeCart;
import obvatia.bl.garment.FlagOptions;
import obvatia.bl.scan.ContainerScanInfo;
import obvatia.exceptions.ServerArchipelException;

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

  public ContainerScanInfo getContainerInfoForScan(String idCode) throws ServerArchipelException
  {
    for (Container c : store.getAll(Container.class, null))
      if (c.getIdCode().equals(idCode))
      {
        ContainerScanInfo info = new ContainerScanInfo();
        info.setContainerID(c.getID());
        info.setContainerIDCode(idCode);
        for (ExchangeCart ec : store.getAll(ExchangeCart.class, null))
          if (ec.getContainer() != null && ec.getContainer().getID() == c.getID())
            info.setStayID(ec.getStay().getStayNr());
        return info;
      }
    throw new ServerArchipelException("Container " + idCode + " does not exist");
  }
}
