package obvatia.util;

/** A long process was cancelled by the user. */
public class ProcessCancelledException extends Exception
{
  private static final long serialVersionUID = 1L;

  public ProcessCancelledException(String message)
  {
    super(message);
  }
}
