/*
 * Pairs one contract product with one delivery frequency value and a flag for whether the contract
 * allows it. Setters let all three be set separately.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

/** A delivery frequency (deliveries a week) of a contract product and whether the contract allows it. */
public class ContractProductDelFreq extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private ContractProduct contractProduct;
  private int deliveryFrequency;
  /**
   * False by default, so a frequency counts as not allowed until setSelected(true) is called.
   */
  private boolean selected;

  public ContractProduct getContractProduct()
  {
    return contractProduct;
  }

  public void setContractProduct(ContractProduct contractProduct)
  {
    this.contractProduct = contractProduct;
  }

  public int getDeliveryFrequency()
  {
    return deliveryFrequency;
  }

  public void setDeliveryFrequency(int deliveryFrequency)
  {
    this.deliveryFrequency = deliveryFrequency;
  }

  public boolean isSelected()
  {
    return selected;
  }

  public void setSelected(boolean selected)
  {
    this.selected = selected;
  }
}
