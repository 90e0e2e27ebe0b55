/*
 * Builds a combo box of all chains showing code and description. The factory loads the chains into
 * the model before the box is made. A failed load therefore still yields a box.
 */
package obvatia.forms.customer;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Chain;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.swing.table.ABSComboTableModel;
import obvatia.util.ExceptionHandler;

/** A combo box of the stored chains (code - description). */
public class ChainComboBox extends JABSComboBox
{
  private static final long serialVersionUID = 1L;

  public ChainComboBox(DTODialogInfo dialogInfo, ABSComboTableModel model)
  {
    super(dialogInfo, model);
  }

  public static ChainComboBox createComboBox(DTODialogInfo dialogInfo)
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
        Chain o = (Chain) getObjectAt(row);
        return col == 0 ? o.getCode() : o.getDescription();
      }
    };
    try
    {
      // Loaded once, without criteria, and there is no refresh. On failure the error is reported
      // and the box is returned without these rows.
      model.setDataArray(ProxyAppServer.getInstance().getCustomerMgr(dialogInfo).genericGetAll(null, Chain.class));
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
    return new ChainComboBox(dialogInfo, model);
  }
}
