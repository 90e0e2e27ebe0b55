/*
 * Builds a combo box of the reason codes of one dialog code, optionally only the active ones,
 * fetched once through the garment manager into a two-column model.
 */
package obvatia.forms.garment;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.garment.ReasonCode;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.swing.table.ABSComboTableModel;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** A combo box of the reason codes of a dialog (code - description). */
public class ReasonCodeComboBox extends JABSComboBox
{
  private static final long serialVersionUID = 1L;

  public ReasonCodeComboBox(DTODialogInfo dialogInfo, ABSComboTableModel model)
  {
    super(dialogInfo, model);
  }

  /** The reason codes of the dialog, only the active ones when asked. */
  public static ReasonCodeComboBox createComboBox(DTODialogInfo dialogInfo, boolean onlyActive, String dialogCode)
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
        ReasonCode o = (ReasonCode) getObjectAt(row);
        // Column 0 shows the code; any other column shows the description.
        return col == 0 ? o.getCode() : o.getDescription();
      }
    };
    try
    {
      SelectionCriteria sc = new SelectionCriteria();
      sc.addCondition("dialogCode", SelectionCriteria.EQUAL, dialogCode, SelectionCriteria.AND);
      // Both conditions are joined with AND, e.g. onlyActive true gives the codes of this dialog
      // that are also active.
      if (onlyActive)
        sc.addCondition("active", SelectionCriteria.EQUAL, Boolean.TRUE, SelectionCriteria.AND);
      model.setDataArray(ProxyAppServer.getInstance().getGarmentMgr(dialogInfo).genericGetAll(sc, ReasonCode.class));
    }
    catch (Exception ex)
    {
      // On failure the model stays empty and the box is still returned.
      ExceptionHandler.handle(ex);
    }
    return new ReasonCodeComboBox(dialogInfo, model);
  }
}
