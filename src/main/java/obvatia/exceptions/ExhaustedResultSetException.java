package obvatia.exceptions;

/** Thrown when a query finds no record. */
public class ExhaustedResultSetException extends Exception
{
  private static final long serialVersionUID = 1L;

  public ExhaustedResultSetException(String message)
  {
    super(message);
  }
}
