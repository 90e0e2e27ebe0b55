/*
 * Cell renderer that formats numbers through NumberCellRendererTS and then colours the text red
 * for a negative value.
 */
package obvatia.ts.weighing;

import obvatia.ts.NumberCellRendererTS;

import java.awt.Color;
import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JTable;

/**
 * Renderer of the net weight of a weighing ticket line: a negative (credit) weight in red.
 */
public class NetWeightCellRenderer extends NumberCellRendererTS
{
  public NetWeightCellRenderer(NumberFormat format)
  {
    super(format);
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
      int row, int column)
  {
    Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    // Only Number values can be negative here, so a null or text cell keeps the normal colour.
    boolean negative = value instanceof Number && ((Number) value).doubleValue() < 0;
    // The colour is set on every call, so an earlier red does not stay when the same component is
    // returned again. Non-negative cells take the table's selection or normal foreground.
    c.setForeground(negative ? Color.RED : isSelected ? table.getSelectionForeground() : table.getForeground());
    return c;
  }
}
