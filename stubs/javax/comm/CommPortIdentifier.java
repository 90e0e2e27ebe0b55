package javax.comm;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for javax.comm (not served): a serial port is a file, named by the port name (the client setting
 * ComPort.&lt;device type&gt; names it); see SerialPort.
 */
public class CommPortIdentifier
{
  private static final Set<String> OPEN_PORTS = new HashSet<String>();

  private final File file;

  private CommPortIdentifier(File file)
  {
    this.file = file;
  }

  public static CommPortIdentifier getPortIdentifier(String portName) throws NoSuchPortException
  {
    File file = new File(portName);
    if (!file.isFile())
    {
      throw new NoSuchPortException("Port " + portName + " not found");
    }
    return new CommPortIdentifier(file.getAbsoluteFile());
  }

  public CommPort open(String appName, int timeout) throws PortInUseException
  {
    synchronized (OPEN_PORTS)
    {
      if (!OPEN_PORTS.add(file.getPath()))
      {
        throw new PortInUseException("Port " + file + " is in use");
      }
    }
    return new SerialPort(file);
  }

  static void closed(File file)
  {
    synchronized (OPEN_PORTS)
    {
      OPEN_PORTS.remove(file.getPath());
    }
  }
}
