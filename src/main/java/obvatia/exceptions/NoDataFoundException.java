package obvatia.exceptions;

/** Thrown when the data asked for do not exist. */
public class NoDataFoundException extends Exception
{
  private static final long serialVersionUID = 1L;

  public NoDataFoundException(String message)
  {
    super(message);
  }
}
