/*
 * Renders numeric table cells right-aligned with a fixed count of decimals, 2 unless changed.
 */
package obvatia.swing.table;

import java.text.NumberFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/** Shows amounts right-aligned with a fixed number of decimals. */
public class AmountCellRenderer extends DefaultTableCellRenderer
{
  private static final long serialVersionUID = 1L;

  private final NumberFormat format = NumberFormat.getNumberInstance();

  public AmountCellRenderer()
  {
    setHorizontalAlignment(SwingConstants.RIGHT);
    setFractionDigits(2);
  }

  public void setFractionDigits(int digits)
  {
    // Setting the minimum and maximum to the same value fixes the decimals: with 2, 3 shows as
    // 3.00 and 1.239 as 1.24, with the locale's separators.
    format.setMinimumFractionDigits(digits);
    format.setMaximumFractionDigits(digits);
  }

  @Override
  protected void setValue(Object value)
  {
    // Non-numbers show their own text, and null shows nothing.
    setText(value instanceof Number ? format.format(value) : value == null ? "" : value.toString());
  }
}
