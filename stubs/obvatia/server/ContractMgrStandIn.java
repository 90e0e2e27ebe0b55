package obvatia.server;

import java.util.ArrayList;

import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractCustomer;
import obvatia.bl.customer.Customer;
import obvatia.util.ABSDateUtils;

/** Stand-in for the application server's contract manager. */
public class ContractMgrStandIn extends StandInMgr
{
  public ContractMgrStandIn(DataStore store)
  {
    super(store);
  }

  /** The active customers not yet in the contract that meet the filters (the currency is not checked here). */
  public ArrayList<ContractCustomer> getAvailableCustomersForAddingToContract(long contractID, long currencyID,
      long nationalAccountID, long chainID, String name, long number, long fromStartDate)
  {
    ArrayList<ContractCustomer> result = new ArrayList<ContractCustomer>();
    Contract contract = store.find(Contract.class, contractID);
    for (Customer c : store.getAll(Customer.class, null))
    {
      boolean inContract = false;
      for (ContractCustomer cc : store.getAll(ContractCustomer.class, null))
        inContract |= cc.getContract().getID() == contractID && cc.getCustomer().getID() == c.getID();
      if (c.isActive() && !inContract
          && (nationalAccountID == -1 || c.getNationalAccount() != null && c.getNationalAccount().getID() == nationalAccountID)
          && (chainID == -1 || c.getChain() != null && c.getChain().getID() == chainID)
          && (name == null || c.getName().toUpperCase().contains(name.toUpperCase()))
          && (number == 0 || c.getNumber() == number))
        result.add(new ContractCustomer(contract, c, ABSDateUtils.fromLongToDate(fromStartDate)));
    }
    return result;
  }
}
