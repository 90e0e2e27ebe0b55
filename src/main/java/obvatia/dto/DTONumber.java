package obvatia.dto;

import java.io.Serializable;

/** An object as a list shows it: its ID, number and name. */
public class DTONumber implements Serializable
{
  private static final long serialVersionUID = 1L;

  private long ID;
  private long number;
  private String name;

  public long getID()
  {
    return ID;
  }

  public long getNumber()
  {
    return number;
  }

  public String getName()
  {
    return name;
  }
}
