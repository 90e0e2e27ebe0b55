/*
 * Shows one AR transaction read-only in five labelled rows of a grid-bag panel. load fetches the
 * transaction from the billing manager by ID, and mapObjectToScreen fills the fields from it. The
 * number row's text comes from the overridable getNumber, and its label is kept in lblNumber, so a
 * subclass can show and label a different identifier.
 */
package obvatia.forms.billing;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JTextField;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.billing.ARTransaction;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSPresentationObject;
import obvatia.util.ABSResourceBundle;

/** A debit AR transaction with what was applied to it: date, invoice number, amount, applied and open amount. */
public class JLinkedTransactions extends JABSPresentationObject
{
  private static final long serialVersionUID = 1L;

  /**
   * Kept in a field rather than a local so that a subclass can look up further labels from the
   * same bundle.
   */
  protected transient ABSResourceBundle res;
  protected JLabel lblNumber;
  JTextField txtDate;
  JTextField txtNumber;
  JTextField txtAmount;
  JTextField txtApplied;
  JTextField txtOpen;

  public JLinkedTransactions(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
  }

  @Override
  protected void jbInit()
  {
    res = ABSResourceBundle.getBundle("CustomerFinDetails_Res");
    ABSGridBagPanel panel = new ABSGridBagPanel(getDialogInfo());
    // The order of these keys fixes each field's row (index i goes to row i + 1) and the field
    // assignments below. Index 1 is the number row, whose label is kept in lblNumber.
    String[] labels = { "colDate", "colInvoiceNumber", "colAmount", "colApplied", "colOpenAmount" };
    JTextField[] fields = new JTextField[labels.length];
    for (int i = 0; i < labels.length; i++)
    {
      fields[i] = new JTextField(12);
      fields[i].setEditable(false);
      JLabel label = new JLabel(res.getString(labels[i]));
      panel.addComponent(label, i + 1, 1);
      panel.addComponent(fields[i], i + 1, 2);
      if (i == 1)
        lblNumber = label;
    }
    txtDate = fields[0];
    txtNumber = fields[1];
    txtAmount = fields[2];
    txtApplied = fields[3];
    txtOpen = fields[4];
    setLayout(new BorderLayout());
    add(panel, BorderLayout.CENTER);
  }

  /** The stored transaction. */
  @Override
  public PersistentObject load(long id) throws Exception
  {
    return ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).genericLoad(id, ARTransaction.class);
  }

  @Override
  protected void mapObjectToScreen(PersistentObject po)
  {
    ARTransaction t = (ARTransaction) po;
    txtDate.setText(String.valueOf(t.getArtransactionDate()));
    txtNumber.setText(getNumber(t));
    txtAmount.setText(String.valueOf(t.getAmount()));
    // The applied amount is derived as amount minus open amount; for example, an amount of 100
    // with 30 still open shows 70 applied.
    txtApplied.setText(String.valueOf(t.getAmount() - t.getOpenAmount()));
    txtOpen.setText(String.valueOf(t.getOpenAmount()));
  }

  /** The number the transaction is known by. */
  protected String getNumber(ARTransaction t)
  {
    // A null invoice number shows as an empty field rather than the text "null" that
    // String.valueOf would give.
    return t.getInvoiceNumber() == null ? "" : String.valueOf(t.getInvoiceNumber());
  }
}
