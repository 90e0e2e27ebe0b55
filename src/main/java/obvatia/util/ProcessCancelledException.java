package obvatia.util;

/** A long process was cancelled by the user. */
public class ProcessCancelledException extends RuntimeException
{
  private static final long serialVersionUID = 1L;

  public ProcessCancelledException()
  {
  }

  public ProcessCancelledException(String message)
  {
    super(message);
  }

}
