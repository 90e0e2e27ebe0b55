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
 * Finds the serial devices of this station and opens their readers. The client setting
 * "ComPort.&lt;device type&gt;" (absclient.properties) names the port of the station's device
 * of that type, "ComPort.&lt;device type&gt;.Brand" its brand, "WeightDecimals" the decimals of
 * the scale's weights (default 1).
 */
public class PortManager
{
  public static final String WEIGHING_SCALE = "WGT";

  private DeviceListener listener;
  /** The readers this manager opened, by port. */
  private Map<String, BarCodeReader> openPorts = new HashMap<String, BarCodeReader>();

  /**
   * @param listener receives the codes of the readers opened by this manager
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
        devices.add(new SerialDevice(type, prop.getProperty("ComPort." + type + ".Brand", false), portFile.getPath(),
            decimals == null ? 1 : Integer.parseInt(decimals.trim())));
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

  public synchronized void openPort(SerialDevice device)
      throws ComPortNotFoundException, ComPortInUseException, ComPortCannotInputException
  {
    openPort(device, false);
  }

  /**
   * Opens the reader on the device's port and starts reading.
   * @param multiscanner true: the reader does not read a code again (until it is closed)
   */
  public synchronized void openPort(SerialDevice device, boolean multiscanner)
      throws ComPortNotFoundException, ComPortInUseException, ComPortCannotInputException
  {
    if (!openPorts.containsKey(device.getComport()))
    {
      BarCodeReader reader = new BarCodeReader();
      reader.setSerialDevice(device);
      reader.openPortBarCode();
      reader.setMultiscanner(multiscanner);
      reader.addBarCodeReaderListener(listener);
      reader.startReading();
      openPorts.put(device.getComport(), reader);
    }
  }

  public synchronized void closePort(SerialDevice device)
  {
    BarCodeReader reader = openPorts.remove(device.getComport());
    if (reader != null)
    {
      reader.close();
    }
  }

  public synchronized boolean isPortOpen(SerialDevice device)
  {
    return openPorts.containsKey(device.getComport());
  }
}
