/*
 * Wraps the wearers presentation in a data-entry panel whose key field is a customer search field
 * placed first in the toolbar. Pressing enter in that field, or calling setSelectedCustomer,
 * reloads the customer through the customer manager and hands it to both the search field and the
 * presentation, which then lists that customer's wearers.
 */
package obvatia.forms.garment;

import javax.swing.JFrame;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.forms.customer.JABSCustomerSearchField;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JDataEntryPanel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

/** The wearers of a customer: the customer's number is the key field, the wearers presentation lists its wearers. */
public class WearerForm extends JDataEntryPanel<PersistentObject>
{
  private static final long serialVersionUID = 1L;

  protected JWearers presentation;
  protected JABSCustomerSearchField srfCustomer;

  public WearerForm(DTODialogInfo dialogInfo, int accessLevel, JFrame parentFrame)
  {
    super(dialogInfo, accessLevel, parentFrame, ABSResourceBundle.getBundle("ContractComponents_Res").getString("titleWearers"),
        false);
  }

  @Override
  protected JABSPresentationObject createPresentationObject()
  {
    presentation = new JWearers(getDialogInfo(), getAccessLevel());
    // prepareSrfCustomer runs here, so the search field exists as soon as the presentation is
    // created.
    presentation.setParentPresentationObject(this);
    prepareSrfCustomer();
    return presentation;
  }

  /** Puts the customer key field before the toolbar's buttons. */
  protected void prepareSrfCustomer()
  {
    srfCustomer = new JABSCustomerSearchField(getDialogInfo());
    srfCustomer.addActionListener(e -> actionEnterPressed());
    toolBar.add(srfCustomer, 0);
  }

  /** Shows the wearers of the customer in the mode; false when the customer can't be loaded. */
  public boolean setSelectedCustomer(Customer customer, boolean askToSave, int mode)
  {
    try
    {
      // The customer is reloaded by ID rather than used as passed, so the field and the
      // presentation get the server's copy.
      Customer loaded = ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).getCustomerInfo(customer.getID());
      srfCustomer.setPersistentObject(loaded);
      presentation.setCurrentObject(loaded);
      // The mode is set only after the customer is in place; if loading fails, the mode stays as
      // it was.
      setMode(mode);
      return true;
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
      return false;
    }
  }

  @Override
  protected void actionEnterPressed()
  {
    Customer customer = srfCustomer.getSelectedCustomer();
    // Nothing happens when no customer is selected; otherwise the current mode is kept.
    if (customer != null)
      setSelectedCustomer(customer, true, getMode());
  }

  @Override
  public void firstKeyFieldGetFocus()
  {
    srfCustomer.requestFocusInWindow();
  }

  @Override
  public void enableKeyFields()
  {
    srfCustomer.setEnabled(true);
  }

  @Override
  public void firstModifiableFieldGetFocus()
  {
  }
}
