package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObjectDesc;

/** A group of the web portal's menu. */
public class WebMenuGroup extends PersistentObjectDesc
{
  private static final long serialVersionUID = 1L;
}
