package obvatia.comm;

import obvatia.util.ExceptionHandler;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Stand-in for a serial port (javax.comm is not served): the port is the file the device's
 * comport names; the device sends each line appended to that file while the port is open,
 * and answers a request with the file's last line (its current reading).
 */
class ComPort extends Thread
{
  private final SerialDevice device;
  private final DeviceListener listener;
  private final File file;
  private long position;
  private String lastLine;
  private volatile boolean open = true;

  ComPort(SerialDevice device, DeviceListener listener) throws ComPortNotFoundException
  {
    super("ComPort " + device.getDevicetype());
    this.device = device;
    this.listener = listener;
    file = new File(device.getComport());
    if (!file.isFile())
    {
      throw new ComPortNotFoundException("Port " + device.getComport() + " not found");
    }
    try
    {
      List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
      for (String line : lines)
      {
        lastLine = line.trim().isEmpty() ? lastLine : line.trim();
      }
    }
    catch (IOException ex)
    {
      throw new ComPortNotFoundException("Port " + device.getComport() + " cannot be read: " + ex.getMessage());
    }
    position = file.length();
    setDaemon(true);
    start();
  }

  void close()
  {
    open = false;
    interrupt();
  }

  synchronized void request()
  {
    if (lastLine != null)
    {
      send(lastLine);
    }
  }

  @Override
  public void run()
  {
    while (open)
    {
      try
      {
        readNewLines();
        Thread.sleep(100);
      }
      catch (InterruptedException ex)
      {
        return;
      }
      catch (IOException ex)
      {
        ExceptionHandler.handleWithLogOnly(ex, "Cannot read port " + device.getComport());
      }
    }
  }

  private synchronized void readNewLines() throws IOException
  {
    if (file.length() < position)
    {
      position = 0;
    }
    if (file.length() == position)
    {
      return;
    }
    try (RandomAccessFile in = new RandomAccessFile(file, "r"))
    {
      in.seek(position);
      byte[] bytes = new byte[(int) (in.length() - position)];
      in.readFully(bytes);
      String text = new String(bytes, StandardCharsets.UTF_8);
      int end = text.lastIndexOf('\n');
      if (end < 0)
      {
        return; // the line is not complete yet
      }
      position += text.substring(0, end + 1).getBytes(StandardCharsets.UTF_8).length;
      for (String line : text.substring(0, end).split("\r?\n"))
      {
        if (open && !line.trim().isEmpty())
        {
          lastLine = line.trim();
          send(lastLine);
        }
      }
    }
  }

  private void send(String message)
  {
    if (listener != null)
    {
      DeviceEvent event = new DeviceEvent(device);
      event.setString(message);
      listener.receiveMessage(event);
    }
  }
}
