package obvatia.models.billing;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/**
 * The invoice headers of the maintain-invoice grids, in the grid's numbered columns (0 to 112); of them it holds the
 * invoice number (0), the e-mail status code (9) and the pre-billed amount (12), the others are not shown.
 */
public class InvoiceHeaderNoContainerTableModel extends ABSPOTableModel
{
  private static final long serialVersionUID = 1L;

  private final DTODialogInfo dialogInfo;
  private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("MaintainInvoices_Res");

  /** The settlement, paid-amount, underuse, type and web flags choose among the columns not held here. */
  public InvoiceHeaderNoContainerTableModel(DTODialogInfo dialogInfo, boolean isSettlementActive, boolean isEDITPAIDAMOUNT,
      boolean isUNDERUSEPerWeek, String type, boolean isShowInvoicesOnWeb, boolean forPWBClientInvoice)
  {
    this.dialogInfo = dialogInfo;
  }

  public DTODialogInfo getDialogInfo()
  {
    return dialogInfo;
  }

  public int getColumnCount()
  {
    return 113;
  }

  @Override
  public boolean isColumnSuposeToShow(int column)
  {
    return column == 0 || column == 9 || column == 12;
  }

  @Override
  public String getColumnName(int col)
  {
    return col == 0 ? res.getString("sfInvoiceNumber") : col == 9 ? res.getString("colEmailStatus")
        : col == 12 ? res.getString("colAmount") : "";
  }

  @Override
  public Class<?> getColumnClass(int col)
  {
    return col == 0 ? Long.class : col == 9 ? Integer.class : col == 12 ? Double.class : Object.class;
  }

  public Object getValueAt(int row, int col)
  {
    InvoiceHeader ih = (InvoiceHeader) getObjectAt(row);
    return col == 0 ? (Object) ih.getInvoiceNumber() : col == 9 ? (Object) ih.getEmailStatus()
        : col == 12 ? (Object) ih.getPreBilledAmount() : null;
  }
}
