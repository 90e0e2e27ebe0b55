package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/** A washing process items are washed with. */
public class WashingProcess extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String code;
  private String description;

  public String getCode()
  {
    return code;
  }

  public String getDescription()
  {
    return description;
  }
}
