package obvatia.forms.customer;

import java.awt.Frame;

import javax.swing.JOptionPane;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.swing.JABSRedisplayField;

/** A read-only field showing a customer (number and name); its information is shown on request. */
public class JABSRedisplayCustomer extends JABSRedisplayField
{
  private static final long serialVersionUID = 1L;

  private Frame parentFrame;

  /**
   * @param dialogCode the code of the dialog the customer is shown in
   */
  public JABSRedisplayCustomer()
  {
  }

  public JABSRedisplayCustomer(DTODialogInfo dialogInfo, Frame parentFrame, String dialogCode, Object parent)
  {
    this.parentFrame = parentFrame;
  }

  public void setCustomer(Customer customer, boolean showInstructions)
  {
    setText(customer == null ? null : String.valueOf(customer.getNumber()), customer == null ? null : customer.getName());
  }

  /** Shows the customer's number and name. */
  public void showManualInfo(Customer customer)
  {
    JOptionPane.showMessageDialog(parentFrame, customer.getNumber() + " " + customer.getName());
  }


  public void setCustomer(Customer customer)
  {
    if (customer == null)
      setText("");
    else
      setText(String.valueOf(customer.getNumber()), customer.getName());
  }
}
