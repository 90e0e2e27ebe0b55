/*
 * Holds one product of a contract: the product, size and finishing method the contract covers, an
 * owner string, start and end dates, and flags for released, brandless and not defined for all
 * customers. Billing, order delivery, image care, additional billing and billing method 6 settings
 * are kept in separate component objects, each reached through its own getter. The class has
 * getters only and no setters.
 */
package obvatia.bl.contract;

import java.sql.Date;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/** A product of a contract, with its owner, size, finishing method and period. */
public class ContractProduct extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Product product;
  private Contract contract;
  private String owner;
  private SizeDefinition sizeDefinition;
  private FinishingMethod finishingMethod;
  /**
   * java.sql.Date values, so both bounds are calendar dates without a time of day.
   */
  private Date startDate;
  private Date endDate;

  public Product getProduct()
  {
    return product;
  }

  public Contract getContract()
  {
    return contract;
  }

  public String getOwner()
  {
    return owner;
  }

  public SizeDefinition getSizeDefinition()
  {
    return sizeDefinition;
  }

  public FinishingMethod getFinishingMethod()
  {
    return finishingMethod;
  }

  public Date getStartDate()
  {
    return startDate;
  }

  public Date getEndDate()
  {
    return endDate;
  }

  private boolean released;
  private boolean notDefinedForAllCustomers;
  private boolean brandless;
  /**
   * The billing, additional billing and billing method 6 components are plain Serializable holders
   * with no PersistentObject ID of their own. Like every component field here, each stays null
   * unless assigned.
   */
  private ContractProductBilling contractProductBilling;
  private ContractProductOrderDelivery contractProductOrderDelivery;
  private ContractProductImageCare contractProductImageCare;
  private ContractProductAddBilling contractProductAddBilling;
  private ContractProductBM6 contractProductBM6;

  public boolean isReleased()
  {
    return released;
  }

  /** Whether some customers of the contract don't have the product. */
  public boolean isNotDefinedForAllCustomers()
  {
    return notDefinedForAllCustomers;
  }

  public boolean isBrandless()
  {
    return brandless;
  }

  public ContractProductBilling getContractProductBilling()
  {
    return contractProductBilling;
  }

  public ContractProductOrderDelivery getContractProductOrderDelivery()
  {
    return contractProductOrderDelivery;
  }

  public ContractProductImageCare getContractProductImageCare()
  {
    return contractProductImageCare;
  }

  public ContractProductAddBilling getContractProductAddBilling()
  {
    return contractProductAddBilling;
  }

  public ContractProductBM6 getContractProductBM6()
  {
    return contractProductBM6;
  }
}
