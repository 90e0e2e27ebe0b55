/*
 * Builds a two-column combo box of tax groups, with code and description. The box loads them from
 * the billing manager once, when it is built. The factory supplies the model that maps each tax
 * group to its two columns, and the constructor fills that model. The box can also read the
 * TAXDEFINITION setting to tell whether taxes follow the EU rule.
 */
package obvatia.forms.billing;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.billing.TaxGroup;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ExceptionHandler;

/** A combo box of all tax groups (code - description). */
public class TaxGroupComboBox extends JABSComboBox
{
  private static final long serialVersionUID = 1L;

  private TaxGroupComboBox(DTODialogInfo dialogInfo, ABSPOTableModel model)
  {
    super(dialogInfo, model);
    try
    {
      // Loaded once, without criteria, and there is no refresh, so tax groups stored later appear
      // only in a newly built box.
      model.setDataArray(ProxyAppServer.getInstance().getBillingMgr(dialogInfo).genericGetAll(null, TaxGroup.class));
    }
    catch (Exception ex)
    {
      // The box is still built when the load fails, but setDataArray is skipped, so the model
      // stays as the factory made it.
      ExceptionHandler.handle(ex);
    }
  }

  public static TaxGroupComboBox createComboBox(DTODialogInfo dialogInfo)
  {
    return new TaxGroupComboBox(dialogInfo, new ABSPOTableModel()
    {
      private static final long serialVersionUID = 1L;

      public int getColumnCount()
      {
        return 2;
      }

      public Object getValueAt(int row, int col)
      {
        TaxGroup tg = (TaxGroup) getObjectAt(row);
        // Column 0 gives the code, and any other column gives the description.
        return col == 0 ? tg.getCode() : tg.getDescription();
      }
    });
  }

  /** Whether taxes are defined the EU way (system setting TAXDEFINITION "EU"). */
  public boolean hasTaxDefinitionEU()
  {
    // Calling equals on the literal means a null setting gives false instead of throwing. Any
    // value other than exactly "EU" also gives false.
    return "EU".equals(ProxyAppServer.getInstance().getStringSettingValue("TAXDEFINITION"));
  }
}
