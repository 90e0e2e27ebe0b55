package javax.comm;

/** Stand-in for javax.comm (not served): the exception of that name. */
public class NoSuchPortException extends Exception
{
  private static final long serialVersionUID = 1L;

  public NoSuchPortException(String message)
  {
    super(message);
  }
}
