package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/** A group of system users (ABSADM: the installation's administrators). */
public class UserGroup extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String groupName;

  public String getGroupName()
  {
    return groupName;
  }
}
