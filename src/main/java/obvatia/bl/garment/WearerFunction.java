/*
 * Describes a function of a customer's wearers: a code and description, a default dispense credit,
 * minimum and maximum grades, code and name label layouts, an export code, an EAN number, the
 * current price and two contract values. Only the customer, code and description have setters
 * here; the other fields are only read.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.PersistentObjectDesc;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.GenericPrice;

/** A function of a customer's wearers (nurse, cook ...), with its dispense credit, grades, label layouts and price. */
public class WearerFunction extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Customer customer;
  private String code;
  private String description;
  /**
   * An Integer rather than an int, so it can be null when no default credit is held; a caller that
   * unboxes it must check for null first.
   */
  private Integer defaultDispenseCredit;
  private PersistentObjectDesc specialMinimumGrade;
  private PersistentObjectDesc specialMaximumGrade;
  private LabelLayout codeLabelLayout;
  private LabelLayout nameLabelLayout;
  private String exportGDCode;
  /**
   * A new object holds -999 here, and nothing in this class changes it.
   */
  private long EANNumber = -999;
  private GenericPrice actualPrice;
  private int contractCompliancyRule;
  private long contractConnectedID;

  public Customer getCustomer()
  {
    return customer;
  }

  public void setCustomer(Customer customer)
  {
    this.customer = customer;
  }

  public String getCode()
  {
    return code;
  }

  public void setCode(String code)
  {
    this.code = code;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public Integer getDefaultDispenseCredit()
  {
    return defaultDispenseCredit;
  }

  public PersistentObjectDesc getSpecialMinimumGrade()
  {
    return specialMinimumGrade;
  }

  public PersistentObjectDesc getSpecialMaximumGrade()
  {
    return specialMaximumGrade;
  }

  public LabelLayout getCodeLabelLayout()
  {
    return codeLabelLayout;
  }

  public LabelLayout getNameLabelLayout()
  {
    return nameLabelLayout;
  }

  public String getExportGDCode()
  {
    return exportGDCode;
  }

  public long getEANNumber()
  {
    return EANNumber;
  }

  public GenericPrice getActualPrice()
  {
    return actualPrice;
  }

  public int getContractCompliancyRule()
  {
    return contractCompliancyRule;
  }

  public long getContractConnectedID()
  {
    return contractConnectedID;
  }
}
