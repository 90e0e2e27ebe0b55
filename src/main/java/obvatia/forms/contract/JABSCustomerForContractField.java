/*
 * Text field that opens a customer picker for adding customers to a contract and shows the chosen
 * customers as text. The constructor builds the picker dialog and gives it a back reference to
 * this field. openDialog copies the contract ID, currency ID and start date held here into the
 * dialog and reloads its grid, so the three setters must run before the dialog is opened. The
 * selected list lives in the dialog, and this field only reads or clears it there.
 */
package obvatia.forms.contract;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.contract.ContractCustomer;
import obvatia.swing.JABSExternalField;
import obvatia.util.ABSResourceBundle;

import java.sql.Date;
import java.util.List;

public class JABSCustomerForContractField extends JABSExternalField {
    
    private long contractID;
    private long currencyID;
    private Date fromStartDate;
    
    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("ContractCustomerAdd_Res");

    public JABSCustomerForContractField(DTODialogInfo dialogInfo) {
        super(dialogInfo);
        dialog = new AvailableCustomersForAddingToContract(dialogInfo);
        ((AvailableCustomersForAddingToContract)dialog).setParentField(this); 
    }
    
    @Override
    public void openDialog(){
        super.openDialog();      
        // The selection is cleared only when the dialog has no initial collection, so a preset
        // selection is kept on reopening.
        if(((AvailableCustomersForAddingToContract)dialog).getInitialCollectionAvailable() == null)
            ((AvailableCustomersForAddingToContract)dialog).clearSelected();
        ((AvailableCustomersForAddingToContract)dialog).setContractID(contractID);
        ((AvailableCustomersForAddingToContract)dialog).setCurrencyID(currencyID);
        ((AvailableCustomersForAddingToContract)dialog).getTxtFromStartDate().setDate(fromStartDate);
        ((AvailableCustomersForAddingToContract)dialog).actionOpen(0, null); //Redisplays the grid with the needed values.
    }

    public void setContractID(long contractID) {
        this.contractID = contractID;
    }

    public void setCurrencyID(long currencyID) {
        this.currencyID = currencyID;
    }

    public void setFromStartDate(Date fromStartDate) {
        this.fromStartDate = fromStartDate;
    }
    
    /**
     * Null or empty list leaves the text blank; one customer with number 1042 and name North gives
     * "1042/North"; two or more show the bundle's msgMultiple text.
     */
    public void redisplayText(List<ContractCustomer> contractCustomerList)
    {
        setText("");
        if(contractCustomerList != null && contractCustomerList.size() == 1)
        {
            ContractCustomer cc = contractCustomerList.get(0);
            setText(cc.getCustomer().getNumber() + "/" + cc.getCustomer().getName());
        }
        else if(contractCustomerList != null && contractCustomerList.size() > 1)
        {
            setText(res.getString("msgMultiple"));
        }
    }


    public List<ContractCustomer> getCollectionSelected() {
        return  ((AvailableCustomersForAddingToContract)dialog).getCollectionSelected();
    }
    
    public void clearCollectionSelected(){
        ((AvailableCustomersForAddingToContract)dialog).clearCollectionSelected();
    }
        
}
