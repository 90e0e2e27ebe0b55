/*
 * Dialog that reverses a single payment. The constructor shows the payment's remittance and amount
 * and presets today's date. actionOk checks the date and asks the billing manager to reverse the
 * payment by its ID, with that date and the remark.
 */
package obvatia.forms.billing;

import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.billing.ARTransaction;
import obvatia.forms.ABSSelectionDialog;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSRedisplayField;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

/** Reverses a payment: on the date entered (today at first) a debit with the remark charges its amount again. */
public class ReversePaymentDialog extends ABSSelectionDialog
{
  private static final long serialVersionUID = 1L;

  private transient ABSResourceBundle res;
  private final ARTransaction payment;
  JABSRedisplayField txtPayment;
  JABSDateField dfReversalDate;
  JTextField txtRemark;

  public ReversePaymentDialog(DTODialogInfo dialogInfo, Frame parent, ARTransaction payment)
  {
    super(dialogInfo, parent);
    this.payment = payment;
    // txtPayment and dfReversalDate are not created in this constructor, so they rely on
    // initializeMainPanel having run during the superclass construction. pack then sizes the
    // dialog to the filled fields.
    txtPayment.setText(payment.getRemitIdentification(), String.valueOf(payment.getAmount()));
    dfReversalDate.setDate(new java.util.Date());
    pack();
  }

  @Override
  public void initializeMainPanel() throws Exception
  {
    // res is loaded here, so the messages shown in actionOk depend on this method having run
    // first.
    res = ABSResourceBundle.getBundle("CashApplication_Res");
    mainPanel = new ABSGridBagPanel(getDialogInfo());
    txtPayment = new JABSRedisplayField();
    txtPayment.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    dfReversalDate = new JABSDateField();
    txtRemark = new JTextField(30);
    mainPanel.addComponent(new JLabel(res.getString("lblPayment_Text")), 1, 1);
    mainPanel.addComponent(txtPayment, 1, 2);
    mainPanel.addComponent(new JLabel(res.getString("lblReversalDate_Text")), 2, 1);
    mainPanel.addComponent(dfReversalDate, 2, 2);
    mainPanel.addComponent(new JLabel(res.getString("lblRemark_Text")), 3, 1);
    mainPanel.addComponent(txtRemark, 3, 2);
  }

  @Override
  public boolean actionOk()
  {
    // Without a date, an error message is shown and false is returned before the server is called.
    if (dfReversalDate.getSQLDate() == null)
    {
      JOptionPane.showMessageDialog(this, res.getString("msgReversalDateMandatory"), res.getString("msgError"),
          JOptionPane.ERROR_MESSAGE);
      return false;
    }
    try
    {
      // The remark is passed as typed, and it may be empty.
      ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).reversePayment(payment.getID(),
          dfReversalDate.getSQLDate(), txtRemark.getText());
      return true;
    }
    catch (Exception ex)
    {
      // A server failure is reported through the exception handler and also gives false, just as a
      // missing date does.
      ExceptionHandler.handle(ex);
      return false;
    }
  }
}
