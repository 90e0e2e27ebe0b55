package obvatia.comm;

/** A serial device or its port is not found. */
public class ComPortNotFoundException extends Exception
{
  private static final long serialVersionUID = 1L;

  public ComPortNotFoundException(String message)
  {
    super(message);
  }
}
