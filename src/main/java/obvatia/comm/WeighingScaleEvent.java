package obvatia.comm;

import java.util.EventObject;

/**
 * A message of the weighing scale: the weight, then, for a certified weighing,
 * the sequence number, separated by blanks (e.g. "12.5 000123").
 */
public class WeighingScaleEvent extends EventObject
{
  private static final long serialVersionUID = 1L;

  private String[] fields;

  public WeighingScaleEvent(Object source, String message)
  {
    super(source);
    fields = message.trim().split("\\s+");
  }

  public double getWeight() throws WeightFormatException
  {
    try
    {
      return Double.parseDouble(fields[0].replace(',', '.'));
    }
    catch (NumberFormatException ex)
    {
      throw new WeightFormatException("No weight in message: " + String.join(" ", fields));
    }
  }

  /** The sequence number of a certified weighing, null if the message has none. */
  public String getSequenceNumber()
  {
    return fields.length > 1 ? fields[1] : null;
  }
}
