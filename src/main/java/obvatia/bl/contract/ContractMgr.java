package obvatia.bl.contract;

import java.util.ArrayList;

import obvatia.bl.customer.StandardDelivery;
import java.util.List;

import obvatia.bl.product.WeighingCategory;
import obvatia.dto.contract.DTOCustomerContractCompliancy;
import obvatia.exceptions.ServerArchipelException;
import obvatia.bl.customer.WeighingCategoryPerCustomer;
import obvatia.util.SelectionCriteria;

/** The application server's manager of customer contracts. */
public interface ContractMgr
{
  <T> T genericLoad(long id, Class<T> type) throws ServerArchipelException;

  /** The contract's customers with their delivery frequency of the contract product (field CPL_DELIVERY). */
  List<DTOCustomerContractCompliancy> getCustomerDeliveryFrequencyForContractProduct(long contractProductID)
      throws ServerArchipelException;

  /** The contract's compliancy rule for the attribute (-1: none). */
  int getContractCompliancyForContractAttributeName(long contractID, String internalName) throws ServerArchipelException;

  boolean isPLPCUniqueCoded(long customerID) throws ServerArchipelException;

  WeighingCategory getResidentialWeighingCategory(long customerID, long date) throws ServerArchipelException;

  /** The standard deliveries (distribution points) of the customer, only the active ones if asked. */
  ArrayList<StandardDelivery> getAllStandardDeliverysPerCustomer(long customerID, boolean activeOnly)
      throws ServerArchipelException;
  /**
   * The customers (as new contract customers from the start date) that may join the contract: not yet in it, of the
   * national account and chain (-1: any), whose name contains the text and with the number (0: any).
   */
  ArrayList<ContractCustomer> getAvailableCustomersForAddingToContract(long contractID, long currencyID,
      long nationalAccountID, long chainID, String name, long number, long fromStartDate) throws ServerArchipelException;
  boolean isSystemUserInMaintenanceGroup(long contractID, long sysUserID) throws ServerArchipelException;
  /** Whether the customer's contract allows only the wearer functions it defines. */
  boolean isContractNotAllowNonContractWearerFunc(long customerID) throws ServerArchipelException;



  <T> List<T> genericGetAll(SelectionCriteria sc, Class<T> type) throws ServerArchipelException;

  /** The customer's weighing category with a price active on the date, or null. */
  WeighingCategoryPerCustomer getWeighingCategoryPerCustomerAndActivePrice(long customerID, long weighingCategoryID,
      long date) throws ServerArchipelException;

  long getNextDeliveryDateForRouteStop(long date, long routeStopID, int javaDayOfWeek, long customerID)
      throws ServerArchipelException;

  long getNextDeliveryDateWithRouteStop(long date, long customerID, long departmentID, int typeOfMerchandise,
      boolean b, long distributionPointID) throws ServerArchipelException;

  /** The highest price of the product (size, finishing method; -1 any) on the active cost price lists in the currency. */
  Double getMaxPriceFromActiveCostPriceListForAProduct(long currencyID, long productID, long sizeDefinitionID,
      long finishingMethodID, int priceType) throws ServerArchipelException;

  /** The contract's customers with their quantity controls. */
  List<obvatia.dto.contract.DTOContractCustomerForQuantityControl> getContractCustomersForQuantityControl(long contractID)
      throws ServerArchipelException;

  /** Stores the contract's quantity controls and those of its customers. */
  void updateContractComponentQtyCtrl(ContractComponentQtyCtrl qtyCtrl,
      List<obvatia.dto.contract.DTOContractCustomerForQuantityControl> customers) throws ServerArchipelException;

  long genericCreate(Object o) throws ServerArchipelException, obvatia.exceptions.UniqueConstrainedException;
  void genericUpdate(Object o) throws ServerArchipelException, obvatia.exceptions.UniqueConstrainedException;
  void genericDelete(long id, Class<?> type) throws ServerArchipelException;
  /** Whether a work order uses the contract emblem template (its line when line). */
  boolean existsEmblemTemplateUsingWorkOrder(long id, boolean line) throws ServerArchipelException;
  /** Whether the customer's contract allows only contract emblem templates. */
  boolean isContractNotAllowNonContractEmbTemp(long customerID) throws ServerArchipelException;
  boolean existContractsLinkedToCustomer(long customerID) throws ServerArchipelException;
  /** The object's price of the type valid on the date, or null. */
  obvatia.bl.customer.GenericPrice findPrice(int priceType, obvatia.bl.customer.IPriceParent po, long date)
      throws ServerArchipelException;
  /** All the object's prices of the type. */
  ArrayList<obvatia.bl.customer.GenericPrice> getAllCustomerPrices(int priceType, obvatia.bl.customer.IPriceParent po)
      throws ServerArchipelException;
  /** The priority of the customer's specific price list of the type valid on the date (-1: none). */
  int getSpecificPriceListPriority(long customerID, int priceListType, long date) throws ServerArchipelException;

  /** The PO numbers of the contracts on the invoice. */
  List<obvatia.dto.contract.DTOContractPONumber> getContractPONumbersForInvoice(long invoiceID) throws ServerArchipelException;

  /** Gives the contract lines of the invoice their changed PO numbers (old line -> changed line). */
  void changeContractPO(java.util.HashMap<obvatia.dto.contract.DTOContractPONumber, obvatia.dto.contract.DTOContractPONumber> changedPOs,
      long invoiceID, String invoiceNumber, long invoiceStatusID, String parentDialog) throws ServerArchipelException;
  boolean existsNotCompletedWorkOrders(List<obvatia.dto.garment.DTOWearerProduct> wearerProducts)
      throws ServerArchipelException;
}
