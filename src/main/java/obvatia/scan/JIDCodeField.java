package obvatia.scan;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.UniqueIdConfiguration;
import obvatia.comm.ABSDeviceInterface;
import obvatia.comm.DeviceEvent;
import obvatia.comm.DeviceListener;
import obvatia.comm.PortManager;
import obvatia.comm.SerialDevice;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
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
 * that opens or closes its port. The fields share the station's readers: a port is open while a field reads it,
 * and each code read goes to one field (see readerMessage).
 */
public class JIDCodeField extends JTextField implements ActionListener, DeviceListener
{
  private static final long serialVersionUID = 1L;

  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSGeneral_Res");
  private transient List<IScanListener> scanListeners = new CopyOnWriteArrayList<IScanListener>();
  /** The one port manager of all fields, and the fields reading each of its open ports. */
  private static final PortManager PORTS = new PortManager(JIDCodeField::readerMessage);
  private static final Map<String, CopyOnWriteArrayList<JIDCodeField>> READING =
      new ConcurrentHashMap<String, CopyOnWriteArrayList<JIDCodeField>>();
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
      serialDevices = PORTS.searchSerialDevices(serialDeviceTypes);
    }
    catch (Exception ex)
    {
      ExceptionHandler.handleWithLogOnly(ex, res.getString("msgCannotOpenComports"));
    }
    for (final SerialDevice device : serialDevices)
    {
      final JToggleButton btn = new JToggleButton(device.getDevicetype());
      btn.addActionListener(e -> {
        if (reads(device))
        {
          closePort(device);
        }
        else
        {
          openPort(device);
        }
        btn.setSelected(reads(device));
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

  /** The field reads the device; its port opens for the first field that reads it. */
  private void openPort(SerialDevice device)
  {
    try
    {
      synchronized (READING)
      {
        READING.putIfAbsent(device.getComport(), new CopyOnWriteArrayList<JIDCodeField>());
        if (READING.get(device.getComport()).isEmpty())
        {
          PORTS.openPort(device, multiscanner);
        }
        READING.get(device.getComport()).addIfAbsent(this);
      }
    }
    catch (Exception ex)
    {
      ExceptionHandler.handleWithLogOnly(ex, res.getString("msgCannotOpenComports"));
    }
  }

  /** The field no longer reads the device; its port closes when no field reads it. */
  private void closePort(SerialDevice device)
  {
    synchronized (READING)
    {
      List<JIDCodeField> fields = READING.get(device.getComport());
      if (fields != null && fields.remove(this) && fields.isEmpty())
      {
        PORTS.closePort(device);
      }
    }
  }

  private boolean reads(SerialDevice device)
  {
    List<JIDCodeField> fields = READING.get(device.getComport());
    return fields != null && fields.contains(this);
  }

  /**
   * A code read by a reader goes to one of the showing, enabled fields reading it: the one with the focus, else the one
   * last focused in its window, else the first ready for a scan. A field still busy with its last scan drops it.
   */
  private static void readerMessage(DeviceEvent event)
  {
    List<JIDCodeField> fields = READING.get(((ABSDeviceInterface) event.getSource()).getSerialDevice().getComport());
    SwingUtilities.invokeLater(() -> {
      JIDCodeField target = null;
      for (JIDCodeField field : fields)
      {
        if (field.isShowing() && field.isEnabled() && (target == null || field.focusRank() > target.focusRank()))
        {
          target = field;
        }
      }
      if (target != null)
      {
        target.receiveMessage(event);
      }
    });
  }

  private int focusRank()
  {
    Window window = SwingUtilities.getWindowAncestor(this);
    int rank = isFocusOwner() ? 2 : window != null && window.getMostRecentFocusOwner() == this ? 1 : 0;
    return 2 * rank + (isEditable() ? 1 : 0);
  }

  private void updateDeviceButtons()
  {
    for (int i = 0; i < serialDevices.size(); i++)
    {
      deviceButtons.get(i).setSelected(reads(serialDevices.get(i)));
    }
  }

  public void openComPorts()
  {
    for (SerialDevice device : serialDevices)
    {
      if (!reads(device))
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
      closePort(device);
    }
    updateDeviceButtons();
  }

  /** Unless its screen sizes it, the field is wide enough for a code of 15 characters, also while empty. */
  public Dimension getPreferredSize()
  {
    Dimension size = super.getPreferredSize();
    if (!isPreferredSizeSet() && getColumns() == 0)
    {
      size.width = Math.max(size.width, 15 * getColumnWidth() + getInsets().left + getInsets().right);
    }
    return size;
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
