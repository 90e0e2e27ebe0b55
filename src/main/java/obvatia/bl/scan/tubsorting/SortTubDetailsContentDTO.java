/*
 * A display row for one item in a sort tub: primary ID, customer, related customer, product, size,
 * department, distribution point and wearer, each as a number or code and a text. The class has
 * only getters, so every value can only be read through it.
 */
package obvatia.bl.scan.tubsorting;

import obvatia.bl.PersistentObject;

/** An item in a sort tub: the item, its product and size, and whose it is. */
public class SortTubDetailsContentDTO extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String primaryID;
  /**
   * The numbers are boxed Long, so each one can be null; unboxing a null one, as in long n =
   * getWearerNumber(), throws NullPointerException.
   */
  private Long customerNumber;
  private String customerName;
  /**
   * The related customer is held apart from the customer, each as a number and a name.
   */
  private Long relatedCustomerNumber;
  private String relatedCustomerName;
  private String productCode;
  private String productDescription;
  private String sizeCode;
  private String sizeDescription;
  /**
   * Department, distribution point and wearer follow the same pattern of a Long number and a
   * description or name.
   */
  private Long departmentNumber;
  private String departmentDescription;
  private Long distributionPointNumber;
  private String distributionPointDescription;
  private Long wearerNumber;
  private String wearerName;

  public String getPrimaryID()
  {
    return primaryID;
  }

  public Long getCustomerNumber()
  {
    return customerNumber;
  }

  public String getCustomerName()
  {
    return customerName;
  }

  public Long getRelatedCustomerNumber()
  {
    return relatedCustomerNumber;
  }

  public String getRelatedCustomerName()
  {
    return relatedCustomerName;
  }

  public String getProductCode()
  {
    return productCode;
  }

  public String getProductDescription()
  {
    return productDescription;
  }

  public String getSizeCode()
  {
    return sizeCode;
  }

  public String getSizeDescription()
  {
    return sizeDescription;
  }

  public Long getDepartmentNumber()
  {
    return departmentNumber;
  }

  public String getDepartmentDescription()
  {
    return departmentDescription;
  }

  public Long getDistributionPointNumber()
  {
    return distributionPointNumber;
  }

  public String getDistributionPointDescription()
  {
    return distributionPointDescription;
  }

  public Long getWearerNumber()
  {
    return wearerNumber;
  }

  public String getWearerName()
  {
    return wearerName;
  }
}
