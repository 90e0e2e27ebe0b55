package javax.comm;

import java.util.EventObject;

/** Stand-in for javax.comm (not served): an event of a serial port; the stand-in only sends DATA_AVAILABLE. */
public class SerialPortEvent extends EventObject
{
  private static final long serialVersionUID = 1L;

  public static final int DATA_AVAILABLE = 1;

  private final int eventType;

  public SerialPortEvent(SerialPort source, int eventType)
  {
    super(source);
    this.eventType = eventType;
  }

  public int getEventType()
  {
    return eventType;
  }
}
