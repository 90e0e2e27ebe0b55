package obvatia.models.scan;

import javax.swing.table.DefaultTableCellRenderer;

/** Renders the flags column of a garments grid. */
public class MultipleFlagCellRenderer extends DefaultTableCellRenderer
{
  private static final long serialVersionUID = 1L;
}
