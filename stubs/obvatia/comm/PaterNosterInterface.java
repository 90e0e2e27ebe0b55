package obvatia.comm;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.ts.pwb.CountProductsScreen;
import obvatia.util.ExceptionHandler;

/**
 * Stand-in for the interface to the sort devices of the outscan (Paternoster, Alba, Vega): the hand-over
 * of a closed batch is sent as the command line "UNLOAD batch=.. deliveryNotes=.. customerStickers=..
 * inscan=.." to the sort device's command port (SortDeviceLine).
 */
public class PaterNosterInterface
{
  private static PaterNosterInterface instance;

  public static synchronized PaterNosterInterface getInstance()
  {
    if (instance == null)
      instance = new PaterNosterInterface();
    return instance;
  }

  /** The sort device gives out the client delivery notes of the batch, printing as it goes. */
  public void unload(DTODialogInfo dialogInfo, long batchID, boolean printDeliveryNotes,
      boolean printCustomerStickers, boolean withInscan)
  {
    try
    {
      SortDeviceLine.send("UNLOAD batch=" + batchID + " deliveryNotes=" + printDeliveryNotes + " customerStickers="
          + printCustomerStickers + " inscan=" + withInscan);
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }

  /** The same hand-over, for a batch counted (not scanned) out. */
  public void unloadForCountScreen(DTODialogInfo dialogInfo, CountProductsScreen countScreen, long batchID,
      boolean printDeliveryNotes, boolean printCustomerStickers, boolean withInscan)
  {
    unload(dialogInfo, batchID, printDeliveryNotes, printCustomerStickers, withInscan);
  }
}
