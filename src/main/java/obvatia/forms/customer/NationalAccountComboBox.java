/*
 * Builds a combo box of all national accounts, read once through the customer manager when
 * createComboBox runs, showing each account's code in column 0 and its description in column 1.
 */
package obvatia.forms.customer;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.NationalAccount;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.swing.table.ABSComboTableModel;
import obvatia.util.ExceptionHandler;

/** A combo box of the stored national accounts (code - description). */
public class NationalAccountComboBox extends JABSComboBox
{
  private static final long serialVersionUID = 1L;

  public NationalAccountComboBox(DTODialogInfo dialogInfo, ABSComboTableModel model)
  {
    super(dialogInfo, model);
  }

  public static NationalAccountComboBox createComboBox(DTODialogInfo dialogInfo)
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
        NationalAccount o = (NationalAccount) getObjectAt(row);
        return col == 0 ? o.getCode() : o.getDescription();
      }
    };
    try
    {
      // Null criteria fetch every national account; the list is not reloaded afterwards.
      model.setDataArray(ProxyAppServer.getInstance().getCustomerMgr(dialogInfo).genericGetAll(null, NationalAccount.class));
    }
    catch (Exception ex)
    {
      // A failed load goes to the handler, and the box is still created with the model as it
      // stands.
      ExceptionHandler.handle(ex);
    }
    return new NationalAccountComboBox(dialogInfo, model);
  }
}
