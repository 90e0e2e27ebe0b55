package obvatia.exceptions;

/** Thrown when the user name and password do not match a system user. */
public class InvalidSysUserException extends Exception
{
  private static final long serialVersionUID = 1L;

  public InvalidSysUserException(String message)
  {
    super(message);
  }
}
