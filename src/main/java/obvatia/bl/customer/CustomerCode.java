package obvatia.bl.customer;

/** Short names of companies whose client behaves in its own way. */
public enum CustomerCode
{
  NAF("NAF"),
  SMG("SMG"),
  HUE("HUE"),
  WMU("WMU"),
  BNL("BNL"),
  HPL("HPL"),
  UND("UND");

  private final String code;

  CustomerCode(String code)
  {
    this.code = code;
  }

  public String getCode()
  {
    return code;
  }
}
