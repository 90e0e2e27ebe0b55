package javax.comm;

import java.util.EventListener;

/** Stand-in for javax.comm (not served): listener of a serial port's events. */
public interface SerialPortEventListener extends EventListener
{
  void serialEvent(SerialPortEvent event);
}
