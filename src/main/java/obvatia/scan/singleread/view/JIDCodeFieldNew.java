package obvatia.scan.singleread.view;

import java.awt.Container;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.scan.IScanListener;
import obvatia.scan.JIDCodeField;

/** ID code field of the barcode readers that reports its scans to the screen (IScanListener) it stands in. */
public class JIDCodeFieldNew extends JIDCodeField
{
  private static final long serialVersionUID = 1L;

  private boolean listenerFound;

  public JIDCodeFieldNew(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
  }

  public void addNotify()
  {
    super.addNotify();
    for (Container c = getParent(); c != null && !listenerFound; c = c.getParent())
    {
      if (c instanceof IScanListener)
      {
        addScanListener((IScanListener) c);
        listenerFound = true;
      }
    }
  }
}
