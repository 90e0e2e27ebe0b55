package obvatia.bl.contract;

import java.util.ArrayList;

import obvatia.bl.product.WeighingCategory;
import obvatia.exceptions.ServerArchipelException;

/** The application server's manager of customer contracts. */
public interface ContractMgr
{
  boolean isPLPCUniqueCoded(long customerID) throws ServerArchipelException;

  WeighingCategory getResidentialWeighingCategory(long customerID, long date) throws ServerArchipelException;

  /**
   * The customers (as new contract customers from the start date) that may join the contract: not yet in it, of the
   * national account and chain (-1: any), whose name contains the text and with the number (0: any).
   */
  ArrayList<ContractCustomer> getAvailableCustomersForAddingToContract(long contractID, long currencyID,
      long nationalAccountID, long chainID, String name, long number, long fromStartDate) throws ServerArchipelException;
}
