/*
 * Serializable holder pairing an ID with a decimal number and a name, each read and written
 * through plain getters and setters with no validation.
 */
package obvatia.dto;

/** An ID with a decimal number and a name. */
public class DTODouble implements java.io.Serializable
{
  private static final long serialVersionUID = 1L;

  private long ID;
  /**
   * Defaults to 0.0 until set, so an unset value and a real zero look alike.
   */
  private double number2;
  private String name;

  public long getID()
  {
    return ID;
  }

  public void setID(long ID)
  {
    this.ID = ID;
  }

  public double getNumber2()
  {
    return number2;
  }

  public void setNumber2(double number2)
  {
    this.number2 = number2;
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
