package obvatia.swing;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/** The scroll pane of a grid. */
public class JABSScrollTablePane extends JScrollPane
{
  private static final long serialVersionUID = 1L;

  public JABSScrollTablePane(JTable table)
  {
    super(table);
  }
}
