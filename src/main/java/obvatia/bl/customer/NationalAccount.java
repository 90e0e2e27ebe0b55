package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/** A national account: customers invoiced or served under one account. */
public class NationalAccount extends PersistentObject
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
