package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/** A dialog of the application that a web menu can offer (type 3 data-entry screen, 4 report, 9 BI analysis). */
public class Dialogs extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String code;
  private String description;
  private int type;

  public String getCode()
  {
    return code;
  }

  public String getDescription()
  {
    return description;
  }

  public int getType()
  {
    return type;
  }
}
