package obvatia.comm;

import java.util.EventListener;

/** Listener of the messages a serial device sends. */
public interface DeviceListener extends EventListener
{
  void receiveMessage(DeviceEvent event);
}
