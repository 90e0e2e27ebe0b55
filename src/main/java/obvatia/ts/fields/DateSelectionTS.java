/*
 * Holds a delivery date as a java.sql.Date, shown in the short locale format. The value comes from
 * DialogSelectDate, which the find button opens with the customer, department and consumption
 * point given to the setters. The setters only store their values, so they must be called before
 * find is pressed. The dialog's listener stores the chosen item and notifies the parent screen.
 */
package obvatia.ts.fields;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.ts.EntityFileldTS;
import obvatia.ts.counting.DialogSelectDate;
import obvatia.util.ABSResourceBundle;

import java.awt.event.ActionEvent;
import java.sql.Date;
import java.text.DateFormat;

import javax.swing.JDialog;
import javax.swing.event.ChangeEvent;

/**
 * Delivery date field of a consumption point: its find button opens DialogSelectDate, which steps through the
 * customer's delivery days.
 */
public class DateSelectionTS extends EntityFileldTS
{
  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSGeneral_Res");
  private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
  private transient Customer customer;
  private transient Department department;
  private transient DistributionPoint distribPoint;

  public DateSelectionTS(DTODialogInfo dialogInfo, JDialog owner)
  {
    super(dialogInfo, 0, true);
    setType(3);
    setName(res.getString("Date"));
  }

  public void setCustomer(Customer customer)
  {
    this.customer = customer;
  }

  public void setDepartment(Department department)
  {
    this.department = department;
  }

  public void setDistribPoint(DistributionPoint distribPoint)
  {
    this.distribPoint = distribPoint;
  }

  public void setDataObject(Object dataObject)
  {
    // The value must be a java.sql.Date; any other type fails the cast with a ClassCastException.
    txtEntity.setText(dataObject == null ? "" : dateFormat.format((Date) dataObject));
    super.setDataObject(dataObject);
  }

  /** The find button opens the date picker of the consumption point. */
  public void actionPerformed(ActionEvent e)
  {
    // Null events and events from other sources go to the superclass handling.
    if (e == null || e.getSource() != btnFind)
    {
      super.actionPerformed(e);
      return;
    }
    DialogSelectDate dlg = new DialogSelectDate(getDialogInfo(), getFrameForTSFindDialogs(), customer, department,
        distribPoint);
    // The selected item becomes the value, so it must be a java.sql.Date.
    dlg.addSelectedItemListener(siv -> {
      setDataObject(siv.getSelectedItem());
      // Parent is null when the field is not on a screen, so nothing is notified.
      if (parent != null)
      {
        parent.stateChanged(new ChangeEvent(this));
      }
    });
    dlg.setVisible(true);
  }
}
