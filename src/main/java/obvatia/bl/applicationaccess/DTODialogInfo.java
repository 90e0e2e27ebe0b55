package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * The dialog record the application server hands out for each form or program the
 * user may open: its code, description, the class that opens it and whether the
 * user may only view it.
 */
public class DTODialogInfo extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String code;
  private String description;
  private String className;
  private boolean readOnly;

  public DTODialogInfo()
  {
  }

  public DTODialogInfo(String code, String description, String className, boolean readOnly)
  {
    this.code = code;
    this.description = description;
    this.className = className;
    this.readOnly = readOnly;
  }

  public String getCode()
  {
    return code;
  }

  public String getDescription()
  {
    return description;
  }

  public String getClassName()
  {
    return className;
  }

  public boolean isReadOnly()
  {
    return readOnly;
  }
}
