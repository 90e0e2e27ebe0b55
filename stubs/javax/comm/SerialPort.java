package javax.comm;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.TooManyListenersException;

/**
 * Stand-in for javax.comm (not served): a serial port whose device is a file. Each line appended to the file while
 * the port is open (line end included, empty lines skipped) is what the device sends, one line at a time once the
 * previous one was read; the device answers whatever is written to it (a request, e.g. a scale's init string)
 * with the file's last line.
 */
public class SerialPort extends CommPort
{
  public static final int PARITY_NONE = 0;
  public static final int PARITY_ODD = 1;
  public static final int PARITY_EVEN = 2;

  private final File file;
  private long position;
  private String lastLine;
  private byte[] received = new byte[0];
  private int readPos;
  private SerialPortEventListener listener;
  private boolean notifyOnDataAvailable;
  private volatile boolean open = true;

  SerialPort(File file)
  {
    this.file = file;
    position = file.length();
    try
    {
      for (String line : Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1))
      {
        lastLine = line.trim().isEmpty() ? lastLine : line;
      }
    }
    catch (IOException ex)
    {
      lastLine = null;
    }
    Thread device = new Thread(this::run, "SerialPort " + file.getName());
    device.setDaemon(true);
    device.start();
  }

  /** A file has no line settings: nothing to set. */
  public void setSerialPortParams(int baudrate, int dataBits, int stopBits, int parity)
      throws UnsupportedCommOperationException
  {
  }

  public synchronized void addEventListener(SerialPortEventListener l) throws TooManyListenersException
  {
    if (listener != null)
    {
      throw new TooManyListenersException();
    }
    listener = l;
  }

  public void notifyOnDataAvailable(boolean enable)
  {
    notifyOnDataAvailable = enable;
  }

  @Override
  public InputStream getInputStream() throws IOException
  {
    return new InputStream()
    {
      @Override
      public int available()
      {
        synchronized (SerialPort.this)
        {
          return received.length - readPos;
        }
      }

      @Override
      public int read()
      {
        synchronized (SerialPort.this)
        {
          return readPos < received.length ? received[readPos++] & 0xFF : -1;
        }
      }
    };
  }

  @Override
  public OutputStream getOutputStream() throws IOException
  {
    return new OutputStream()
    {
      // Bytes written are dropped in this stub, unlike javax.comm, which sends them to the device;
      // here flush alone makes the device answer, resending the file's last line.
      @Override
      public void write(int b)
      {
      }

      @Override
      public void flush()
      {
        if (lastLine != null)
        {
          send(lastLine + "\n");
        }
      }
    };
  }

  @Override
  public void close()
  {
    open = false;
    CommPortIdentifier.closed(file);
  }

  private void run()
  {
    while (open)
    {
      try
      {
        String line = available() == 0 ? nextLine() : null;
        if (line != null)
        {
          lastLine = line.substring(0, line.length() - 1);
          send(line);
        }
        Thread.sleep(50);
      }
      catch (InterruptedException ex)
      {
        return;
      }
      catch (IOException ex)
      {
        open = false;
      }
    }
  }

  private synchronized int available()
  {
    return received.length - readPos;
  }

  /** The next complete, not empty line appended to the file, with its line end; null: none yet. */
  private String nextLine() throws IOException
  {
    try (RandomAccessFile in = new RandomAccessFile(file, "r"))
    {
      position = in.length() < position ? 0 : position;
      in.seek(position);
      String line;
      while ((line = in.readLine()) != null)
      {
        in.seek(in.getFilePointer() - 1);
        if (in.read() != '\n')
        {
          return null;
        }
        position = in.getFilePointer();
        if (!line.trim().isEmpty())
        {
          return line + "\n";
        }
      }
      return null;
    }
  }

  private void send(String data)
  {
    synchronized (this)
    {
      byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
      byte[] rest = new byte[received.length - readPos + bytes.length];
      System.arraycopy(received, readPos, rest, 0, received.length - readPos);
      System.arraycopy(bytes, 0, rest, received.length - readPos, bytes.length);
      received = rest;
      readPos = 0;
    }
    if (notifyOnDataAvailable && listener != null && open)
    {
      listener.serialEvent(new SerialPortEvent(this, SerialPortEvent.DATA_AVAILABLE));
    }
  }
}
