package obvatia.ts.search;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.delivery.ContainerType;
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
 * Dialog to choose a container type.
 */
public class DialogFindContainerType extends DialogFind
{
  private static final long serialVersionUID = 1L;

  public DialogFindContainerType(DTODialogInfo dialogInfo, Frame parent)
  {
    super(dialogInfo, parent, 255);
    setTitleDialog(ABSResourceBundle.getBundle("TSGeneral_Res").getString("Find_Container_Type"));
  }

  protected List getDataArrayForSelection(SelectionCriteria sc) throws Exception
  {
    return ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).genericGetAll(sc, ContainerType.class);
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
      ContainerType o = (ContainerType) getObjectAt(row);
      return column == 0 ? o.getCode() : o.getDescription();
    }
  }
}
