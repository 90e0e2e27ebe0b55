package obvatia.bl.product;

import obvatia.bl.PersistentObjectDesc;

/** A modification made to a garment (shortened, taken in ...), with a description per language. */
public class Modification extends PersistentObjectDesc
{
  private static final long serialVersionUID = 1L;
  private String code;

  public String getCode()
  {
    return code;
  }
}
