package obvatia.exceptions;

/** Thrown when a record would break a unique constraint. */
public class UniqueConstrainedException extends Exception
{
  private static final long serialVersionUID = 1L;

  public UniqueConstrainedException(String message)
  {
    super(message);
  }
}
