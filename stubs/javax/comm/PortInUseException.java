package javax.comm;

/** Stand-in for javax.comm (not served): the exception of that name. */
public class PortInUseException extends Exception
{
  private static final long serialVersionUID = 1L;

  public PortInUseException(String message)
  {
    super(message);
  }
}
