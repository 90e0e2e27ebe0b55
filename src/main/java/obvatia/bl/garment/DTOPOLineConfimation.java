/*
 * Carries one confirmation of a purchase order line as a snapshot of the product, size, grade,
 * confirming user and wearer. Only the confirmed quantity and the confirmed delivery date have
 * setters, so those two are the only values a caller can change on this object; every other field
 * is read-only through this class.
 */
package obvatia.bl.garment;

import java.sql.Date;
import java.sql.Timestamp;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;

/** A supplier's confirmation of a purchase order line: quantity and delivery date, with the product and the wearer. */
public class DTOPOLineConfimation extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  /**
   * A Timestamp keeps the time of day of the confirmation, whereas the confirmed delivery date
   * below is a java.sql.Date holding only the day.
   */
  private Timestamp confirmationDate;
  private Product product;
  private String sizeCode;
  private String gradeCode;
  /**
   * An int that stays 0 until set; no range is enforced here.
   */
  private int quantityConfirmed;
  private String confirmationUser;
  private String confirmationUserFullName;
  private Date confirmedDeliveryDate;
  private String employeeNumber;
  private String employeeName;
  private String employeeFunctionCode;
  private String employeeFunctionDescription;

  public Timestamp getConfirmationDate()
  {
    return confirmationDate;
  }

  public Product getProduct()
  {
    return product;
  }

  public String getSizeCode()
  {
    return sizeCode;
  }

  public String getGradeCode()
  {
    return gradeCode;
  }

  public int getQuantityConfirmed()
  {
    return quantityConfirmed;
  }

  public void setQuantityConfirmed(int quantityConfirmed)
  {
    this.quantityConfirmed = quantityConfirmed;
  }

  public String getConfirmationUser()
  {
    return confirmationUser;
  }

  public String getConfirmationUserFullName()
  {
    return confirmationUserFullName;
  }

  public Date getConfirmedDeliveryDate()
  {
    return confirmedDeliveryDate;
  }

  public void setConfirmedDeliveryDate(Date confirmedDeliveryDate)
  {
    this.confirmedDeliveryDate = confirmedDeliveryDate;
  }

  public String getEmployeeNumber()
  {
    return employeeNumber;
  }

  public String getEmployeeName()
  {
    return employeeName;
  }

  public String getEmployeeFunctionCode()
  {
    return employeeFunctionCode;
  }

  public String getEmployeeFunctionDescription()
  {
    return employeeFunctionDescription;
  }
}
