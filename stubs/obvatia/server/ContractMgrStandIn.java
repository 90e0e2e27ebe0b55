package obvatia.server;

import obvatia.bl.customer.IPriceParent;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.customer.CustomerPrice;
import obvatia.bl.contract.ContractEmbTemp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractComponentQtyCtrl;
import obvatia.bl.contract.ContractCompliancy;
import obvatia.bl.contract.ContractCustomer;
import obvatia.bl.contract.ContractProduct;
import obvatia.bl.contract.IContractFields;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.StandardDelivery;
import obvatia.bl.customer.WeighingCategoryPerCustomer;
import obvatia.bl.product.WeighingCategory;
import obvatia.bl.pwb.UniqueResidentialItem;
import obvatia.dto.contract.DTOContractCustomerForQuantityControl;
import obvatia.dto.contract.DTOCustomerContractCompliancy;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;

/** Stand-in for the application server's contract manager. */
public class ContractMgrStandIn extends StandInMgr
{
  public ContractMgrStandIn(DataStore store)
  {
    super(store);
  }

  public ArrayList<StandardDelivery> getAllStandardDeliverysPerCustomer(long customerID, boolean activeOnly)
  {
    ArrayList<StandardDelivery> result = new ArrayList<StandardDelivery>();
    for (StandardDelivery sd : store.getAll(StandardDelivery.class, null))
      if (sd.getCustomer().getID() == customerID && (sd.isActive() || !activeOnly))
        result.add(sd);
    return result;
  }


  /** Whether the customer's residential items are unique coded (labelled): some client of it has a labelled item. */
  public boolean isPLPCUniqueCoded(long customerID)
  {
    for (UniqueResidentialItem uri : store.getAll(UniqueResidentialItem.class, null))
      if (uri.getClient() != null && uri.getClient().getCustomer() != null
          && uri.getClient().getCustomer().getID() == customerID)
        return true;
    return false;
  }

  /** The weighing category the customer's residential linen is weighed in: its first one, or null. */
  public WeighingCategory getResidentialWeighingCategory(long customerID, long date)
  {
    for (WeighingCategoryPerCustomer wcpc : store.getAll(WeighingCategoryPerCustomer.class, null))
      if (wcpc.getCustomer() != null && wcpc.getCustomer().getID() == customerID)
        return wcpc.getWeighingCategory();
    return null;
  }

  public List<DTOCustomerContractCompliancy> getCustomerDeliveryFrequencyForContractProduct(long contractProductID)
      throws ServerArchipelException
  {
    ContractProduct cp = (ContractProduct) genericLoad(contractProductID, ContractProduct.class);
    List<DTOCustomerContractCompliancy> result = new ArrayList<DTOCustomerContractCompliancy>();
    for (ContractCustomer cc : store.getAll(ContractCustomer.class, null))
      if (cc.getContract().getID() == cp.getContract().getID())
      {
        Map<String, Object> values = new HashMap<String, Object>();
        for (ProductListPerCustomer plpc : store.getAll(ProductListPerCustomer.class, null))
          if (plpc.getCustomer().getID() == cc.getCustomer().getID() && plpc.getProduct().getID() == cp.getProduct().getID())
            values.put(IContractFields.FIELDS.CPL_DELIVERY.getName(), plpc.getDeliveryFrequency());
        result.add(new DTOCustomerContractCompliancy(cc.getCustomer().getNumber(), cc.getCustomer().getName(), values));
      }
    return result;
  }

