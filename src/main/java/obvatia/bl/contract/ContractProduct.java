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
}
