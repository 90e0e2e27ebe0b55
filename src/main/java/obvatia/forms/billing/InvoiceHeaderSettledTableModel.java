/*
 * A table model for settled invoice headers. It renames some columns and turns column 9 into an
 * e-mail status column shown as description text. An edit to column 9 is saved through the billing
 * manager and then copied into the row's `InvoiceHeader`. If status code 1 is selected, an e-mail
 * address must exist for the invoice, or an error dialog is shown and nothing is saved. The owning
 * `InvoiceHeaderTableForStatus` supplies row colors, the status combo box and the parent for
 * dialogs. The nested editor refills the combo box with the statuses allowed for the edited row's
 * current status.
 */
package obvatia.forms.billing;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.forms.customer.EmailStatus;
import obvatia.forms.customer.EmailStatusComboBox;
import obvatia.models.billing.InvoiceHeaderNoContainerTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSTable;
import obvatia.swing.table.ABSTableSorter;
import obvatia.swing.table.IABSTableModel;
import obvatia.swing.table.MyComboBoxCellEditor;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.JTable;

public class InvoiceHeaderSettledTableModel extends InvoiceHeaderNoContainerTableModel
{
	
	transient private ABSResourceBundle res;
	private InvoiceHeaderTableForStatus table;

	public InvoiceHeaderSettledTableModel(DTODialogInfo dialogInfo,
											  boolean isSettlementActive,
											  boolean isEDITPAIDAMOUNT,
											  boolean isUnderuseWeekly,
											  String type,
											  boolean isShowInvoicesOnWebSystemSetting,
											  InvoiceHeaderTableForStatus table)
	{
		// Delegates to the full constructor with `forPWBClientInvoice` set to false.
		this(dialogInfo,isSettlementActive,isEDITPAIDAMOUNT,isUnderuseWeekly,type,isShowInvoicesOnWebSystemSetting,false, table);
	}

	
	public InvoiceHeaderSettledTableModel(DTODialogInfo dialogInfo,
			  boolean isSettlementActive,
			  boolean isEDITPAIDAMOUNT,
			  boolean isUNDERUSEPerWeek,
			  String type,
			  boolean isShowInvoicesOnWeb,
			  boolean forPWBClientInvoice,
			  InvoiceHeaderTableForStatus table)

{
		super(dialogInfo, isSettlementActive, isEDITPAIDAMOUNT,
				isUNDERUSEPerWeek, type, isShowInvoicesOnWeb,forPWBClientInvoice);
	res = ABSResourceBundle.getBundle("MaintainInvoices_Res");
	this.table = table;
	
}
	 
	public Color getBackgroundColorForRow(int modelRow)
	 {
		 // Row coloring is delegated to the owning table.
		 return table.getBackgroundColorForRow2(modelRow);
	 }
	 
	/**
	 * Get the column's name
	 * @param col index of column starting with 0.
	 * @return column name
	 */
  public String getColumnName(int col)
  {
    // Only the listed columns get titles from MaintainInvoices_Res; every other column keeps its
    // superclass title.
    switch(col)
    {
		case 1:
			return res.getString("Manual_Generated");
        case 10:
            return res.getString("Payment_Type");
        case 11:
            return res.getString("RealPayment_Type");
        case 12:
            return res.getString("Prebill_Amt_");
        case 35:
            return res.getString("Stopnumber");
        case 5:
            return res.getString("End_Month");
        case 65:
        	return res.getString("lblPaidAmount");
        case 112:
        	return res.getString("lblNoSignatureFromRA");
    }
    return super.getColumnName(col);
  }
  public Object getValueAt(int row, int col)
 {
  	InvoiceHeader invoiceheader = (InvoiceHeader)getObjectAt(row);
  		
  	// The superclass value is computed for every column; for column 9 it is replaced by the
  	// description of the header's status code.
  	Object value = super.getValueAt(row,col);
  	// column 9 shows the e-mail status description
  	if (col == 9)
	   value = EmailStatus.getEmailStatusDescriptionFromCode(invoiceheader.getEmailStatus());
  	 
  	return value;   	
  }
  