  public int getContractCompliancyForContractAttributeName(long contractID, String internalName)
  {
    for (ContractCompliancy cc : store.getAll(ContractCompliancy.class, null))
      if (cc.getContract().getID() == contractID && cc.getContractAttribute().getInternalName().equals(internalName))
        return cc.getCompliancyRule();
    return -1;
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




  /** The customer's weighing category (every stored one has an active price), or null. */
  public WeighingCategoryPerCustomer getWeighingCategoryPerCustomerAndActivePrice(long customerID,
      long weighingCategoryID, long date)
  {
    for (WeighingCategoryPerCustomer wcpc : store.getAll(WeighingCategoryPerCustomer.class, null))
      if (wcpc.getCustomer().getID() == customerID && wcpc.getWeighingCategory().getID() == weighingCategoryID)
        return wcpc;
    return null;
  }

  /** The first day from the date on (within a week) on which a route stops at the customer; 0 when none does. */
  public long getNextDeliveryDateWithRouteStop(long date, long customerID, long departmentID, int typeOfMerchandise,
      boolean b, long distributionPointID)
  {
    for (int i = 0; i < 7; i++)
    {
      java.sql.Date day = new java.sql.Date(date + i * 86400000L);
      for (obvatia.bl.delivery.RouteStop rs : store.getAll(obvatia.bl.delivery.RouteStop.class, null))
        if (rs.getCustomer() != null && rs.getCustomer().getID() == customerID && rs.getRoute().getDrivingDay() != null
            && rs.getRoute().getDrivingDay().getDayNumber() == ABSDateUtils.getABSDayOfWeek(day))
          return ABSDateUtils.fromDateToLong(day);
    }
    return 0;
  }

  /** The contract customers, with their quantity controls. */
  public List<DTOContractCustomerForQuantityControl> getContractCustomersForQuantityControl(long contractID)
  {
    List<DTOContractCustomerForQuantityControl> result = new ArrayList<DTOContractCustomerForQuantityControl>();
    for (ContractCustomer cc : store.getAll(ContractCustomer.class, null))
      if (cc.getContract().getID() == contractID)
        result.add(new DTOContractCustomerForQuantityControl(cc.getCustomer().getID(), cc.getCustomer().getNumber(),
            cc.getCustomer().getName(), cc.isWearerQtyControl(), cc.isCplQtyControl()));
    return result;
  }

  /** Stores the quantity controls; each listed customer's flags go to its contract customer of the contract. */
  public void updateContractComponentQtyCtrl(ContractComponentQtyCtrl qtyCtrl,
      List<DTOContractCustomerForQuantityControl> customers)
  {
    store.update(qtyCtrl);
    for (DTOContractCustomerForQuantityControl c : customers)
      for (ContractCustomer cc : store.getAll(ContractCustomer.class, null))
        if (cc.getContract().getID() == qtyCtrl.getContract().getID() && cc.getCustomer().getID() == c.getCustomerID())
        {
          cc.setWearerQtyControl(c.isWearerQtyControl());
          cc.setCplQtyControl(c.isCplQtyControl());
        }
  }

  /** A contract emblem template comes with its lines. */
  @Override
  public Object genericLoad(long id, Class<?> type) throws ServerArchipelException
  {
    Object o = super.genericLoad(id, type);
    return o instanceof ContractEmbTemp ? EmblemTemplates.fill(store, (ContractEmbTemp) o) : o;
  }

  public boolean existsEmblemTemplateUsingWorkOrder(long id, boolean line)
  {
    return EmblemTemplates.usedByWorkOrder(store, id, !line);
  }

  /** Whether a contract of the customer allows only contract emblem templates. */
  public boolean isContractNotAllowNonContractEmbTemp(long customerID)
  {
    return store.getAll(ContractCustomer.class, null).stream().anyMatch(cc -> cc.getCustomer() != null
        && cc.getCustomer().getID() == customerID && cc.getContract() != null && cc.getContract().isNotAllowNonContractEmbTemp());
  }

  public boolean existContractsLinkedToCustomer(long customerID)
  {
    return store.getAll(ContractCustomer.class, null).stream()
        .anyMatch(cc -> cc.getCustomer() != null && cc.getCustomer().getID() == customerID);
  }

  public GenericPrice findPrice(int priceType, IPriceParent po, long date)
  {
    return EmblemTemplates.findPrice(store, priceType, po);
  }

  public ArrayList<GenericPrice> getAllCustomerPrices(int priceType, IPriceParent po)
  {
    return EmblemTemplates.getAllPrices(store, priceType, po);
  }

  /** 1 when the customer has prices of the type started by the date, else -1. */
  public int getSpecificPriceListPriority(long customerID, int priceListType, long date)
  {
    return store.getAll(CustomerPrice.class, null).stream().anyMatch(p -> p.getCustomer() != null
        && p.getCustomer().getID() == customerID && p.getKind() == priceListType
        && (p.getStartDate() == null || p.getStartDate().getTime() <= date)) ? 1 : -1;
  }

  /** The stored contract PO numbers (DTOContractPONumber) of the invoice. */
  public List<obvatia.dto.contract.DTOContractPONumber> getContractPONumbersForInvoice(long invoiceID)
  {
    List<obvatia.dto.contract.DTOContractPONumber> lines = new ArrayList<obvatia.dto.contract.DTOContractPONumber>();
    for (obvatia.dto.contract.DTOContractPONumber line : store.getAll(obvatia.dto.contract.DTOContractPONumber.class, null))
      if (line.getInvoiceHeader() != null && line.getInvoiceHeader().getID() == invoiceID)
        lines.add(line);
    return lines;
  }

  /** Stores the changed PO numbers of the invoice's contract lines. */
  public void changeContractPO(java.util.HashMap<obvatia.dto.contract.DTOContractPONumber, obvatia.dto.contract.DTOContractPONumber> changedPOs,
      long invoiceID, String invoiceNumber, long invoiceStatusID, String parentDialog)
  {
    for (obvatia.dto.contract.DTOContractPONumber changed : changedPOs.values())
    {
      obvatia.dto.contract.DTOContractPONumber line = store.find(obvatia.dto.contract.DTOContractPONumber.class, changed.getID());
      line.setPONumber(changed.getPONumber());
      store.update(line);
    }
  }
}
