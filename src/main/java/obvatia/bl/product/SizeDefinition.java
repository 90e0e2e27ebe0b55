package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/** A size of products. */
public class SizeDefinition extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String code;

  public String getCode()
  {
    return code;
  }


  private String description;

  public String getDescription()
  {
    return description;
  }

}
