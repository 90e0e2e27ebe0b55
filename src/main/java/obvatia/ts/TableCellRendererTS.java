package obvatia.ts;

import javax.swing.table.DefaultTableCellRenderer;

/** Cell renderer of the touchscreen tables, in their font. */
public class TableCellRendererTS extends DefaultTableCellRenderer
{
  private static final long serialVersionUID = 1L;

  public TableCellRendererTS()
  {
    setFont(TSSettings.TABLE_FONT);
  }
}
