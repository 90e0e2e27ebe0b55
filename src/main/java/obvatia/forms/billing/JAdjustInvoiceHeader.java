package obvatia.forms.billing;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.JABSPresentationObject;

/** The invoice presentation of the settlement (adjust-invoice) form (missing): the change-PO dialog has it refresh its lines. */
public abstract class JAdjustInvoiceHeader extends JABSPresentationObject
{
  private static final long serialVersionUID = 1L;

  public JAdjustInvoiceHeader(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
  }

  /** Shows the invoice's lines again. */
  public abstract void refreshLines();
}
