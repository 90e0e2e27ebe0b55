package obvatia.swing;

import obvatia.swing.table.FooterAmountCellRenderer;

/** The footer of a grid with the totals of its amount columns, summed at once for the rows already loaded. */
public class FooterCellRenderer extends FooterAmountCellRenderer
{
  private static final long serialVersionUID = 1L;

  public FooterCellRenderer(JABSTablePanel tablePanel, int decimals)
  {
    super(tablePanel, decimals);
    tableChanged(null);
  }
}
