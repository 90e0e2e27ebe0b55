package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/** A language in which descriptions and reports are given. */
public class Language extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String code;
  private boolean translateDescription;

  public String getCode()
  {
    return code;
  }

  public boolean isTranslateDescription()
  {
    return translateDescription;
  }

  public void setCode(String code)
  {
    this.code = code;
  }
}
