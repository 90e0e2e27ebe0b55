package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/** A tax group products are taxed by; ID -1 stands for a tax group not defined. */
public class TaxGroup extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String code;
  private String description;

  public TaxGroup()
  {
  }

  public TaxGroup(long id)
  {
    setID(id);
  }

  public String getCode()
  {
    return code;
  }

  public String getDescription()
  {
    return description;
  }

  /** Tax groups are equal when their IDs are. */
  @Override
  public boolean equals(Object o)
  {
    return o instanceof TaxGroup && ((TaxGroup) o).getID() == getID();
  }

  @Override
  public int hashCode()
  {
    return Long.hashCode(getID());
  }
}
