package obvatia.ts;

import java.text.NumberFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/** Renders the numbers of a touchscreen table right-aligned in the given format. */
public class NumberCellRendererTS extends DefaultTableCellRenderer
{
  private static final long serialVersionUID = 1L;

  private final NumberFormat format;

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
