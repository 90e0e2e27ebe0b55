package obvatia.comm;

import obvatia.bl.applicationaccess.Workstation;
import obvatia.util.ABSFolders;
import obvatia.util.PropertiesChecked;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the serial devices of this station and opens their ports. The client setting
 * "ComPort.&lt;device type&gt;" (absclient.properties) names the port of the station's device
 * of that type, "WeightDecimals" the decimals of the scale's weights (default 1).
 */
public class PortManager
{
  public static final String WEIGHING_SCALE = "WGT";

  private DeviceListener listener;
  private Map<SerialDevice, ComPort> openPorts = new HashMap<SerialDevice, ComPort>();

  /**
   * @param listener receives the messages of the ports opened by this manager
   */
  public PortManager(DeviceListener listener)
  {
    this.listener = listener;
  }

  /** The serial devices of the given types this station has. */
  public List<SerialDevice> searchSerialDevices(String[] deviceTypes) throws IOException
  {
    String folder = ABSFolders.getInstance().getUserConfigFolder();
    PropertiesChecked prop = new PropertiesChecked(null);
    File file = new File(folder + "absclient.properties");
    if (file.isFile())
    {
      try (FileInputStream in = new FileInputStream(file))
      {
        prop.load(in);
      }
    }
    String decimals = prop.getProperty("WeightDecimals", false);
    List<SerialDevice> devices = new ArrayList<SerialDevice>();
    for (String type : deviceTypes)
    {
      String port = prop.getProperty("ComPort." + type, false);
      if (port != null && port.trim().length() > 0)
      {
        File portFile = new File(port.trim());
        if (!portFile.isAbsolute())
        {
          portFile = new File(folder, port.trim());
        }
        devices.add(new SerialDevice(type, portFile.getPath(), decimals == null ? 1 : Integer.parseInt(decimals.trim())));
      }
    }
    return devices;
  }

  /** The weighing scale of the workstation. */
  public WeighingScale searchWeighingScale(Workstation workstation) throws IOException, ComPortNotFoundException
  {
    List<SerialDevice> devices = searchSerialDevices(new String[] {WEIGHING_SCALE});
    if (devices.isEmpty())
    {
      throw new ComPortNotFoundException("No weighing scale found for workstation " + workstation.getCode());
    }
    return new WeighingScale(devices.get(0));
  }

  public synchronized void openPort(SerialDevice device) throws ComPortNotFoundException
  {
    if (!openPorts.containsKey(device))
    {
      openPorts.put(device, new ComPort(device, listener));
    }
  }

  public synchronized void closePort(SerialDevice device)
  {
    ComPort port = openPorts.remove(device);
    if (port != null)
    {
      port.close();
    }
  }

  public synchronized boolean isPortOpen(SerialDevice device)
  {
    return openPorts.containsKey(device);
  }

  /** Sends a request (e.g. a scale's init string) to the device; it answers on its port. */
  public synchronized void sendRequest(SerialDevice device)
  {
    ComPort port = openPorts.get(device);
    if (port != null)
    {
      port.request();
    }
  }
}
