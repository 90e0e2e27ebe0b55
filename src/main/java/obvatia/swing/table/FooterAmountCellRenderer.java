/*
 * A label showing the totals of a grid's Double columns; the totals are recomputed whenever the
 * grid's table model reports a change.
 */
package obvatia.swing.table;

import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import obvatia.swing.JABSTablePanel;

/** The footer of a grid: the totals of its amount (Double) columns, with the decimals given. */
public class FooterAmountCellRenderer extends JLabel implements TableModelListener
{
  private static final long serialVersionUID = 1L;

  private final JABSTablePanel tablePanel;
  private final NumberFormat format = NumberFormat.getInstance();

  public FooterAmountCellRenderer(JABSTablePanel tablePanel, int decimals)
  {
    // A single space gives the label a text height before the first change arrives.
    super(" ", SwingConstants.RIGHT);
    this.tablePanel = tablePanel;
    format.setMinimumFractionDigits(decimals);
    format.setMaximumFractionDigits(decimals);
    // The listener is attached to the model present at construction, and totals come only from
    // this model's change events.
    tablePanel.getTableModel().addTableModelListener(this);
  }

  /** Sums the amount columns of the grid's rows again. */
  @Override
  public void tableChanged(TableModelEvent e)
  {
    IABSTableModel model = tablePanel.getTableModel();
    StringBuilder text = new StringBuilder();
    for (int col = 0; col < model.getColumnCount(); col++)
    {
      // Only columns declared exactly as Double are summed; other number classes are skipped.
      if (model.getColumnClass(col) != Double.class)
        continue;
      double total = 0;
      // Null cells count as zero; for example, a column "Amount" holding 1.5, null and 2.25 with
      // two decimals yields "Amount: 3.75" followed by four spaces before the next total.
      for (int row = 0; row < model.getRowCount(); row++)
        if (model.getValueAt(row, col) != null)
          total += (Double) model.getValueAt(row, col);
      text.append(model.getColumnName(col)).append(": ").append(format.format(total)).append("    ");
    }
    setText(text.toString());
  }
}
