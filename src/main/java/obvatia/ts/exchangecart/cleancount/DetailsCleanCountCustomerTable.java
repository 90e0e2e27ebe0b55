/*
 * Fills the clean-count customer table by reusing the manual-count customer table and replacing
 * only how its rows are fetched. The delivery manager on the application server returns the
 * customers for the given selection criteria, and the result is copied into an ArrayList for the
 * base table.
 */
package obvatia.ts.exchangecart.cleancount;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.dto.delivery.DTOCustomerPerExchangeCarts;
import obvatia.proxy.ProxyAppServer;
import obvatia.ts.exchangecart.manualcount.DetailsCustomersTable;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class DetailsCleanCountCustomerTable extends DetailsCustomersTable {

    public DetailsCleanCountCustomerTable(DTODialogInfo tableDialogInfo) {
        super(tableDialogInfo);
    }

    /** 
     * Populates the customer table with customers
     * @param sc selection criteria
     * @return customer list
     * @throws java.lang.Exception
     */
    @Override
    public ArrayList<DTOCustomerPerExchangeCarts> getCollection_2(SelectionCriteria sc) throws Exception {
        // The criteria come from the caller, while 2L and the screen key string are passed
        // unchanged on every call.
        List<DTOCustomerPerExchangeCarts> customersList = ProxyAppServer
                .getInstance().getDeliveryMgr(getDialogInfo())
                .getCustomersForDateExchangeCartDetails(sc, 2L, "TSExchangeCartCleanReturn");
        
        // The proxy returns a plain List of unknown type, so it is copied into a new ArrayList to
        // match the overridden return type.
        return customersList
                .stream()
                .collect(Collectors.toCollection(ArrayList::new));

    }
}
