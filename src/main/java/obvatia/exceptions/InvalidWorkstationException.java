package obvatia.exceptions;

/** Thrown when the workstation is not valid for the program. */
public class InvalidWorkstationException extends Exception
{
  private static final long serialVersionUID = 1L;

  public InvalidWorkstationException()
  {
  }

  public InvalidWorkstationException(String message)
  {
    super(message);
  }
}
