package obvatia.bl.scan.tubsorting;

import obvatia.bl.PersistentObject;

/** A rule of the plant that decides which items are sorted into a tub. */
public class SortingRule extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String description;

  public String getDescription()
  {
    return description;
  }
}
