package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

/** A type of container with its default tare weight. */
public class ContainerType extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String code;
  private String description;
  private double defaultTareWeight;

  public String getCode()
  {
    return code;
  }

  public String getDescription()
  {
    return description;
  }

  public double getDefaultTareWeight()
  {
    return defaultTareWeight;
  }
}
