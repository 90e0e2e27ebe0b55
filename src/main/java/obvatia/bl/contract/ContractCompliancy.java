/*
 * Holds the same kind of rule as a compliancy template line, but for one contract rather than one
 * template: the contract, the attribute and the integer rule code, each settable.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

/** The compliancy rule of a contract for one contract attribute (0 suggested, 1 overrulable, 2 compliant). */
public class ContractCompliancy extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Contract contract;
  private ContractAttribute contractAttribute;
  /**
   * Defaults to 0 when never set.
   */
  private int compliancyRule;

  public Contract getContract()
  {
    return contract;
  }

  public void setContract(Contract contract)
  {
    this.contract = contract;
  }

  public ContractAttribute getContractAttribute()
  {
    return contractAttribute;
  }

  public void setContractAttribute(ContractAttribute contractAttribute)
  {
    this.contractAttribute = contractAttribute;
  }

  public int getCompliancyRule()
  {
    return compliancyRule;
  }

  public void setCompliancyRule(int compliancyRule)
  {
    this.compliancyRule = compliancyRule;
  }
}
