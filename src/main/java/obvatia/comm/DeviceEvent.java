package obvatia.comm;

import java.util.EventObject;

/** One message received from a serial device (source: the device). */
public class DeviceEvent extends EventObject
{
  private static final long serialVersionUID = 1L;

  private String string;
  private String formattedString;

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

  /** The message as text with its control characters shown. */
  public String getFormattedString()
  {
    return formattedString;
  }

  public void setFormattedString(String formattedString)
  {
    this.formattedString = formattedString;
  }
}
