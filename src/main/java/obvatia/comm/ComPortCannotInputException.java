package obvatia.comm;

/** The port of a serial device cannot be set up for reading. */
public class ComPortCannotInputException extends Exception
{
  private static final long serialVersionUID = 1L;

  public ComPortCannotInputException(String message)
  {
    super(message);
  }
}
