package obvatia.forms.billing;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.billing.ARTransaction;

/** A payment (credit AR transaction) with what of it was applied: date, remittance, amount, applied and unapplied amount. */
public class JPaymentLinkedTransactions extends JLinkedTransactions
{
  private static final long serialVersionUID = 1L;

  public JPaymentLinkedTransactions(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
    lblNumber.setText(res.getString("colRemittance"));
  }

  @Override
  protected String getNumber(ARTransaction t)
  {
    return t.getRemitIdentification();
  }
}
