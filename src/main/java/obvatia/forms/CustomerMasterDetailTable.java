/*
 * Shows, in a table panel, the objects of the customer picked in a header search field, optionally
 * only the active ones. Changing the customer or ticking the check box calls populate().
 * populate() stores the customer as the parent object and hands it and the check box state to the
 * subclass's populate(customer, onlyShowActive). It then refreshes the toolbar, whose Add button
 * needs full access and a parent object. configureTable drops the columns the model marks as
 * hidden.
 */
package obvatia.forms;

import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.forms.customer.JABSCustomerSearchField;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** A table panel of one customer's objects: the customer is entered in the search field above the grid. */
public abstract class CustomerMasterDetailTable extends JABSTablePanel
{
  private static final long serialVersionUID = 1L;

  protected JABSCustomerSearchField srfCustomer;
  protected JCheckBox cbOnlyShowActive;

  public CustomerMasterDetailTable(DTODialogInfo dialogInfo, Frame parent)
  {
    super(dialogInfo, true, 111);
  }

  @Override
  protected void createHeaderPanel()
  {
    ABSResourceBundle res = ABSResourceBundle.getBundle("Customer_Res");
    srfCustomer = new JABSCustomerSearchField(getDialogInfo());
    cbOnlyShowActive = new JCheckBox(res.getString("lblOnlyShowActive"));
    srfCustomer.addActionListener(e -> populate());
    cbOnlyShowActive.addActionListener(e -> populate());
    headerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JLabel label = new JLabel(res.getString("lblCustomer"));
    label.setLabelFor(srfCustomer);
    headerPanel.add(label);
    headerPanel.add(srfCustomer);
    headerPanel.add(cbOnlyShowActive);
  }

  /** Hides the columns the model says not to show. */
  @Override
  protected void configureTable()
  {
    // Columns are removed from the last one backwards: removing column 0 of three first would
    // shift the old column 1 to index 0, and it would be skipped. The model index is checked
    // because view and model indexes differ once columns are gone.
    for (int i = table.getColumnCount() - 1; i >= 0; i--)
      if (!isColumnSuposeToShow(table.getColumnModel().getColumn(i).getModelIndex()))
        table.removeColumn(table.getColumnModel().getColumn(i));
  }

  /** Shows the objects of the customer in the search field. */
  @Override
  public void populate()
  {
    Customer customer = srfCustomer.getSelectedCustomer();
    // The parent object is set before the data and toolbar are refreshed, so doEnableAddButton
    // sees the current customer; with no customer chosen it is null.
    setParentObject(customer);
    populate(customer, cbOnlyShowActive.isSelected());
    refreshToolbar();
  }

  /** Shows the customer's objects (none without a customer). */
  protected abstract void populate(Customer customer, boolean onlyShowActive);

  @Override
  protected void refreshToolbar()
  {
    super.refreshToolbar();
    // Runs after the base refresh so the Add button's state here is the final one.
    enableDisableToolbarButtons();
  }

  /** Adding needs a customer. */
  protected boolean doEnableAddButton()
  {
    // Full access but no customer chosen gives false, so nothing can be added without a customer.
    return hasFullAccess() && getParentObject() != null;
  }

  protected void enableDisableToolbarButtons()
  {
    btnAdd.setEnabled(doEnableAddButton());
  }

  public boolean isColumnSuposeToShow(int columnIndex)
  {
    // Expects tableModel to be an ABSPOTableModel; any other model fails with a
    // ClassCastException.
    return ((ABSPOTableModel) tableModel).isColumnSuposeToShow(columnIndex);
  }
}
