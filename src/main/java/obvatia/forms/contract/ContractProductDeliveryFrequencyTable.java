/*
 * Shows the delivery frequencies of one contract product as a table the user can tick, and checks
 * customers against the ticked ones. getCollection loads the product's records as row lists of
 * [ID, frequency, selected]. The model shows elements 1 and 2 and writes ticks back into the row.
 * isCompliant scans those same rows, and refreshDeliveryFrequencyCompliancy has the compliancy
 * delegate apply it to every customer, then sets the resulting icon on the title.
 * setContractProduct must come before any load, because getCollection reads the product's ID.
 */
package obvatia.forms.contract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import obvatia.bl.contract.ContractCompliancy;
import obvatia.bl.contract.ContractProduct;
import obvatia.bl.contract.ContractProductDelFreq;
import obvatia.bl.contract.ContractProductDelFreqCompl;
import obvatia.bl.contract.IContractFields;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.ICompliancyField;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

/**
 * The delivery frequencies of a contract product, the allowed ones ticked; rows are [ID, frequency, allowed]. A
 * customer complies when its own delivery frequency of the product is an allowed one; the title shows the compliancy.
 */
public class ContractProductDeliveryFrequencyTable extends JABSTablePanel implements ICompliancyField
{
  private static final long serialVersionUID = 1L;

  private ContractProduct contractProduct;

  public ContractProductDeliveryFrequencyTable(JContractProductDeliveryFrequency parent)
  {
    super(parent.getDialogInfo(), false, 0);
    setTitle(ABSResourceBundle.getBundle("ContractComponents_Res").getString("titleDeliveryFrequencies"));
  }

  public void setContractProduct(ContractProduct contractProduct)
  {
    this.contractProduct = contractProduct;
  }

  @Override
  public Collection getCollection(SelectionCriteria conditions) throws Exception
  {
    SelectionCriteria sc = new SelectionCriteria();
    // The conditions passed in are ignored, and only this product's frequencies are selected.
    sc.addCondition("CONTRACTPRODUCT_ID", SelectionCriteria.EQUAL, contractProduct.getID(), SelectionCriteria.AND);
    List<ArrayList<Object>> rows = new ArrayList<ArrayList<Object>>();
    for (ContractProductDelFreq f : ProxyAppServer.getInstance().getApplicationAccessMgr(getDialogInfo())
        .genericGetAll(sc, ContractProductDelFreq.class))
      rows.add(new ArrayList<Object>(Arrays.asList(f.getID(), f.getDeliveryFrequency(), f.isSelected())));
    return rows;
  }

  /** Shows the compliancy of the customers' delivery frequencies with the allowed ones under the contract's rule. */
  public void refreshDeliveryFrequencyCompliancy(CompliancyDelegate compliancyDelegate, ContractProductDelFreqCompl po)
  {
    boolean allCompliant = compliancyDelegate.checkIfFieldIsCompliantForAllCustomers(this);
    // The rule is looked up by the name from getComponentName. If the contract has no entry for
    // it, -1 goes to calculateCompliancy as the rule.
    ContractCompliancy cc = compliancyDelegate.getContractCompliancy(getComponentName());
    titleLabel.setIcon(CompliancyDelegate.getCompliancyIcon(
        CompliancyDelegate.calculateCompliancy(cc == null ? -1 : cc.getCompliancyRule(), allCompliant)));
  }

  public String getComponentName()
  {
    // This name is the key under which the contract's compliancy entry for this table is found.
    return IContractFields.FIELDS.CPL_DELIVERY.getName();
  }

  public boolean isCompliant(Object customerValue)
  {
    // A value complies only when some row holds an equal frequency and its flag is exactly
    // Boolean.TRUE. For rows [5, 7, true] and [6, 14, false], 7 complies and 14 does not. equals
    // also checks the wrapper type, so a Long 7 does not match an Integer 7.
    for (Object row : tableModel.getDataArray())
      if (((List<?>) row).get(1).equals(customerValue) && Boolean.TRUE.equals(((List<?>) row).get(2)))
        return true;
    return false;
  }

  /**
   * Deleting does nothing here; rows change only by ticking the allowed column.
   */
  @Override
  public void deleteRecord(long id) throws Exception
  {
  }

  @Override
  protected DataEntryFormIC createDataEntryDialog() throws Exception
  {
    // There is no entry dialog, because the table is edited in place.
    return null;
  }

  @Override
  protected IABSTableModel initTableModel()
  {
    ABSResourceBundle res = ABSResourceBundle.getBundle("ContractComponents_Res");
    return new ABSPOTableModel()
    {
      private static final long serialVersionUID = 1L;

      public int getColumnCount()
      {
        return 2;
      }

      @Override
      public String getColumnName(int col)
      {
        return res.getString(col == 0 ? "colDeliveryFrequency" : "colAllowed");
      }

      @Override
      public Class<?> getColumnClass(int col)
      {
        // Boolean as the column class makes the allowed column show as a check box.
        return col == 0 ? Integer.class : Boolean.class;
      }

      @Override
      public boolean isCellEditable(int row, int col)
      {
        // Only the allowed column can be edited; the frequency stays fixed.
        return col == 1;
      }

      public Object getValueAt(int row, int col)
      {
        // Shown column c reads row element c + 1, which skips the ID at index 0.
        return ((List<?>) getObjectAt(row)).get(col + 1);
      }

      // Always writes index 2 whatever col is given. This holds only because column 1 is the only
      // editable one.
      @Override
      @SuppressWarnings("unchecked")
      public void setValueAt(Object value, int row, int col)
      {
        ((List<Object>) getObjectAt(row)).set(2, value);
      }
    };
  }
}
