package obvatia.forms.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerBillingInfo;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryPanel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

/**
 * Screen for Customer Financial Details form
 */
public class CustomerFinancialDetailsForm extends JDataEntryPanel
{
  private transient ABSResourceBundle resCustomerFinDetails = ABSResourceBundle.getBundle("CustomerFinDetails_Res");
  JCustomerFinancialDetails presentation;
  private boolean dialogInvoicesOpenned;
  private boolean dialogPaymentsOpenned;
  private boolean dialogUnsetlledOpenned;
  private boolean dialogViewInvoiceOpenned;
  private Customer mainCustomer;
  private ArrayList custInfo;


  public CustomerFinancialDetailsForm(DTODialogInfo dialogInfo, Frame f)
  {
    this(dialogInfo, 0, f);
    dialogInvoicesOpenned = false;
    dialogPaymentsOpenned = false;
    dialogUnsetlledOpenned = false;
    dialogViewInvoiceOpenned = false;
    mainCustomer = null;
    //cached information of the main customer
    custInfo = null;
  }

  public CustomerFinancialDetailsForm(DTODialogInfo dialogInfo, int accessType, Frame f)
  {
    super(dialogInfo, accessType, f, "", false);
    this.setTitle(resCustomerFinDetails.getString("Title"));
    this.actionModify();
    this.setMode(2);

    dialogInvoicesOpenned = false;
    dialogPaymentsOpenned = false;
    dialogUnsetlledOpenned = false;
    dialogViewInvoiceOpenned = false;
    mainCustomer = null;
  }

 /**
  * Creates new customer financial details presentation object
  * @return JABSPresentationObject - new customer financial details presentation object
  */
  protected JABSPresentationObject createPresentationObject()
  {
    presentation = new JCustomerFinancialDetails(getDialogInfo());
    presentation.setParentPresentationObject(this);

    presentation.srfCustomer.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
          if ("enterPressed".equals(e.getActionCommand()) ||
              "focusLost".equals(e.getActionCommand()) ||
               //enter from list select (double click)
              "returnToField".equals(e.getActionCommand()))
          {
              actionEnterPressed();
          }
      }});
    return presentation;
  }

  /**
   * Loads all information regarding the selected customer
   */
  protected void actionEnterPressed() {
    try
    {
      PersistentObject po = presentation.srfCustomer.getSelectedCustomer();

      if(po == null) //in the case in which the user writes a wrong value in the search field
      {
        presentation.clearAllFields();
        presentation.setCurrentObject(null);
        mainCustomer = null;
        return;
      }
      //when the same customer is entered again, the cached information is reused
      //instead of loading it again
      if ((mainCustomer != null && po.getID() != mainCustomer.getID()) || mainCustomer == null)
      {
        if (mainCustomer != null && po.getID() != mainCustomer.getID())
          presentation.clearTableFields();

        custInfo = ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).getCustomerInfoForCFD(po.getID());
      }
      if (custInfo != null)
      {
        mainCustomer = (Customer)custInfo.get(0);
        CustomerBillingInfo customerBillingInfo = mainCustomer.getDebtor().getCustomerBillingInfo();

        //when the customer is its own debtor, attach the debtor's billing info to it
        if (mainCustomer.getDebtor().getID() == mainCustomer.getID())
        {
          CustomerBillingInfo cbi = (CustomerBillingInfo)customerBillingInfo;
          mainCustomer.setCustomerBillingInfo(cbi);
        }

        //set the right customer in the CustomerBillingInfo object
        ((CustomerBillingInfo)customerBillingInfo).setCustomer(mainCustomer);

        presentation.setCurrentObject((PersistentObject)(Object)customerBillingInfo);
        checkDebtorOrHugeCustomer();
        actionAfterLoad();
        //fill credit history fields after the information was loaded
        PersistentObject po2 = (PersistentObject)custInfo.get(1);
        presentation.fillCreditHistoryFields((PersistentObject)po2);
      }
    }
    catch (Exception e)
    {
      ExceptionHandler.handle(e, resCustomerFinDetails.getString("msgCustomer_not_found_"), true);
      presentation.clearAllFields();
    }
  }

  /**
   * Checks whether the debtor is a huge debtor with an active delivery customer
   * and passes the result to the transaction tables
   */
  private void checkDebtorOrHugeCustomer()
  {
    try
    {
      boolean isArTransHugeDebtorWithActiveDelCustomer = ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).isArTransHugeDebtorWithActiveDelCustomer(mainCustomer.getID());
      presentation.invoicesChargesTable.isArTransHugeDebtorWithActiveDelCustomer = isArTransHugeDebtorWithActiveDelCustomer;
      presentation.paymentsTable.isArTransHugeDebtorWithActiveDelCustomer = isArTransHugeDebtorWithActiveDelCustomer;
      presentation.allTransactionsTable.isArTransHugeDebtorWithActiveDelCustomer = isArTransHugeDebtorWithActiveDelCustomer;
    }
    catch (Exception ex)
    {
      ExceptionHandler.handleWithLogOnly(ex, ex.getMessage());
    }
  }

  /**
   * Selects the default value of the customer search field
   */
  public void firstKeyFieldGetFocus()  {
	  presentation.srfCustomer.selectDefaultValue();
  }

  /**
   * Enables the customer search field
   */
  public void enableKeyFields() {
  	presentation.srfCustomer.setEnabled(true);
  }

  /**
   * Moves to first field in insert/modify modes
   */
  public void firstModifiableFieldGetFocus() {
  }

  /**
   * gets the table of the selected tab of the screen
   * @return JABSTablePanel
   */
  public JABSTablePanel getTableToExport()
  {
    if (presentation.mainPanel.getSelectedIndex() == 0)
      return presentation.invoicesChargesTable;
    else if (presentation.mainPanel.getSelectedIndex() == 1)
      return presentation.paymentsTable;
    else if (presentation.mainPanel.getSelectedIndex() == 2)
      return presentation.allTransactionsTable;
    else if (presentation.mainPanel.getSelectedIndex() == 4)
      return presentation.unsettledInvoicesTable;
    else if (presentation.mainPanel.getSelectedIndex() == 5)
      return presentation.statementsTable;
    else if (presentation.mainPanel.getSelectedIndex() == 6)
      return presentation.deltoCustomersTable;
    else
      return null;
  }

  /**
   * Disable the customer selection while one of the dependent dialogs is open
   * @param enabled whether the customer selection should be enabled
   * @param dialogType the dialog that is opened or closed
   */
  public void setCustomerSelectionEnabled(boolean enabled, int dialogType)
  {
    if (presentation != null)
    {
      switch (dialogType)
      {
        case 1:
          dialogInvoicesOpenned = !enabled;
        break;
        case 2:
          dialogPaymentsOpenned = !enabled;
        break;
        case 3:
          dialogUnsetlledOpenned = !enabled;
        break;
        case 4:
          dialogViewInvoiceOpenned = !enabled;
        break;
      }

      //the customer selection is enabled again only when none of the dialogs is open
      if (!enabled || ((enabled && !dialogInvoicesOpenned && !dialogPaymentsOpenned
        && !dialogUnsetlledOpenned && !dialogViewInvoiceOpenned)))
      {
        presentation.srfCustomer.setEnabled(enabled);
        presentation.txtCustomerSearch.setEnabled(enabled);
        presentation.btnFindByInvoice.setEnabled(enabled);
      }
    }



  }
}
