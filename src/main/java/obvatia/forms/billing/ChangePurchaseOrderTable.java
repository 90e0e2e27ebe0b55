/*
 * Grid of one invoice's contract PO lines, in which the user types replacement PO numbers.
 * populateGrid loads DTOContractPONumber lines for the invoice from the contract manager. Typed
 * values are not written into the lines. They are kept in newPOs, keyed by model row, shown in
 * column 2, and each edit enables the owning dialog's OK button. getChangedPOs later pairs each
 * line whose typed value differs from its current PO with a new DTO that carries that value.
 */
package obvatia.forms.billing;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.dto.contract.DTOContractPONumber;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** The contracts' PO numbers of an invoice, with a column to type each one's new PO number. */
public class ChangePurchaseOrderTable extends JABSTablePanel
{
  private static final long serialVersionUID = 1L;

  /**
   * This is the owning dialog; each edit enables its OK button.
   */
  private final ChangePurchaseOrderDialog dialog;
  /** The new PO numbers typed, per row. */
  private final Map<Integer, String> newPOs = new HashMap<Integer, String>();
  /**
   * Formats the amount column in the default locale; setAmountDecimals fixes its number of
   * decimals.
   */
  private final NumberFormat amountFormat = NumberFormat.getInstance();

  public ChangePurchaseOrderTable(ChangePurchaseOrderDialog dialog)
  {
    super(dialog.getDialogInfo(), false, 0, true, false);
    this.dialog = dialog;
  }

  @Override
  protected IABSTableModel initTableModel()
  {
    return new ABSPOTableModel()
    {
      private static final long serialVersionUID = 1L;
      private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("MaintainInvoices_Res");

      public int getColumnCount()
      {
        return 4;
      }

      @Override
      public String getColumnName(int col)
      {
        // The array index is the column index, so col must be from 0 to 3.
        return res.getString(new String[] { "colContract", "colPONumber", "colNewPONumber", "colAmount" }[col]);
      }

      public Object getValueAt(int row, int col)
      {
        DTOContractPONumber line = (DTOContractPONumber) getObjectAt(row);
        switch (col)
        {
          case 0:
            // A line without a contract shows an empty contract code.
            return line.getContract() == null ? "" : line.getContract().getCode();
          case 1:
            return line.getPONumber();
          case 2:
            // This cell stays blank (null) until the user types into that row. The map is keyed by
            // row index, so it matches the lines only while the rows keep their order.
            return newPOs.get(row);
          default:
            return amountFormat.format(line.getAmount());
        }
      }

      @Override
      public boolean isCellEditable(int row, int col)
      {
        // Only the new-PO column is editable, and only when the access level is 0.
        return col == 2 && getAccessLevel() == 0;
      }

      @Override
      public void setValueAt(Object value, int row, int col)
      {
        // Surrounding spaces are trimmed, and a cleared cell is stored as an empty string rather
        // than removed. It therefore still counts as a change unless the line's PO is itself the
        // empty string.
        newPOs.put(row, value == null ? "" : value.toString().trim());
        fireTableCellUpdated(row, col);
        dialog.enableBtnOk(true);
      }
    };
  }

  @Override
  protected DataEntryFormIC createDataEntryDialog() throws Exception
  {
    return null;
  }

  @Override
  public Collection getCollection(SelectionCriteria conditions) throws Exception
  {
    return new ArrayList();
  }

  @Override
  public void deleteRecord(long id) throws Exception
  {
  }

  public void setAmountDecimals(int decimals)
  {
    // Setting both limits to the same count pads or rounds every amount to exactly that many
    // decimals. For example, with 2, 12.5 shows as 12.50 and 3.456 as 3.46.
    amountFormat.setMinimumFractionDigits(decimals);
    amountFormat.setMaximumFractionDigits(decimals);
  }

  /** Shows the PO numbers of the invoice's contracts. */
  public void populateGrid(InvoiceHeader invoiceHeader)
  {
    // Typed values belong to the old rows' indexes, so they are discarded before new lines take
    // those indexes.
    newPOs.clear();
    try
    {
      ((ABSPOTableModel) tableModel).setDataArray(
          ProxyAppServer.getInstance().getContractMgr(getDialogInfo()).getContractPONumbersForInvoice(invoiceHeader.getID()));
    }
    catch (Exception ex)
    {
      // If loading fails, the model keeps its previous rows, but the typed values are already
      // gone.
      ExceptionHandler.handle(ex);
    }
  }

  /** Each line whose PO number was changed, with its changed copy; null when none was. */
  public HashMap<DTOContractPONumber, DTOContractPONumber> getChangedPOs()
  {
    HashMap<DTOContractPONumber, DTOContractPONumber> changed = new HashMap<DTOContractPONumber, DTOContractPONumber>();
    for (Map.Entry<Integer, String> e : newPOs.entrySet())
    {
      DTOContractPONumber line = (DTOContractPONumber) ((ABSPOTableModel) tableModel).getObjectAt(e.getKey());
      // Example: for a line with PO "A1", typing "A1" records nothing, while typing "B2" maps the
      // line to a copy carrying "B2". A line whose PO is null always counts as changed.
      if (!e.getValue().equals(line.getPONumber()))
        changed.put(line, new DTOContractPONumber(line, e.getValue()));
    }
    return changed.isEmpty() ? null : changed;
  }
}
