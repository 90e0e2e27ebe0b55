/*
 * Radio buttons choose between all customers and the one customer typed in a customer search
 * field. isAllSelected and getSelectedCustomer expose that choice to the caller, and the grid
 * passed in is repopulated with populate(null) whenever the choice takes effect.
 */
package obvatia.forms.delivery;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.forms.customer.JABSCustomerSearchField;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSTablePanel;
import obvatia.util.ABSResourceBundle;

/** Customer filter of a sort batch grid: all customers, or the one entered; a change shows the grid again. */
public class FilterPanel extends ABSGridBagPanel
{
  private static final long serialVersionUID = 1L;

  private final JRadioButton rbAll;
  private final JRadioButton rbCustomer;
  private final JABSCustomerSearchField srfCustomer;

  public FilterPanel(DTODialogInfo dialogInfo, JABSTablePanel table)
  {
    super(dialogInfo);
    ABSResourceBundle res = ABSResourceBundle.getBundle("SortBatchControl_Res");
    rbAll = new JRadioButton(res.getString("rbAllCustomers"), true);
    rbCustomer = new JRadioButton(res.getString("rbCustomer"));
    // The ButtonGroup keeps exactly one of the two buttons selected, and rbAll starts selected.
    ButtonGroup group = new ButtonGroup();
    group.add(rbAll);
    group.add(rbCustomer);
    srfCustomer = new JABSCustomerSearchField(dialogInfo);
    // Choosing all disables the customer field and repopulates at once. Choosing a customer only
    // enables the field; the grid is refreshed when the field itself fires an action.
    rbAll.addActionListener(e -> {
      disableSearchField();
      table.populate(null);
    });
    rbCustomer.addActionListener(e -> srfCustomer.setEnabled(true));
    srfCustomer.addActionListener(e -> table.populate(null));
    addComponent(rbAll, 1, 1);
    addComponent(rbCustomer, 1, 2);
    addComponent(srfCustomer, 1, 3);
  }

  public boolean isAllSelected()
  {
    return rbAll.isSelected();
  }

  public Customer getSelectedCustomer()
  {
    return srfCustomer.getSelectedCustomer();
  }

  /** The customer field is only open while a customer is chosen. */
  public void disableSearchField()
  {
    // The enabled state follows rbCustomer, so calling this while a customer is chosen leaves the
    // field open.
    srfCustomer.setEnabled(rbCustomer.isSelected());
  }
}
