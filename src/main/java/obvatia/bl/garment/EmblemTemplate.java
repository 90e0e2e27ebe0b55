/*
 * Describes one customer's emblem template together with its emblem lines and the wearer functions
 * it applies to, and inherits its pricing base from PriceParent. Most state is plain fields with
 * getters and setters. The only derived result is the list of active emblem lines, which is
 * filtered from the full line list on each call. The three total amounts and the preparation
 * charge are stored as set and are not recomputed from the lines here, so whoever changes the
 * lines must also update them.
 */
package obvatia.bl.garment;

import java.util.List;
import java.util.stream.Collectors;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.PriceParent;

/** A customer's emblem template: the emblems (lines) and labels a garment gets, with their prices. */
public class EmblemTemplate extends PriceParent
{
  private static final long serialVersionUID = 1L;

  private Customer customer;
  private String code;
  private String description;
  private boolean printNameLabel;
  private boolean active;
  private boolean rentEmblem;
  private boolean embroidery;
  private boolean functionRelatedTemplate;
  /**
   * Held through the IPOPrice interface, so only getPrice is available on it from this class, and
   * it is null until set.
   */
  private IPOPrice prepChargePrice;
  private double totalAmountEmblems;
  private double totalAmountCodeLabels;
  private double totalAmountNameLabels;
  /**
   * Holds active and inactive lines alike; getAllActiveEmblems reads this list and must not be
   * called while it is null.
   */
  private List<EmblemTemplateLine> allEmblems;
  private List<EmblemTemplateFunction> wearerFunctionList;
  private int contractCompliancyRule;
  /**
   * The contract link: the ID has a setter, while the code and description below can only be read
   * through this class.
   */
  private long contractID;
  private String contractCode;
  private String contractDescription;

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

  public boolean isPrintNameLabel()
  {
    return printNameLabel;
  }

  public void setPrintNameLabel(boolean printNameLabel)
  {
    this.printNameLabel = printNameLabel;
  }

  public boolean isActive()
  {
    return active;
  }

  public void setActive(boolean active)
  {
    this.active = active;
  }

  public boolean isRentEmblem()
  {
    return rentEmblem;
  }

  public void setRentEmblem(boolean rentEmblem)
  {
    this.rentEmblem = rentEmblem;
  }

  public boolean isEmbroidery()
  {
    return embroidery;
  }

  public void setEmbroidery(boolean embroidery)
  {
    this.embroidery = embroidery;
  }

  public boolean isFunctionRelatedTemplate()
  {
    return functionRelatedTemplate;
  }

  public void setFunctionRelatedTemplate(boolean functionRelatedTemplate)
  {
    this.functionRelatedTemplate = functionRelatedTemplate;
  }

  public IPOPrice getPrepChargePrice()
  {
    return prepChargePrice;
  }

  public void setPrepChargePrice(IPOPrice prepChargePrice)
  {
    this.prepChargePrice = prepChargePrice;
  }

  public double getTotalAmountEmblems()
  {
    return totalAmountEmblems;
  }

  public void setTotalAmountEmblems(double totalAmountEmblems)
  {
    this.totalAmountEmblems = totalAmountEmblems;
  }

  public double getTotalAmountCodeLabels()
  {
    return totalAmountCodeLabels;
  }

  public void setTotalAmountCodeLabels(double totalAmountCodeLabels)
  {
    this.totalAmountCodeLabels = totalAmountCodeLabels;
  }

  public double getTotalAmountNameLabels()
  {
    return totalAmountNameLabels;
  }

  public void setTotalAmountNameLabels(double totalAmountNameLabels)
  {
    this.totalAmountNameLabels = totalAmountNameLabels;
  }

  public List<EmblemTemplateLine> getAllEmblems()
  {
    return allEmblems;
  }

  public void setAllEmblems(List<EmblemTemplateLine> allEmblems)
  {
    this.allEmblems = allEmblems;
  }

  public List<EmblemTemplateFunction> getWearerFunctionList()
  {
    return wearerFunctionList;
  }

  public void setWearerFunctionList(List<EmblemTemplateFunction> wearerFunctionList)
  {
    this.wearerFunctionList = wearerFunctionList;
  }

  public int getContractCompliancyRule()
  {
    return contractCompliancyRule;
  }

  public void setContractCompliancyRule(int contractCompliancyRule)
  {
    this.contractCompliancyRule = contractCompliancyRule;
  }

  public long getContractID()
  {
    return contractID;
  }

  public void setContractID(long contractID)
  {
    this.contractID = contractID;
  }

  public String getContractCode()
  {
    return contractCode;
  }

  public String getContractDescription()
  {
    return contractDescription;
  }

  /** The active emblem lines. */
  public List<EmblemTemplateLine> getAllActiveEmblems()
  {
    // Builds a new list on each call and keeps the lines in list order. For example, lines A
    // (active), B (inactive) and C (active) give [A, C]. Adding to or removing from the result
    // leaves allEmblems unchanged, and a null allEmblems makes stream() throw
    // NullPointerException.
    return allEmblems.stream().filter(EmblemTemplateLine::isActive).collect(Collectors.toList());
  }
}
