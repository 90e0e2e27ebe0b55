package obvatia.forms.customer;

/** The standard delivery history of a customer; it keeps the day (1-7) whose amounts are shown. */
public class JStandardDeliveryHistory
{
  public static int dayNumber;
}
