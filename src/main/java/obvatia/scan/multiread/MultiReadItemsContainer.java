/*
 * Asks the server to process the accepted items of the batch the batch manager currently holds, by
 * that batch's ID.
 */
package obvatia.scan.multiread;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.multiread.exceptions.ExceptionHandlerFactory;

/** The items read in the current batch: once accepted, the server processes them. */
public class MultiReadItemsContainer
{
  private final DTODialogInfo dialogInfo;

  public MultiReadItemsContainer(DTODialogInfo dialogInfo)
  {
    this.dialogInfo = dialogInfo;
  }

  public void processValidatedItems()
  {
    // With no current batch there is nothing to process, and the server is not called.
    if (MultiReadScanBatchManager.getInstance().get() == null)
      return;
    try
    {
      ProxyAppServer.getInstance().getScanMgr(dialogInfo)
          .processValidatedMultiReadItems(MultiReadScanBatchManager.getInstance().get().getID());
    }
    catch (ServerArchipelException e)
    {
      // A server failure is reported through the multi-read handler and not rethrown.
      ExceptionHandlerFactory.getFactory().handle(e);
    }
  }
}
