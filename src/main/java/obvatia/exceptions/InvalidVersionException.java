package obvatia.exceptions;

/** Thrown when the client version does not match the application server. */
public class InvalidVersionException extends Exception
{
  private static final long serialVersionUID = 1L;

  public InvalidVersionException(String message)
  {
    super(message);
  }
}
