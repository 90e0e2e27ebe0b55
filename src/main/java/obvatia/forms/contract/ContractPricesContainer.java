package obvatia.forms.contract;

import obvatia.bl.contract.Contract;

/** The prices of a contract on screen: the contract whose price fields it holds. */
public class ContractPricesContainer
{
  private final Contract contract;

  public ContractPricesContainer(Contract contract)
  {
    this.contract = contract;
  }

  public Contract getContract()
  {
    return contract;
  }
}
