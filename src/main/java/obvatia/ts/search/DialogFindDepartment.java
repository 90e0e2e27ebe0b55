package obvatia.ts.search;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.DialogFind;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.awt.Frame;
import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Dialog to choose a department of the customer.
 */
public class DialogFindDepartment extends DialogFind
{
  private static final long serialVersionUID = 1L;

  private transient Customer customer;

  public DialogFindDepartment(DTODialogInfo dialogInfo, Frame parent)
  {
    super(dialogInfo, parent, 255);
    setTitleDialog(ABSResourceBundle.getBundle("TSGeneral_Res").getString("Find_Department"));
  }

  public void setCustomer(Customer customer)
  {
    this.customer = customer;
  }

  protected List getDataArrayForSelection(SelectionCriteria sc) throws Exception
  {
    sc.addCondition("customer_id", 1, Long.valueOf(customer == null ? -1 : customer.getID()), 9);
    return ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericGetAll(sc, Department.class);
  }

  protected IABSTableModel createTableModel()
  {
    return new Model();
  }

  protected TableColumnModel createTableColumnModel()
  {
    TableColumnModel tcm = new DefaultTableColumnModel();
    tcm.addColumn(new TableColumn(0, 150));
    tcm.addColumn(new TableColumn(1, 400));
    return tcm;
  }

  /** Rows: code, description. */
  private static class Model extends ABSPOTableModel
  {
    private static final long serialVersionUID = 1L;

    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSGeneral_Res");

    public int getColumnCount()
    {
      return 2;
    }

    public String getColumnName(int column)
    {
      return res.getString(column == 0 ? "Code" : "Description");
    }

    public Object getValueAt(int row, int column)
    {
      Department o = (Department) getObjectAt(row);
      return column == 0 ? o.getNumber() : o.getDescription();
    }
  }
}
