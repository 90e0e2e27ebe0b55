package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/** A compartment of a washing machine. */
public class MachineCompartment extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String code;
  private String description;

  public String getCode()
  {
    return code;
  }

  public String getDescription()
  {
    return description;
  }
}
