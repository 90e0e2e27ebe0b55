/*
 * A plant with its code, name, language, address, e-mail and country. Only the e-mail can be set
 * here.
 */
package obvatia.bl.plant;

import obvatia.bl.IPOCodeMLDescription;
import obvatia.bl.PersistentObjectDesc;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.Language;
import obvatia.bl.PersistentObject;

/** A plant (laundry site). */
public class Plant extends PersistentObjectDesc implements IPOCodeMLDescription
{
  private static final long serialVersionUID = 1L;

  private String code;
  private String name;
  private Language language;
  private Address address;
  private String eMail;
  /**
   * Country comes from the customer package and is written by its full name, since it is not
   * imported.
   */
  private obvatia.bl.customer.Country country;

  public String getCode()
  {
    return code;
  }

  public String getName()
  {
    return name;
  }

  public Language getLanguage()
  {
    return language;
  }

  public Address getAddress()
  {
    return address;
  }

  public String getEMail()
  {
    return eMail;
  }

  public void setEMail(String eMail)
  {
    this.eMail = eMail;
  }

  public obvatia.bl.customer.Country getCountry()
  {
    return country;
  }
}
