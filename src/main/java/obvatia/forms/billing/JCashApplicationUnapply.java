package obvatia.forms.billing;

import java.awt.BorderLayout;

import javax.swing.JButton;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

/** An applied payment with its Unapply button: what cash application applied of it is open again. */
public class JCashApplicationUnapply extends JPaymentLinkedTransactions
{
  private static final long serialVersionUID = 1L;

  JButton btnUnapply;

  public JCashApplicationUnapply(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
    btnUnapply = new JButton(ABSResourceBundle.getBundle("CashApplicationUnapply_Res").getString("btnUnapply_Text"));
    btnUnapply.addActionListener(e -> actionUnapply());
    add(btnUnapply, BorderLayout.SOUTH);
  }

  /** Unapplies the payment and shows it again. */
  void actionUnapply()
  {
    try
    {
      ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).unapplyPayment(getCurrentObject().getID());
      setCurrentObject(load(getCurrentObject().getID()));
      btnUnapply.setEnabled(false);
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }
}
