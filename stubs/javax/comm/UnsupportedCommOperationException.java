package javax.comm;

/** Stand-in for javax.comm (not served): the exception of that name. */
public class UnsupportedCommOperationException extends Exception
{
  private static final long serialVersionUID = 1L;

  public UnsupportedCommOperationException(String message)
  {
    super(message);
  }
}
