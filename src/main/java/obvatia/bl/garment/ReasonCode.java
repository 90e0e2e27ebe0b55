package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/** A reason code (code - description) offered by the dialog of its dialog code. */
public class ReasonCode extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String code;
  private String description;
  private String dialogCode;
  private boolean active;

  public String getCode()
  {
    return code;
  }

  public String getDescription()
  {
    return description;
  }

  public String getDialogCode()
  {
    return dialogCode;
  }

  public boolean isActive()
  {
    return active;
  }
}
