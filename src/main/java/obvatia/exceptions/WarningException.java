package obvatia.exceptions;

/** A server refusal that is a warning to the user, not an error. */
public class WarningException extends ServerArchipelException
{
  private static final long serialVersionUID = 1L;

  public WarningException(String message)
  {
    super(message);
  }
}
