package obvatia.ts.newts;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/** Cell renderer of the new-style touchscreen tables, with the table font and the alignment given. */
public class TableCellRendererTSnewTS extends DefaultTableCellRenderer
{
  public TableCellRendererTSnewTS()
  {
    this(SwingConstants.LEFT);
  }

  public TableCellRendererTSnewTS(int alignment)
  {
    setHorizontalAlignment(alignment);
    setFont(TSSettingsNewTS.TABLE_FONT);
  }
}
