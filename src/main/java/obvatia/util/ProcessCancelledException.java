package obvatia.util;

/** A long server process was cancelled by its user. */
public class ProcessCancelledException extends RuntimeException
{
  private static final long serialVersionUID = 1L;
}
