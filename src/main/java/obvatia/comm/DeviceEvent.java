package obvatia.comm;

import java.util.EventObject;

/** One message received from a serial device (source: the device). */
public class DeviceEvent extends EventObject
{
  private static final long serialVersionUID = 1L;

  private String string;

  public DeviceEvent(Object source)
  {
    super(source);
  }

  public String getString()
  {
    return string;
  }

  public void setString(String string)
  {
    this.string = string;
  }
}
