package obvatia.comm;

/** The port of a serial device is used by another program. */
public class ComPortInUseException extends Exception
{
  private static final long serialVersionUID = 1L;

  public ComPortInUseException(String message)
  {
    super(message);
  }
}
