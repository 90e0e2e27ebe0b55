/*
 * A combo box of customer clusters showing code and description. It keeps its model so refresh can
 * reload all clusters from the customer manager at any time. The factory builds the model, wraps
 * it in the box and calls refresh once.
 */
package obvatia.forms.customer;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Cluster;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.swing.table.ABSComboTableModel;
import obvatia.util.ExceptionHandler;

/** A combo box of the stored customer clusters (code - description). */
public class ClusterComboBox extends JABSComboBox
{
  private static final long serialVersionUID = 1L;

  /**
   * Kept so that refresh can replace the rows after construction.
   */
  private final ABSComboTableModel model;

  public ClusterComboBox(DTODialogInfo dialogInfo, ABSComboTableModel model)
  {
    super(dialogInfo, model);
    this.model = model;
  }

  public static ClusterComboBox createComboBox(DTODialogInfo dialogInfo)
  {
    ABSComboTableModel model = new ABSComboTableModel()
    {
      private static final long serialVersionUID = 1L;

      public int getColumnCount()
      {
        return 2;
      }

      public Object getValueAt(int row, int col)
      {
        Cluster o = (Cluster) getObjectAt(row);
        return col == 0 ? o.getCode() : o.getDescription();
      }
    };
    ClusterComboBox combo = new ClusterComboBox(dialogInfo, model);
    // The load happens after construction because refresh reads the dialog info through the box's
    // getDialogInfo.
    combo.refresh();
    return combo;
  }

  /** Loads the clusters again. */
  public void refresh()
  {
    try
    {
      // If the load fails, the error is reported and the rows from before the call remain.
      model.setDataArray(ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericGetAll(null, Cluster.class));
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }
}