  public void setValueAt(Object value, int row, int col)
 {
    		// The superclass stores the value first for every column; only column 9 gets the extra
    		// handling below.
    		super.setValueAt(value,row,col);
    		
    		InvoiceHeader invoiceheader = (InvoiceHeader)getObjectAt(row);
    		
    		if (value != null)
    		{
    			
    			if (col == 9)
    			{    				
    					String es = (String)value;
    					boolean errorNoEmail = false;
    					// Nothing is saved when the chosen description maps to the header's
    					// current code.
    					if (EmailStatus.getEmailStatusCodeFromDescription(es) != invoiceheader.getEmailStatus())
    					{
		    					try
								{
		    						
		    						String emailAddress = null;
		    						// status 1 requires an e-mail address for the invoice
		    						if (EmailStatus.getEmailStatusCodeFromDescription((String)table.getEmailStatusTableComboBox().getSelectedItem()) == 1)			    						
			    						{
		    								emailAddress = ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).getEmailAddressForInvoiceHeader(invoiceheader.getID());
			    							// A missing address shows an error, and `errorNoEmail`
			    							// then blocks the update below.
			    							if (emailAddress == null)
			    							{
			    								errorNoEmail = true;
			    								JOptionPane.showMessageDialog(table.getParent(), res.getString("msgEmailStatusError"), res.getString("msgError") ,JOptionPane.ERROR_MESSAGE);
			    							}		
			    						}		    				
			    				  
		    						if (!errorNoEmail)
									{
		    													
										ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).updateColumn("INVOICEHEADER", "EMAILSTATUS", invoiceheader.getID(), EmailStatus.getEmailStatusCodeFromDescription(es), 4);
										invoiceheader.setEmailStatus(EmailStatus.getEmailStatusCodeFromDescription(es));
									}	
		    																								
								}		    				
				    	   catch (Exception e)
						{
		    				ExceptionHandler.handle(e);
						}
    					}
    			}
    		}
  }
	  
  public boolean isCellEditable(int row, int col)
  {
	  InvoiceHeader invoiceHeader = (InvoiceHeader) getObjectAt(row);
      // The setting is fetched through the proxy on every call.
      int settingEditableEmailStatusInv = ProxyAppServer.getInstance().getIntegerSettingValue("EDITABLEEMAILSTATUSINV");
      // Column 9 is editable only when the status is not 2, EDITABLEEMAILSTATUSINV is 1 and the
      // debtor's send-invoice-by value is 2. For example, a row with status 2 is never editable.
      return col  ==  9 ? invoiceHeader.getEmailStatus() != 2 && settingEditableEmailStatusInv == 1 &&
    		  															  invoiceHeader.getDTODebtor().getDTOCustomerBillingInfo().getSendInvoiceBy() == 2 :  super.isCellEditable(row,col);
  }
	  
  public Class<?> getColumnClass(int col) 
  {
	  // Column 9 holds descriptions, so it is reported as `String`.
	  if (col  == 9)
		  return String.class;
	  else
	  	return super.getColumnClass(col);
  }

  public static class EmailStatusComboBoxCellEditor extends MyComboBoxCellEditor
  {

      public EmailStatusComboBoxCellEditor(JABSComboBox cmbField)
      {
          super(cmbField);
      }

      public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
      {
          // Only a `JABSTable` gets an editor; any other table gets null.
          if(!(table instanceof JABSTable))
              return null;
          // Expects the table model to be an `ABSTableSorter` that wraps an
          // `InvoiceHeaderNoContainerTableModel`; anything else fails the cast.
          ABSTableSorter model = (ABSTableSorter)((JABSTable)table).getModel();
          InvoiceHeaderNoContainerTableModel tableModel =  (InvoiceHeaderNoContainerTableModel)model.getModel();
  		  // The choices offered depend on the status code of the row being edited.
  		  int emailStatus = ((InvoiceHeader)tableModel.getObjectAt(row)).getEmailStatus();
  		  
          ((IABSTableModel)((JABSComboBox)editorComponent).getModel()).setDataArray(EmailStatusComboBox.getEmailStatusListForMaintainInvoiceHeader(emailStatus));
          ((JABSComboBox)editorComponent).setSelectedItem(value);
          // The same combo box is reused for every row, with its list and selection reset on each
          // call.
          return editorComponent;
      }
  }

}
