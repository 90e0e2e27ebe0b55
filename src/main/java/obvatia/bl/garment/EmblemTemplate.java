package obvatia.bl.garment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.customer.IPriceParent;

/** A customer's emblem template: the emblems (lines) and labels a garment gets, with their prices. */
public class EmblemTemplate extends PersistentObject implements IPriceParent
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
  private IPOPrice prepChargePrice;
  private double totalAmountEmblems;
  private double totalAmountCodeLabels;
  private double totalAmountNameLabels;
  private List<EmblemTemplateLine> allEmblems;
  private List<EmblemTemplateFunction> wearerFunctionList;
  private int contractCompliancyRule;
  private long contractID;
  private String contractCode;
  private String contractDescription;
  private Map<Integer, GenericPrice> currentPrices = new HashMap<Integer, GenericPrice>();
  private Map<Integer, ArrayList<GenericPrice>> allPrices;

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
    return allEmblems.stream().filter(EmblemTemplateLine::isActive).collect(Collectors.toList());
  }

  public GenericPrice getCurrentPrice(int type)
  {
    return currentPrices.get(type);
  }

  public void setCurrentPrice(int type, GenericPrice price)
  {
    currentPrices.put(type, price);
  }

  public ArrayList<GenericPrice> getAllPrices(int type)
  {
    return allPrices == null ? null : allPrices.get(type);
  }

  public void setAllPrices(int type, java.util.List<GenericPrice> prices)
  {
    if (allPrices == null)
      allPrices = new HashMap<Integer, ArrayList<GenericPrice>>();
    allPrices.put(type, prices == null ? null : new ArrayList<GenericPrice>(prices));
  }

  /** Sets (null: clears) the prices of every type. */
  public void setAllPrices(Map<Integer, ArrayList<GenericPrice>> allPrices)
  {
    this.allPrices = allPrices;
  }

  /** Without dates of its own: always active. */
  public java.sql.Date getDateActive()
  {
    return null;
  }

  public java.sql.Date getDateInactive()
  {
    return null;
  }
}
