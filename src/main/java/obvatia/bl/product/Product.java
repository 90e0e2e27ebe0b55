package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/** A product of the laundry, with the colour and the washing process its items have unless told otherwise. */
public class Product extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String code;
  private Color color;
  private WashingProcess washingProcess;

  public Color getColor()
  {
    return color;
  }

  public WashingProcess getWashingProcess()
  {
    return washingProcess;
  }

  public String getCode()
  {
    return code;
  }
}
