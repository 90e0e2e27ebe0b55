package obvatia.ts;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Scroll pane of a touchscreen table, with scroll bars wide enough to touch.
 */
public class ScrollTablePaneTS extends JScrollPane
{
  public ScrollTablePaneTS(JTable table)
  {
    super(table);
    getVerticalScrollBar().setPreferredSize(new Dimension(40, 0));
    getHorizontalScrollBar().setPreferredSize(new Dimension(0, 40));
  }
}
