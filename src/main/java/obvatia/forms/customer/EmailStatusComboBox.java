package obvatia.forms.customer;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.JABSComboBox;
import obvatia.swing.table.ABSComboTableModel;

/** A combo box of e-mail status texts. */
public class EmailStatusComboBox extends JABSComboBox
{
  private static final long serialVersionUID = 1L;

  public EmailStatusComboBox(DTODialogInfo dialogInfo)
  {
    super(dialogInfo, new ABSComboTableModel()
    {
      private static final long serialVersionUID = 1L;

      public int getColumnCount()
      {
        return 1;
      }

      public Object getValueAt(int row, int col)
      {
        return getObjectAt(row);
      }
    });
  }

  /** The statuses an invoice of the status may be given in the maintain-invoices grid: not applicable, ready, or its own. */
  public static List<String> getEmailStatusListForMaintainInvoiceHeader(int emailStatus)
  {
    List<String> list = new ArrayList<String>();
    list.add(EmailStatus.getEmailStatusDescriptionFromCode(0));
    list.add(EmailStatus.getEmailStatusDescriptionFromCode(1));
    if (emailStatus > 1)
      list.add(EmailStatus.getEmailStatusDescriptionFromCode(emailStatus));
    return list;
  }
}
