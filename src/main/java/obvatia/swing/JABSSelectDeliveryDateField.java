package obvatia.swing;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JPanel;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.forms.customer.JABSDateFieldDelivery;

/** A panel with a delivery date field (of the type of merchandise) for choosing a customer's delivery date. */
public class JABSSelectDeliveryDateField extends JPanel
{
  private static final long serialVersionUID = 1L;

  private final JABSDateFieldDelivery dateField;

  public JABSSelectDeliveryDateField(DTODialogInfo dialogInfo, int typeOfMerchandise, Frame parent)
  {
    super(new BorderLayout());
    dateField = new JABSDateFieldDelivery(dialogInfo);
    add(dateField, BorderLayout.CENTER);
  }

  public JABSDateFieldDelivery getDateField()
  {
    return dateField;
  }
}
