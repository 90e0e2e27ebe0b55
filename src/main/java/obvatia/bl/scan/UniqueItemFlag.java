package obvatia.bl.scan;

import obvatia.bl.garment.Flag;

/** A flag put on a unique item, with a free text. */
public class UniqueItemFlag extends Flag
{
  private static final long serialVersionUID = 1L;

  private String freeText;

  public String getFreeText()
  {
    return freeText;
  }
}
