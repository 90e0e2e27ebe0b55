package obvatia.ts.search;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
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
 * Dialog to choose a consumption (distribution) point of the department.
 */
public class DialogFindConsumptionPoint extends DialogFind
{
  private static final long serialVersionUID = 1L;

  private transient Department department;

  public DialogFindConsumptionPoint(DTODialogInfo dialogInfo, Frame parent, Department department)
  {
    super(dialogInfo, parent, 255);
    this.department = department;
    setTitleDialog(ABSResourceBundle.getBundle("TSGeneral_Res").getString("Find_Consumption_Point"));
  }

  protected List getDataArrayForSelection(SelectionCriteria sc) throws Exception
  {
    sc.addCondition("department_id", 1, Long.valueOf(department == null ? -1 : department.getID()), 9);
    return ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericGetAll(sc, DistributionPoint.class);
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
      DistributionPoint o = (DistributionPoint) getObjectAt(row);
      return column == 0 ? o.getDistributionPointNumber() : o.getDescription();
    }
  }
}
