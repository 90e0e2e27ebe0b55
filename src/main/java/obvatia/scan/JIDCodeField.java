package obvatia.scan;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.UniqueIdConfiguration;
import obvatia.comm.DeviceEvent;
import obvatia.comm.DeviceListener;
import obvatia.comm.PortManager;
import obvatia.comm.SerialDevice;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import obvatia.comm.ComPortNotFoundException;

/**
 * Field for ID codes, typed (Enter) or read by the station's serial readers (BarCodeReader) of the
 * given device types. A code must have the length of one of the unique-ID configurations, if set;
 * each scan goes to the scan listeners. The COM devices panel shows a button per reader
 * that opens or closes its port.
 */
public class JIDCodeField extends JTextField implements ActionListener, DeviceListener
{
  private static final long serialVersionUID = 1L;

  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSGeneral_Res");
  private transient List<IScanListener> scanListeners = new CopyOnWriteArrayList<IScanListener>();
  private transient PortManager portManager = new PortManager(this);
  private transient List<SerialDevice> serialDevices = new ArrayList<SerialDevice>();
  private List<JToggleButton> deviceButtons = new ArrayList<JToggleButton>();
  private JPanel comDevicesPanel = new JPanel();
  private ArrayList uniqueIdConfigurations;
  private boolean showErrorMsg = true;
  private boolean multiscanner;
  private String lastDeviceCode;
  private boolean skipCheck;

  /** A field reading the barcode readers of the workstation. */
  public JIDCodeField(DTODialogInfo dialogInfo)
  {
    this(dialogInfo, false, new String[] {"BAR"});
  }

  /**
   * @param multiscanner true: the readers do not read a code again (the multiscanner rule of BarCodeReader)
   * @param serialDeviceTypes the types of the readers to read from
   */
  public JIDCodeField(DTODialogInfo dialogInfo, boolean multiscanner, String[] serialDeviceTypes)
  {
    this.multiscanner = multiscanner;
    addActionListener(this);
    try
    {
      serialDevices = portManager.searchSerialDevices(serialDeviceTypes);
    }
    catch (Exception ex)
    {
      ExceptionHandler.handleWithLogOnly(ex, res.getString("msgCannotOpenComports"));
    }
    for (final SerialDevice device : serialDevices)
    {
      final JToggleButton btn = new JToggleButton(device.getDevicetype());
      btn.addActionListener(e -> {
        if (portManager.isPortOpen(device))
        {
          portManager.closePort(device);
        }
        else
        {
          openPort(device);
        }
        btn.setSelected(portManager.isPortOpen(device));
      });
      deviceButtons.add(btn);
      comDevicesPanel.add(btn);
    }
    for (SerialDevice device : serialDevices)
    {
      openPort(device);
    }
    updateDeviceButtons();
  }

  private void openPort(SerialDevice device)
  {
    try
    {
      portManager.openPort(device, multiscanner);
    }
    catch (Exception ex)
    {
      ExceptionHandler.handleWithLogOnly(ex, res.getString("msgCannotOpenComports"));
    }
  }

  private void updateDeviceButtons()
  {
    for (int i = 0; i < serialDevices.size(); i++)
    {
      deviceButtons.get(i).setSelected(portManager.isPortOpen(serialDevices.get(i)));
    }
  }

  public void openComPorts()
  {
    for (SerialDevice device : serialDevices)
    {
      if (!portManager.isPortOpen(device))
      {
        openPort(device);
      }
    }
    updateDeviceButtons();
  }

  public void closeComPorts()
  {
    for (SerialDevice device : serialDevices)
    {
      portManager.closePort(device);
    }
    updateDeviceButtons();
  }

  public JPanel getCOMDevicesPanel()
  {
    return comDevicesPanel;
  }

  public void setUniqueIdConfigurations(ArrayList uniqueIdConfigurations)
  {
    this.uniqueIdConfigurations = uniqueIdConfigurations;
  }

  /** Whether the field itself shows the error of a failed scan. */
  public void setShowErrorMsg(boolean showErrorMsg)
  {
    this.showErrorMsg = showErrorMsg;
  }

  public void addScanListener(IScanListener listener)
  {
    scanListeners.add(listener);
  }

  /** A code read by a reader is taken while the field is showing and ready for a scan. */
  public void receiveMessage(DeviceEvent event)
  {
    final String code = event.getString();
    if (scanConsumer != null)
    {
      scanConsumer.scanPerformed(new ScanEvent(this, code, true, null));
      return;
    }
    SwingUtilities.invokeLater(() -> {
      if (!isShowing() || !isEnabled() || !isEditable())
      {
        return;
      }
      setText(code);
      actionPerformed(null);
    });
  }

  /** Scans the code in the field. */
  public void actionPerformed(ActionEvent e)
  {
    String idCode = getText() == null ? "" : getText().trim();
    if (idCode.isEmpty())
    {
      return;
    }
    boolean scanOk = uniqueIdConfigurations == null || skipCheck;
    if (!scanOk)
    {
      for (Object configuration : uniqueIdConfigurations)
      {
        scanOk = scanOk || ((UniqueIdConfiguration) configuration).getLength() == idCode.length();
      }
    }
    String errorMessage = scanOk ? null : res.getString("msgInvalidIDCode") + " " + idCode;
    if (!scanOk && showErrorMsg)
    {
      JOptionPane.showMessageDialog(this, errorMessage, res.getString("Error"), JOptionPane.ERROR_MESSAGE);
    }
    ScanEvent event = new ScanEvent(this, idCode, scanOk, errorMessage);
    for (IScanListener listener : scanListeners)
    {
      listener.scanPerformed(event);
    }
  }

  /** The field reads container codes; the check takes the configurations set, as for any code. */
  public void setContainerType()
  {
  }

  /** Whether a code is taken without checking its length against the unique ID configurations. */
  public void setSkipCheckOnUniqueIDConfigurations(boolean skipCheck)
  {
    this.skipCheck = skipCheck;
  }

  private transient IScanListener scanConsumer;

  /** The listener the readers' codes go to instead of the field; null: the field. */
  public void setScanConsumer(IScanListener scanConsumer)
  {
    this.scanConsumer = scanConsumer;
  }

  public void setUniqueIdConfigurations(java.util.List uniqueIdConfigurations)
  {
    setUniqueIdConfigurations(new ArrayList(uniqueIdConfigurations));
  }
}
