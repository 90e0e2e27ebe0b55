package obvatia.ts.UI;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.scan.JIDCodeField;

/** ID-code field of the touchscreen scan screens that starts and stops reading its barcode readers. */
public class JIDCodeFieldTS extends JIDCodeField
{
  private static final long serialVersionUID = 1L;

  public JIDCodeFieldTS(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
  }

  public void shutdown()
  {
    closeComPorts();
  }

  public void initializeAndStartReading()
  {
    openComPorts();
  }
}
