package obvatia.scan.singleread.view;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.UniqueIdConfiguration;
import obvatia.scan.JIDCodeField;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.awt.Container;
import obvatia.scan.IScanListener;

/**
 * ID-code field that reads the barcode readers between startReading and stopReading and hands each scan (a
 * ScanEvent) to its consumer; with fillLeftPad a shorter code is padded with zeros to a configured length.
 */
public class JIDCodeFieldNew extends JIDCodeField
{
  private static final long serialVersionUID = 1L;

  private List<UniqueIdConfiguration> configurations = new ArrayList<UniqueIdConfiguration>();
  private boolean fillLeftPad;

  public JIDCodeFieldNew(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
    closeComPorts();
  }

  public void setUniqueIdConfigurations(List<UniqueIdConfiguration> configurations, boolean fillLeftPad)
  {
    this.configurations = configurations == null ? new ArrayList<UniqueIdConfiguration>() : configurations;
    this.fillLeftPad = fillLeftPad;
    setUniqueIdConfigurations(new ArrayList<UniqueIdConfiguration>(this.configurations));
  }

  /** Only the container configurations (type 3) are valid. */
  public void setShouldValidateOnlyContainers()
  {
    ArrayList<UniqueIdConfiguration> containers = new ArrayList<UniqueIdConfiguration>();
    for (UniqueIdConfiguration uic : configurations)
    {
      if (uic.getType() == 3)
      {
        containers.add(uic);
      }
    }
    setUniqueIdConfigurations(containers);
  }

  /** The consumer gets each scan (typed or read) besides the field's other listeners. */
  public void setScanConsumer(IScanListener consumer)
  {
    addScanListener(consumer);
  }

  public void startReading()
  {
    openComPorts();
  }

  public void stopReading()
  {
    closeComPorts();
  }

  public void actionPerformed(ActionEvent e)
  {
    String idCode = getText() == null ? "" : getText().trim();
    if (fillLeftPad)
    {
      for (UniqueIdConfiguration uic : configurations)
      {
        if (idCode.length() > 0 && idCode.length() < uic.getLength())
        {
          setText(String.format("%" + uic.getLength() + "s", idCode).replace(' ', '0'));
          break;
        }
      }
    }
    super.actionPerformed(e);
  }


  private boolean listenerFound;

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
