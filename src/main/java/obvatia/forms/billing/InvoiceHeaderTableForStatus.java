/*
 * Wraps the maintain-invoices header grid in a scrolling panel. It builds an
 * InvoiceHeaderSettledTableModel from the caller's flags and adds a table column only for the
 * model columns the model says to show. It installs one shared EmailStatusComboBox as the editor
 * of column 9. The model receives this panel, and the combo box is exposed so other code can reach
 * it.
 */
package obvatia.forms.billing;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.forms.customer.EmailStatusComboBox;
import obvatia.swing.JABSTable;

/** The invoice-header grid of the maintain-invoices form, whose e-mail status is chosen among those allowed. */
public class InvoiceHeaderTableForStatus extends JPanel
{
  private static final long serialVersionUID = 1L;

  private final EmailStatusComboBox emailStatusTableComboBox;
  private final JABSTable table;

  public InvoiceHeaderTableForStatus(DTODialogInfo dialogInfo, boolean isSettlementActive, boolean isEDITPAIDAMOUNT,
      boolean isUnderuseWeekly, String type, boolean isShowInvoicesOnWeb)
  {
    super(new BorderLayout());
    emailStatusTableComboBox = new EmailStatusComboBox(dialogInfo);
    InvoiceHeaderSettledTableModel model = new InvoiceHeaderSettledTableModel(dialogInfo, isSettlementActive,
        isEDITPAIDAMOUNT, isUnderuseWeekly, type, isShowInvoicesOnWeb, this);
    DefaultTableColumnModel columns = new DefaultTableColumnModel();
    // Each TableColumn keeps its model index, so a hidden column shifts the view positions while
    // every cell still reads from the right model column.
    for (int col = 0; col < model.getColumnCount(); col++)
      if (model.isColumnSuposeToShow(col))
        columns.addColumn(new TableColumn(col));
    table = new JABSTable(model, columns);
    table.setCellEditor(9, new InvoiceHeaderSettledTableModel.EmailStatusComboBoxCellEditor(emailStatusTableComboBox));
    add(new JScrollPane(table));
  }

  public Color getBackgroundColorForRow2(int modelRow)
  {
    // Every row gets the table's own background, whatever modelRow is.
    return table.getBackground();
  }

  public EmailStatusComboBox getEmailStatusTableComboBox()
  {
    return emailStatusTableComboBox;
  }
}
