package obvatia.forms.customer;

/** The choices of a rent price cell (invoice frequency numbers). */
public class RentPriceComboBox
{
  /** A choice: its code is the value taken. */
  public static class RentPriceSelection
  {
    private final int code;

    public RentPriceSelection(int code)
    {
      this.code = code;
    }

    public int getCode()
    {
      return code;
    }
  }
}
