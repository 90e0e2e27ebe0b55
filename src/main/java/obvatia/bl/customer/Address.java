/*
 * Holds a postal address as street, zip code and city strings, each with a getter and setter, plus
 * a tax area that can only be set. No value is checked, so null or empty strings are stored as
 * given.
 */
package obvatia.bl.customer;

import java.io.Serializable;

/** A postal address. */
public class Address implements Serializable
{
  private static final long serialVersionUID = 1L;

  private String street;
  private String zipCode;
  private String city;

  public String getStreet()
  {
    return street;
  }

  public String getZipCode()
  {
    return zipCode;
  }

  public String getCity()
  {
    return city;
  }

  public void setStreet(String street)
  {
    this.street = street;
  }

  public void setZipCode(String zipCode)
  {
    this.zipCode = zipCode;
  }

  public void setCity(String city)
  {
    this.city = city;
  }

  /**
   * Attached after construction through setTaxArea and serialized with the address, since
   * AddressTaxArea is Serializable.
   */
  private AddressTaxArea taxArea;

  public void setTaxArea(AddressTaxArea taxArea)
  {
    this.taxArea = taxArea;
  }

}
