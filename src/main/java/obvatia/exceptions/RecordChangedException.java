package obvatia.exceptions;

/** Thrown when a record was changed or is locked by another user. */
public class RecordChangedException extends Exception
{
  private static final long serialVersionUID = 1L;

  public RecordChangedException(String message)
  {
    super(message);
  }
}
