package obvatia.ts.exchangecart.packing;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.dto.delivery.DTOCustomerPerExchangeCarts;
import obvatia.proxy.ProxyAppServer;
import obvatia.ts.exchangecart.manualcount.DetailsCustomersTable;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The table for showing the customers for a day and exchange carts packed for them.
 * @see DetailsCustomersTable
 * */
public class DetailsCustomersExchangeCartPackingTable extends DetailsCustomersTable {

  /**
   * Constructor taking DTO dialog info only.
   * @param dialogInfo Data transfer object with user, session, and locale info.
   */
  public DetailsCustomersExchangeCartPackingTable(DTODialogInfo dialogInfo) {
    super(dialogInfo);
  }
  
  @Override
  public ArrayList<DTOCustomerPerExchangeCarts> getCollection_2(SelectionCriteria sc) throws Exception{
    final List<DTOCustomerPerExchangeCarts> customersList = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).getCustomersForDateExchangeCartDetails(sc, 1L, null);
    return customersList.stream().collect(Collectors.toCollection(ArrayList::new));
  }
}
