package obvatia.bl.scan;

/** A scan the server refuses, with the reason as its message. */
public class ScanException extends Exception
{
  private static final long serialVersionUID = 1L;

  public ScanException(String message)
  {
    super(message);
  }
}
