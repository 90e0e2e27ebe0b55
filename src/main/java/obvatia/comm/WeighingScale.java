package obvatia.comm;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

/**
 * A weighing scale on a serial port: each message it sends is handed to the listeners
 * (on the event dispatch thread), which take it while the scale has events allowed.
 */
public class WeighingScale implements DeviceListener
{
  private SerialDevice serialDevice;
  private PortManager portManager = new PortManager(this);
  private List<WeighingScaleListener> listeners = new CopyOnWriteArrayList<WeighingScaleListener>();
  private volatile boolean eventsAllowed;

  WeighingScale(SerialDevice serialDevice)
  {
    this.serialDevice = serialDevice;
  }

  public void openPortWeighing() throws ComPortNotFoundException
  {
    portManager.openPort(serialDevice);
  }

  public void closePortWeighing()
  {
    portManager.closePort(serialDevice);
  }

  public SerialDevice getSerialDevice()
  {
    return serialDevice;
  }

  public void addWeighingScaleListener(WeighingScaleListener listener)
  {
    listeners.add(listener);
  }

  /** Sends the init string: the scale answers with its current weight. */
  public void init()
  {
    portManager.sendRequest(serialDevice);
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
}
