/*
 * Holds a supplier's master data: number, name, postal address, phone, fax and e-mail, an active
 * flag, its contact persons, its language, and two codes for how purchase orders reach it. Most
 * fields have plain getters and setters; the two purchase-order codes and the language can only be
 * read here.
 */
package obvatia.bl.product;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.ContactPerson;
import obvatia.bl.customer.Language;

/** A supplier of products, with its address and contact persons. */
public class Supplier extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private int supplierNumber;
  private String name;
  private String address;
  private String zipCode;
  private String city;
  private String country;
  private String phone;
  private String fax;
  private String eMail;
  /**
   * A newly built supplier counts as active until set otherwise.
   */
  private boolean active = true;
  /**
   * Starts as an empty list rather than null.
   */
  private List<ContactPerson> contactPersons = new ArrayList<ContactPerson>();
  private int sendPurchaseOrder;
  private int electronicDataTransfer;
  private Language language;

  public int getSupplierNumber()
  {
    return supplierNumber;
  }

  public void setSupplierNumber(int supplierNumber)
  {
    this.supplierNumber = supplierNumber;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getAddress()
  {
    return address;
  }

  public void setAddress(String address)
  {
    this.address = address;
  }

  public String getZipCode()
  {
    return zipCode;
  }

  public void setZipCode(String zipCode)
  {
    this.zipCode = zipCode;
  }

  public String getCity()
  {
    return city;
  }

  public void setCity(String city)
  {
    this.city = city;
  }

  public String getCountry()
  {
    return country;
  }

  public void setCountry(String country)
  {
    this.country = country;
  }

  public String getPhone()
  {
    return phone;
  }

  public void setPhone(String phone)
  {
    this.phone = phone;
  }

  public String getFax()
  {
    return fax;
  }

  public void setFax(String fax)
  {
    this.fax = fax;
  }

  public String getEMail()
  {
    return eMail;
  }

  public void setEMail(String eMail)
  {
    this.eMail = eMail;
  }

  public boolean isActive()
  {
    return active;
  }

  public void setActive(boolean active)
  {
    this.active = active;
  }

  public List<ContactPerson> getAllContactPersons()
  {
    // Returns the stored list itself, not a copy, so adding to or removing from the result changes
    // the supplier's contact persons.
    return contactPersons;
  }

  public void setAllContactPersons(List<ContactPerson> contactPersons)
  {
    // Copies the given list, so later changes to the caller's list do not reach the supplier; a
    // null argument throws NullPointerException from the ArrayList constructor.
    this.contactPersons = new ArrayList<ContactPerson>(contactPersons);
  }

  /** How purchase orders go to the supplier: 0 regular mail, 2 e-mail. */
  public int getSendPurchaseOrder()
  {
    return sendPurchaseOrder;
  }

  /** Electronic transfer of purchase orders: 0 none, 1 export file, 2 EDI. */
  public int getElectronicDataTransfer()
  {
    return electronicDataTransfer;
  }

  public Language getLanguage()
  {
    return language;
  }
}
