package obvatia.forms.billing;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;

/** The invoice dialog of the settlement (adjust-invoice) form (missing): the change-PO dialog calls back into it. */
public abstract class AdjustInvoiceHeaderDialog extends JDataEntryDialog
{
  private static final long serialVersionUID = 1L;

  public AdjustInvoiceHeaderDialog(DTODialogInfo dialogInfo, int accessLevel, IABSTableModel tableModel)
  {
    super(dialogInfo, accessLevel, tableModel);
  }

  /** The change-PO dialog it opened has finished. */
  public abstract void destroyChangePurchaseOrderDialog();
}
