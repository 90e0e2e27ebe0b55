package obvatia.bl.contract;

import obvatia.bl.product.WeighingCategory;
import obvatia.exceptions.ServerArchipelException;

/** The application server's manager of customer contracts. */
public interface ContractMgr
{
  boolean isPLPCUniqueCoded(long customerID) throws ServerArchipelException;

  WeighingCategory getResidentialWeighingCategory(long customerID, long date) throws ServerArchipelException;
  boolean isSystemUserInMaintenanceGroup(long contractID, long sysUserID) throws ServerArchipelException;
  /** Whether the customer's contract allows only the wearer functions it defines. */
  boolean isContractNotAllowNonContractWearerFunc(long customerID) throws ServerArchipelException;
}
