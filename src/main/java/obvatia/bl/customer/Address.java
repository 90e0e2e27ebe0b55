package obvatia.bl.customer;

import java.io.Serializable;

/** A postal address. */
public class Address implements Serializable
{
  private static final long serialVersionUID = 1L;

  private String street;
  private String zipCode;
  private String city;
  private AddressTaxArea taxArea;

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

  public void setTaxArea(AddressTaxArea taxArea)
  {
    this.taxArea = taxArea;
  }
}
