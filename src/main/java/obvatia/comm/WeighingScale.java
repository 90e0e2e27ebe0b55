package obvatia.comm;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.swing.SwingUtilities;

import obvatia.util.ExceptionHandler;

/**
 * A weighing scale on a serial port: each message it sends is handed to the listeners
 * (on the event dispatch thread), which take it while the scale has events allowed.
 */
public class WeighingScale extends ABSDeviceInterface implements DeviceListener
{
  /** The request for the current weight: an empty message. */
  private static final String INIT_STRING = "";

  private List<WeighingScaleListener> listeners = new CopyOnWriteArrayList<WeighingScaleListener>();
  private volatile boolean eventsAllowed;

  WeighingScale(SerialDevice serialDevice)
  {
    setSerialDevice(serialDevice);
  }

  public void openPortWeighing() throws ComPortNotFoundException, ComPortInUseException, ComPortCannotInputException
  {
    open(port.getComport(), portSettings.getBaudrate(), portSettings.getDatabits(), SerialPort.PARITY_NONE,
        portSettings.getStopbits(), 2000, INIT_STRING, portSettings.getVerifystring(), portSettings.getVerifyposition(),
        portSettings.getWeightposition(), portSettings.getWeightstringsize(), portSettings.getWeightdecimals(),
        (char) portSettings.getEndchar1(), (char) portSettings.getEndchar2());
  }

  public void addWeighingScaleListener(WeighingScaleListener listener)
  {
    listeners.add(listener);
  }

  /** Sends the init string: the scale answers with its current weight. */
  public void init()
  {
    sendInitString();
  }

  public void startSendingEvents()
  {
    eventsAllowed = true;
  }

  public void stopSendingEvents()
  {
    eventsAllowed = false;
  }

  public boolean hasEventsAllowed()
  {
    return eventsAllowed;
  }

  /** Takes each complete message the scale sent. */
  public synchronized void serialEvent(SerialPortEvent event)
  {
    try
    {
      InputBuffer received = new InputBuffer(inputStream.available());
      received.setSize(inputStream.read(received.getBuffer()));
      readBuffer.add(received);
      int pos;
      while ((pos = getTerminatorPos()) >= 0)
      {
        String message = readBuffer.remove(pos, terminatorLength()).getString();
        if (verifyBuffer(message))
        {
          DeviceEvent ev = new DeviceEvent(this);
          ev.setString(message);
          receiveMessage(ev);
        }
      }
    }
    catch (IOException ex)
    {
      ExceptionHandler.handleWithLogOnly(ex, "Cannot read port " + port.getComport());
    }
  }

  public void receiveMessage(DeviceEvent event)
  {
    final WeighingScaleEvent wse = new WeighingScaleEvent(this, event.getString());
    SwingUtilities.invokeLater(() -> {
      for (WeighingScaleListener listener : listeners)
      {
        listener.receiveWeight(wse);
      }
    });
  }

  public void closePortWeighing()
  {
    close();
  }
}
