package obvatia.comm;

/** A message of the weighing scale holds no weight. */
public class WeightFormatException extends Exception
{
  private static final long serialVersionUID = 1L;

  public WeightFormatException(String message)
  {
    super(message);
  }
}
