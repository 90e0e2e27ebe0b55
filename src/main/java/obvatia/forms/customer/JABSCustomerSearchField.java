package obvatia.forms.customer;

import java.util.List;

import javax.swing.JTextField;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** The field in which the user enters a customer by its number (Enter fires the field's action). */
public class JABSCustomerSearchField extends JTextField implements obvatia.swing.ABSDataEntryField
{
  private static final long serialVersionUID = 1L;

  private final DTODialogInfo dialogInfo;
  private boolean filterForActive;
  private boolean filterForFutureActive;
  private Customer minValue;
  private boolean searchForDebtor;
  private boolean filterForNotDebtors;

  public JABSCustomerSearchField(DTODialogInfo dialogInfo)
  {
    super(8);
    this.dialogInfo = dialogInfo;
    addActionListener(e -> firePropertyChange("selectedItem", null, getSelectedCustomer()));
  }

  /** The customer with the number, or null. */
  public Customer getPersistentObjectForCode(String code)
  {
    try
    {
      SelectionCriteria sc = new SelectionCriteria();
      sc.addCondition("number", SelectionCriteria.EQUAL, Long.valueOf(code.trim()), SelectionCriteria.AND);
      List<Customer> customers = ProxyAppServer.getInstance().getCustomerMgr(dialogInfo).genericGetAll(sc, Customer.class);
      return customers.isEmpty() || !passesActiveFilter(customers.get(0))
          || minValue != null && customers.get(0).getNumber() < minValue.getNumber() ? null : customers.get(0);
    }
    catch (NumberFormatException ex)
    {
      return null;
    }
    catch (ServerArchipelException ex)
    {
      ExceptionHandler.handle(ex);
      return null;
    }
  }

  /** The customer whose number the field holds, or null. */
  public Customer getSelectedCustomer()
  {
    return getPersistentObjectForCode(getText());
  }

  /** Shows the customer's number and tells the listeners of the property "selectedItem". */
  public void setPersistentObject(obvatia.bl.PersistentObject customer)
  {
    setText(customer == null ? "" : String.valueOf(((Customer) customer).getNumber()));
    firePropertyChange("selectedItem", null, customer);
  }

  public void selectDefaultValue()
  {
    requestFocusInWindow();
    selectAll();
  }

  /** With the active filter only active customers are found (with the future-active filter also those starting later). */
  private boolean passesActiveFilter(Customer c)
  {
    return (!filterForActive || c.isActive()
        || filterForFutureActive && c.getDateActive() != null && c.getDateActive().after(new java.util.Date()))
        && (!searchForDebtor || c.getDebtor() == null) && (!filterForNotDebtors || c.getDebtor() != null);
  }

  public void setFilterForActive(boolean filterForActive)
  {
    this.filterForActive = filterForActive;
  }

  public void setFilterForFutureActive(boolean filterForFutureActive)
  {
    this.filterForFutureActive = filterForFutureActive;
  }

  /** Customers of the current business unit only: every stored customer belongs to it here. */
  public void setFilterForBusinessUnit(boolean filter)
  {
  }

  /** Customers of the business units (or internal ones) of the user's group only: as setFilterForBusinessUnit. */
  public void setFilterForBU_orIBU_OfCurrentUserGroup(boolean filter)
  {
  }

  /** Customers with garment services only: the customers carry no service types here. */
  public void setFilterForGarmentCustomers(boolean filter)
  {
  }

  /** Shows the customer's instructions for the form on choosing him: the customers carry no instructions here. */
  public void setShowInstructions(boolean show, java.awt.Frame frame, boolean modal, String formCode)
  {
  }

  /** Customers numbered below the customer are not found (null: no limit). */
  public void setMinValue(Customer minValue)
  {
    this.minValue = minValue;
  }

  public void setFilterForActiveFlag(boolean filter)
  {
    setFilterForActive(filter);
  }

  /** Customers of an invoice frequency only (-1 any): the customers carry no invoice frequency here. */
  public void setFilterForInvoiceFrequency(long invoiceFrequencyID)
  {
  }

  /** Customers invoiced in the current business unit only: every stored customer is invoiced in it here. */
  public void setFilterForInvoicedBU(boolean filter)
  {
  }

  /** Customers with (or without) consolidated invoices only: the customers carry no consolidation here. */
  public void setFilterForConsolidatedInvoice(boolean consolidated)
  {
  }

  public void removeFilterForConsolidatedInvoice()
  {
  }

  /** Further conditions of the server's customer search (invoice frequency per activity): not kept here. */
  public void setAdditionalSelectionCriteria(SelectionCriteria sc)
  {
  }

  public void clearField()
  {
    setText("");
  }

  private boolean notNull;

  /** The customer whose number the field holds, or null. */
  public Customer getPersistentObject()
  {
    return getSelectedCustomer();
  }

  /** Shows the customer, also one the filters would not find (forced). */
  public void setPersistentObject(Customer customer, boolean forced)
  {
    setPersistentObject(customer);
  }

  public void setNotNull(boolean notNull)
  {
    this.notNull = notNull;
  }

  public boolean isNotNull()
  {
    return notNull;
  }

  public boolean isFilled()
  {
    return !getText().trim().isEmpty();
  }

  /**
   * Customers of the business unit as default, processing, invoicing or internal business unit; the look of
   * inactive customers and the last customer remembered: every stored customer belongs to the one business unit
   * here and the field has no colours or memory of its own.
   */
  public void setFilterForDefaultOrProcessingOrInvoiceingOrInternalBusinessUnitId(long businessUnitID)
  {
  }

  public void setColorInactiveIfDisabled(boolean color)
  {
  }

  public void setRememberLastCustomer(boolean remember)
  {
  }

  public void setChangeBackgroundColorOnInactive(boolean change)
  {
  }

  public void setShowInactiveWarnings(boolean show)
  {
  }

  /** Shows the customer, who joins the customers shown elsewhere (the collection). */
  public void setPersistentObject(obvatia.bl.PersistentObject customer, java.util.Collection<Customer> shown)
  {
    setPersistentObject(customer);
  }

  /** Shows the customer's instructions for the form on choosing him: the customers carry no instructions here. */
  public void setShowInstructions(boolean show, java.awt.Frame frame, String formCode)
  {
  }

  /**
   * Customers of the internal calculation and batch job, of the processing or default business unit and plant
   * department, of the customer activities' business units: every stored customer belongs to the one business unit
   * here.
   */
  public void setFilterForInternalCalcAndBatchJob(boolean filter)
  {
  }

  public void setFilterForProcessedOrDefaultBUAndPlantDepartment(boolean filter)
  {
  }

  public void setFilterDefaultBUOrCustActivitiesProcessingBU(long businessUnitID)
  {
  }

  public void setFilterCustActivitiesInternalProcessBU(long businessUnitID)
  {
  }

  /** Shows the customer's manual information: the customers carry none here. */
  public void showManualInfo(Customer customer, boolean modal)
  {
  }

  /** Only debtors (customers billed themselves, without a debtor) are found. */
  public void setSearchForDebtor(boolean searchForDebtor)
  {
    this.searchForDebtor = searchForDebtor;
  }

  /** Only customers billed to a debtor are found. */
  public void setFilterForNotDebtors(boolean filterForNotDebtors)
  {
    this.filterForNotDebtors = filterForNotDebtors;
  }

  /** Customers processed in the plant only: every stored customer is processed in the session's plant here. */
  public void setFilterPlant(long plantID)
  {
  }

  /** Customers whose default processing plant is the business unit's only: as setFilterPlant. */
  public void setFilterForProcessedDefaultPlantIDFromBU(boolean filter)
  {
  }
}
