package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;

/** How a customer's items are sorted on an LTX sort device: 0 one location per client, else grouped. */
public class LTXSortingMethod extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private int sortType;

  public int getSortType()
  {
    return sortType;
  }
}
