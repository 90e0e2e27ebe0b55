package obvatia.forms.garment;

import javax.swing.SwingUtilities;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.dto.garment.DTOWoReplacement;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ExceptionHandler;

/** Has the server replace the chosen garments by a work order, off the event thread; processFinished follows. */
public class ReplaceThread extends Thread
{
  private final DTODialogInfo dialogInfo;
  private final DTOWoReplacement dto;

  public ReplaceThread(DTODialogInfo dialogInfo, DTOWoReplacement dto)
  {
    this.dialogInfo = dialogInfo;
    this.dto = dto;
  }

  @Override
  public void run()
  {
    try
    {
      ProxyAppServer.getInstance().getGarmentMgr(dialogInfo).replaceGarments(dto);
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
    SwingUtilities.invokeLater(this::processFinished);
  }

  /** Called on the event thread when the replacement ended. */
  public void processFinished()
  {
  }
}
