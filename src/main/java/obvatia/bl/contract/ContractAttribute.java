package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

/** An attribute of contracts that compliancy rules govern (internal name: the field it stands for). */
public class ContractAttribute extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String internalName;
  private String description;

  public String getInternalName()
  {
    return internalName;
  }

  public String getDescription()
  {
    return description;
  }
}
