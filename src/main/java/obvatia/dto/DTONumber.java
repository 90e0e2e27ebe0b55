/*
 * Serializable holder pairing an ID with a whole number and a name, each read and written through
 * plain getters and setters with no validation.
 */
package obvatia.dto;
import java.io.Serializable;

/** An ID with a number and a name. */
public class DTONumber implements java.io.Serializable
{
  private static final long serialVersionUID = 1L;

  private long ID;
  /**
   * A long, the whole-number counterpart of DTODouble's number2; it defaults to 0 until set.
   */
  private long number;
  private String name;

  public long getID()
  {
    return ID;
  }

  public void setID(long ID)
  {
    this.ID = ID;
  }

  public long getNumber()
  {
    return number;
  }

  public void setNumber(long number)
  {
    this.number = number;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

}
