/*
 * Edits a contract's quantity-control flags for wearers and CPL, and per-customer settings in a
 * table. mapObjectToScreen ticks the two boxes from a ContractComponentQtyCtrl, then points the
 * customer table at its contract and populates it. mapScreenToObject copies the boxes back. store
 * sends the current object together with the table's rows in one contract-manager call, so
 * customer settings and flags are saved together.
 */
package obvatia.forms.contract;

import java.awt.BorderLayout;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.contract.ContractComponentQtyCtrl;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSPresentationObject;
import obvatia.util.ABSResourceBundle;

/** The quantity controls of a contract (wearers, CPL) and, per contract customer, its own. */
public class JContractComponentsQuantityControl extends JABSPresentationObject
{
  private static final long serialVersionUID = 1L;

  private JABSCheckBox cbWearerQtyControl;
  private JABSCheckBox cbCplQtyControl;
  private ContractCustomersForQuantityControlTable customersTable;

  public JContractComponentsQuantityControl(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
  }

  @Override
  protected void jbInit()
  {
    ABSResourceBundle res = ABSResourceBundle.getBundle("ContractComponents_Res");
    cbWearerQtyControl = new JABSCheckBox(res.getString("cbWearerQtyControl"));
    cbCplQtyControl = new JABSCheckBox(res.getString("cbCplQtyControl"));
    ABSGridBagPanel header = new ABSGridBagPanel(getDialogInfo());
    header.addComponent(cbWearerQtyControl, 1, 1);
    header.addComponent(cbCplQtyControl, 2, 1);
    // The table is given this form as its parent.
    customersTable = new ContractCustomersForQuantityControlTable(this);
    setLayout(new BorderLayout());
    add(header, BorderLayout.NORTH);
    add(customersTable, BorderLayout.CENTER);
  }

  @Override
  protected void mapObjectToScreen(PersistentObject po)
  {
    ContractComponentQtyCtrl qtyCtrl = (ContractComponentQtyCtrl) po;
    cbWearerQtyControl.setSelected(qtyCtrl.isWearerQtyControl());
    cbCplQtyControl.setSelected(qtyCtrl.isCplQtyControl());
    // The contract must be set before populate, which loads that contract's customers.
    customersTable.setContract(qtyCtrl.getContract());
    customersTable.populate();
  }

  @Override
  protected void mapScreenToObject(PersistentObject po)
  {
    ContractComponentQtyCtrl qtyCtrl = (ContractComponentQtyCtrl) po;
    qtyCtrl.setWearerQtyControl(cbWearerQtyControl.isSelected());
    // Only the two flags are copied here; the customer rows go to the server straight from the
    // table in store.
    qtyCtrl.setCplQtyControl(cbCplQtyControl.isSelected());
  }

  /** Stores the contract's quantity controls with those of its customers. */
  @Override
  public void store() throws Exception
  {
    // The table's data array is passed as it is, so the server gets exactly the rows the table
    // holds at that moment.
    ProxyAppServer.getInstance().getContractMgr(getDialogInfo()).updateContractComponentQtyCtrl(
        (ContractComponentQtyCtrl) getCurrentObject(), customersTable.getTableModel().getDataArray());
  }
}
