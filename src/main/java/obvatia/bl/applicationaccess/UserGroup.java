package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/** A group of system users (ABSADM: the installation's administrators). */
public class UserGroup extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String groupName;
  private java.util.List<String> dialogCodes = new java.util.ArrayList<String>();

  public String getGroupName()
  {
    return groupName;
  }

  /** The codes of the dialogs the group may use. */
  public java.util.List<String> getDialogCodes()
  {
    return dialogCodes;
  }
}
