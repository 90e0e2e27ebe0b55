package obvatia.forms.customer;

import java.awt.Frame;
import java.util.Collection;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.StandardDelivery;
import obvatia.models.customer.StandardDeliveryTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

/** The CPL of a customer: its standard deliveries; a row's dialog shows the standard delivery. */
public class StandardDeliveryTable extends JABSTablePanel
{
  private static final long serialVersionUID = 1L;

  private transient ABSResourceBundle res;
  private Customer customer;
  private boolean activeOnly;
  private int level;
  private boolean openFromContract;

  public StandardDeliveryTable(DTODialogInfo dialogInfo, Frame parentFrame)
  {
    super(dialogInfo, false, 2);
    res = ABSResourceBundle.getBundle("ContractComponents_Res");
    setTitle(res.getString("titleCPL"));
  }

  /** The table filter of the standard deliveries: those of the session's business unit (a contract's shortcut skips it). */
  protected void buFilter()
  {
  }

  /** A customer whose CPL can be shown: one with its currency. */
  public boolean isValidCust(Customer customer)
  {
    return customer != null && customer.getCurrency() != null;
  }

  /** The access level of the rows' dialogs (1: view only). */
  public void setLevel(int level)
  {
    this.level = level;
  }

  /** Opened as a shortcut of a contract form. */
  public void setOpenFromContract(boolean openFromContract)
  {
    this.openFromContract = openFromContract;
  }

  public void setCustomer(boolean activeOnly, Customer customer)
  {
    this.activeOnly = activeOnly;
    this.customer = customer;
  }

  /** Shows the customer's standard deliveries, only the active ones when asked. */
  public void populate(Customer customer, boolean activeOnly)
  {
    setCustomer(activeOnly, customer);
    populate();
  }

  @Override
  public Collection getCollection(SelectionCriteria sc) throws Exception
  {
    buFilter();
    return customer == null ? null
        : ProxyAppServer.getInstance().getContractMgr(getDialogInfo()).getAllStandardDeliverysPerCustomer(customer.getID(), activeOnly);
  }

  /** Opens the dialog of the only row in the mode. */
  public void openSingleCPLDialog(int mode, StandardDeliveryTableModel model) throws Exception
  {
    if (model.getRowCount() != 1)
      return;
    table.setRowSelectionInterval(0, 0);
    openDialog(level == 1 ? JABSPresentationObjectGeneric.MODE_VIEW : mode);
  }

  @Override
  protected IABSTableModel initTableModel()
  {
    return new StandardDeliveryTableModel();
  }

  @Override
  protected DataEntryFormIC createDataEntryDialog() throws Exception
  {
    JDataEntryDialog dialog = new JDataEntryDialog(getDialogInfo(), level, tableModel)
    {
      private static final long serialVersionUID = 1L;

      @Override
      protected JABSPresentationObjectGeneric createPresentationObject()
      {
        return new JABSPresentationObject(getDialogInfo())
        {
          private static final long serialVersionUID = 1L;

          private JABSRedisplayField txtStandardDelivery;

          @Override
          protected void jbInit()
          {
            txtStandardDelivery = new JABSRedisplayField();
            add(txtStandardDelivery);
          }

          @Override
          protected void mapObjectToScreen(PersistentObject po)
          {
            StandardDelivery sd = (StandardDelivery) po;
            if (sd != null)
              txtStandardDelivery.setText(String.valueOf(sd.getNumber()), sd.getDescription());
          }

          @Override
          public PersistentObject load(long id) throws Exception
          {
            return ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericLoad(id, StandardDelivery.class);
          }
        };
      }
    };
    dialog.setTitleForm(res.getString("titleCPL") + (openFromContract ? " - " + customer.getNumber() : ""));
    return dialog;
  }

  @Override
  public void deleteRecord(long id) throws Exception
  {
  }
}
