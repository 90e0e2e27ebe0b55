package obvatia.exceptions;

/** Thrown when the licence does not allow the connection. */
public class LicenseException extends Exception
{
  private static final long serialVersionUID = 1L;

  public LicenseException(String message)
  {
    super(message);
  }
}
