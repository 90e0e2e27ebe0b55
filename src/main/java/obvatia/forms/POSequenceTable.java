package obvatia.forms;

import java.util.ArrayList;

import javax.swing.event.ListSelectionEvent;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.models.POSequenceTableModel;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.button.JABSButton;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;

/** A grid of objects in the order of their sequence numbers (model POSequenceTableModel), moved up and down. */
public abstract class POSequenceTable extends JABSTablePanel
{
  private static final long serialVersionUID = 1L;

  protected JABSButton btnUp;
  protected JABSButton btnDown;

  public POSequenceTable(DTODialogInfo dialogInfo, boolean master, int buttonConfig)
  {
    super(dialogInfo, master, buttonConfig);
  }

  /** The grid is configured (createGrid) before the toolbar is built. */
  @Override
  protected void createActionsAndButtons()
  {
    createGrid();
    super.createActionsAndButtons();
  }

  /** Configures the grid; the rows show in the order of the sorter's columns. */
  protected void createGrid()
  {
  }

  @Override
  protected ArrayList<JABSButton> getButtonsToolBarSpecial()
  {
    ABSResourceBundle res = ABSResourceBundle.getBundle("POSequenceTable_Res");
    btnUp = createMoveButton(res.getString("btnUp_Text"), res.getString("btnUp_ToolTipText"), "/obvatia/icons/MoveUp.gif", -1);
    btnDown = createMoveButton(res.getString("btnDown_Text"), res.getString("btnDown_ToolTipText"), "/obvatia/icons/MoveDown.gif", 1);
    ArrayList<JABSButton> buttons = new ArrayList<JABSButton>();
    buttons.add(btnUp);
    buttons.add(btnDown);
    return buttons;
  }

  private JABSButton createMoveButton(String text, String toolTip, String icon, int step)
  {
    JABSButton b = new JABSButton(true);
    b.setText(text);
    b.setToolTipText(toolTip);
    b.setIcon(ABSIconProvider.getInstance().getImageIcon(icon));
    b.addActionListener(e -> actionMove(step));
    return b;
  }

  /** Swaps the selected row with the one above (-1) or below (1); the moved row stays selected. */
  protected void actionMove(int step)
  {
    int viewRow = table.getSelectedRow();
    ((POSequenceTableModel) tableModel).swapSequence(table.convertViewRowToModelRow(viewRow),
        table.convertViewRowToModelRow(viewRow + step));
    table.setRowSelectionInterval(viewRow + step, viewRow + step);
  }

  /** Moving needs full access and a row to move to. */
  @Override
  protected void refreshToolbar()
  {
    super.refreshToolbar();
    int row = table.getSelectedRow();
    btnUp.setEnabled(hasFullAccess() && row > 0);
    btnDown.setEnabled(hasFullAccess() && row >= 0 && row < table.getRowCount() - 1);
  }

  /** The selection changed. */
  public void valueChanged(ListSelectionEvent e)
  {
    refreshToolbar();
  }
}
