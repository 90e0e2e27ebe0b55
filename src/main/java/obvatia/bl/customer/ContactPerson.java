/*
 * Holds one contact person's function, name, phone and e-mail as strings with matching getters and
 * setters, and implements IPOChild; no value is checked, so null or empty strings pass through
 * unchanged.
 */
package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/** A contact person of a customer or a supplier. */
public class ContactPerson extends PersistentObject implements IPOChild
{
  private static final long serialVersionUID = 1L;

  private String function;
  private String name;
  private String phone;
  private String eMail;

  public String getFunction()
  {
    return function;
  }

  public void setFunction(String function)
  {
    this.function = function;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getPhone()
  {
    return phone;
  }

  public void setPhone(String phone)
  {
    this.phone = phone;
  }

  /**
   * Named getEMail for the field eMail, so JavaBeans introspection sees the property as EMail.
   */
  public String getEMail()
  {
    return eMail;
  }

  public void setEMail(String eMail)
  {
    this.eMail = eMail;
  }
}
