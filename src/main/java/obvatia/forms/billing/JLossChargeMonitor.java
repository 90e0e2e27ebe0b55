/*
 * Lets the user pick a customer and lists that customer's pending loss charges. An action in the
 * customer search field builds selection criteria from the chosen customer and repopulates the
 * pending-charge table with them.
 */
package obvatia.forms.billing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.forms.customer.JABSCustomerSearchField;
import obvatia.swing.JABSPresentationObject;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

/** The loss-charge monitor: the pending loss charges of the customer entered (Enter loads them), to be cancelled. */
public class JLossChargeMonitor extends JABSPresentationObject
{
  private static final long serialVersionUID = 1L;

  JABSCustomerSearchField srfCustomer;
  PendingLossChargeTable pendingLossChargeTable;

  public JLossChargeMonitor(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
  }

  @Override
  protected void jbInit()
  {
    srfCustomer = new JABSCustomerSearchField(getDialogInfo());
    // The listener refers to pendingLossChargeTable, which is created on the next line. This works
    // because the lambda reads the field only when an action fires, after jbInit has finished.
    srfCustomer.addActionListener(e -> pendingLossChargeTable.populate(getSelectionCriteria()));
    pendingLossChargeTable = new PendingLossChargeTable(this);
    JPanel filter = new JPanel(new FlowLayout(FlowLayout.LEFT));
    filter.add(new JLabel(ABSResourceBundle.getBundle("LossChargeMonitor_Res").getString("lblCustomer")));
    filter.add(srfCustomer);
    setLayout(new BorderLayout());
    add(filter, BorderLayout.NORTH);
    add(pendingLossChargeTable, BorderLayout.CENTER);
  }

  /** The charges of the customer entered (none entered: no condition, nothing is loaded). */
  public SelectionCriteria getSelectionCriteria()
  {
    SelectionCriteria sc = new SelectionCriteria();
    Customer customer = srfCustomer.getSelectedCustomer();
    if (customer != null)
      sc.addCondition("customer", SelectionCriteria.EQUAL, customer, SelectionCriteria.AND);
    return sc;
  }

  @Override
  protected void mapObjectToScreen(PersistentObject po)
  {
  }
}
