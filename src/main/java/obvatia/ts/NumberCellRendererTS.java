package obvatia.ts;

import java.text.NumberFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Touchscreen table cell renderer of numbers in a number format, right aligned.
 */
public class NumberCellRendererTS extends DefaultTableCellRenderer
{
  private NumberFormat format;

  public NumberCellRendererTS(NumberFormat format)
  {
    this.format = format;
    setHorizontalAlignment(SwingConstants.RIGHT);
  }

  protected void setValue(Object value)
  {
    setText(value == null ? "" : format.format(value));
  }
}
