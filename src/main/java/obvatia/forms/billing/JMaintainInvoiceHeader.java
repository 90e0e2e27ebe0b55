package obvatia.forms.billing;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.JABSPresentationObject;

/** The invoice presentation of the maintain-invoices form (missing): the change-PO dialog has it refresh its lines. */
public abstract class JMaintainInvoiceHeader extends JABSPresentationObject
{
  private static final long serialVersionUID = 1L;

  public JMaintainInvoiceHeader(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
  }

  /** Shows the invoice's lines again. */
  public abstract void refreshLines();
}
