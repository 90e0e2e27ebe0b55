/*
 * Carries the name of a stored setting group, offering only a getter for it.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/** A group of system settings. */
public class SettingGroup extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String groupName;

  public String getGroupName()
  {
    return groupName;
  }
}
