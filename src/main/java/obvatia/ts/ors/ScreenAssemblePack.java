/*
 * Shows the parent frame's current pack, lets the operator pick a substitute for any content line,
 * and sends the pack with those substitutes to the server. setInitialMode must run each time the
 * screen is shown: it clears the chosen substitutes and refreshes the header and table from
 * parentFrame.getCurrentPack(). The alternatives map, keyed by content ID, is shared by three
 * parts. The action handler fills it, the table model draws its last column from it, and the
 * assemble call sends its values.
 */
package obvatia.ts.ors;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.ors.PackContentsAlternative;
import obvatia.dto.ors.DTOAssemblePackContents;
import obvatia.dto.ors.DTOAssemblePacks;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.UI.ButtonTSUI;
import obvatia.ts.UI.JTablePanelUI;
import obvatia.ts.newts.JBasePanelNewTS;
import obvatia.ts.newts.TSSettingsNewTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * OR pack assembly (screen 4): the contents of the order line's pack, each with the alternative chosen for it
 * (DialogSelectPackContentsAlternative); Assemble assembles one pack and prints its label, then back to screen 3.
 */
public class ScreenAssemblePack extends JBasePanelNewTS
{
  private TSAppAssembleORPacks parentFrame;
  private JLabel lblPack = new JLabel();
  private PackContentsTable contentsTable;
  private ButtonTSUI btnAlternative;
  private ButtonTSUI btnAssemble;
  private ButtonTSUI btnBack;
  /**
   * A content with no entry here keeps its own product. The map is cleared in setInitialMode, so
   * choices never carry over from one pack to the next.
   */
  private Map<Long, PackContentsAlternative> alternatives = new HashMap<Long, PackContentsAlternative>();

  public ScreenAssemblePack(DTODialogInfo dialogInfo, TSAppAssembleORPacks parentFrame)
  {
    super(dialogInfo, parentFrame);
    // res must be set before the title label and button() read from it.
    res = ABSResourceBundle.getBundle("TSAppAssembleORPacks_Res");
    this.parentFrame = parentFrame;
    JLabel lblTitle = new JLabel(res.getString("lblTitleAssemblePack"));
    lblTitle.setFont(TSSettingsNewTS.TITLE_FONT);
    lblPack.setFont(TSSettingsNewTS.TEXT_HEADER_FONT);
    ABSGridBagPanel north = new ABSGridBagPanel(getDialogInfo());
    north.addAnchoredComponent(lblTitle, 1, 1, GridBagConstraints.WEST);
    north.addAnchoredComponent(lblPack, 2, 1, GridBagConstraints.WEST);
    JPanel northPanel = new JPanel(new BorderLayout());
    northPanel.add(north, BorderLayout.WEST);
    setNorthToolbar(northPanel);
    contentsTable = new PackContentsTable();
    setContentNorth(contentsTable);
    btnAlternative = button("btnAlternative");
    btnAssemble = button("btnAssemble");
    btnBack = button("btnBack");
    JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    south.add(btnAlternative);
    south.add(btnAssemble);
    south.add(btnBack);
    setSouthToolbar(south);
  }

  private ButtonTSUI button(String key)
  {
    ButtonTSUI btn = new ButtonTSUI(res.getString(key), true);
    btn.addActionListener(this);
    return btn;
  }

  @Override
  public void setInitialMode()
  {
    super.setInitialMode();
    DTOAssemblePacks pack = parentFrame.getCurrentPack();
    // The map is cleared before the table is filled, so the alternative column starts empty for
    // the new pack.
    alternatives.clear();
    lblPack.setText(pack.getCustomer().getName() + ", " + pack.getDistributionPoint().getName() + ": "
        + pack.getProductCode() + " " + pack.getProductDescription() + " (" + res.getString("colToDo") + " "
        + pack.getToDoQuantity() + ")");
    // Null criteria are passed because getCollection_2 ignores them and reads the contents
    // straight from the current pack.
    contentsTable.populate(null);
    // With a to-do quantity of 0 or less, Assemble stays disabled, so a pack that needs no more
    // assembling cannot be assembled again from here.
    btnAssemble.setEnabled(pack.getToDoQuantity() > 0);
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == btnAlternative)
    {
      int row = contentsTable.table.convertViewRowToModelRow(contentsTable.table.getSelectedRow());
      // With no row selected the result is negative and the button does nothing.
      if (row < 0)
      {
        return;
      }
      DTOAssemblePackContents content = (DTOAssemblePackContents) contentsTable.tableModel.getObjectAt(row);
      // The dialog gets the current choice for this content, or null when there is none.
      DialogSelectPackContentsAlternative dlg = new DialogSelectPackContentsAlternative(getDialogInfo(), parentFrame,
          content, alternatives.get(Long.valueOf(content.getID())));
      dlg.setVisible(true);
      // When the dialog yields no record, any earlier choice for this content is dropped and the
      // row falls back to its own product.
      if (dlg.getSelectRecord() == null)
      {
        alternatives.remove(Long.valueOf(content.getID()));
      }
      else
      {
        alternatives.put(Long.valueOf(content.getID()), dlg.getSelectRecord());
      }
      // Repainting is enough because the model reads the map on every getValueAt; no reload is
      // needed.
      contentsTable.table.repaint();
    }
    else if (e.getSource() == btnAssemble)
    {
      try
      {
        // Only contents with a chosen alternative are sent, as a new list of the map's values in
        // HashMap order. The returned ID identifies the label to print.
        long id = ProxyAppServer.getInstance().getOrsMgr(getDialogInfo()).assembleORPack(parentFrame.getCurrentPack()
            .getID(), new ArrayList<PackContentsAlternative>(alternatives.values()),
            ABSSettings.getWorkstationSettings().getID());
        parentFrame.printLabel(id);
        // Screen 3 is shown only when both the server call and the print succeed. On any exception
        // the screen stays open with the choices kept.
        showScreen(3);
      }
      catch (Exception ex)
      {
        ExceptionHandler.handleWithDialog(ex, ex.getMessage());
      }
    }
    else if (e.getSource() == btnBack)
    {
      // Leaving sends nothing; the choices are dropped the next time setInitialMode runs.
      showScreen(3);
    }
  }

  /** The contents of the current pack with the alternatives chosen. */
  private class PackContentsTable extends JTablePanelUI
  {
    PackContentsTable()
    {
      super(ScreenAssemblePack.this.getDialogInfo(), JTablePanelUI.CONFIG_NONE);
      // With sorting off, rows keep the order in which the pack lists its contents.
      setSortable(false);
    }

    public List getCollection_2(SelectionCriteria sc)
    {
      return parentFrame.getCurrentPack().getPackContents();
    }

    protected void disposeChilds()
    {
    }

    protected IABSTableModel createTableModel()
    {
      return new PackContentsTableModel();
    }

    protected void setTableModel(IABSTableModel tm)
    {
    }

    protected TableColumnModel createTableColumnModel()
    {
      TableColumnModel tcm = new DefaultTableColumnModel();
      // There is one width per model column, in the order of the column keys: code 120, product
      // 300, size 80, finishing method 150, quantity 80, alternative 300.
      int[] widths = {120, 300, 80, 150, 80, 300};
      for (int i = 0; i < widths.length; i++)
      {
        // TableColumn(i, width) binds view column i to model column i.
        tcm.addColumn(new TableColumn(i, widths[i]));
      }
      return tcm;
    }

    protected void configureTable()
    {
    }
  }

  private class PackContentsTableModel extends ABSPOTableModel
  {
    /**
     * Resource keys for the headers; their order must match the cases in getValueAt and the width
     * array.
     */
    private final String[] columns = {"colProductCode", "colProduct", "colSize", "colFinishingMethod", "colQuantity",
        "colAlternative"};

    public int getColumnCount()
    {
      return columns.length;
    }

    public String getColumnName(int col)
    {
      return res.getString(columns[col]);
    }

    public Object getValueAt(int row, int col)
    {
      DTOAssemblePackContents c = (DTOAssemblePackContents) getObjectAt(row);
      // Looked up for every cell; the result is null when no alternative was chosen for this
      // content.
      PackContentsAlternative alt = alternatives.get(Long.valueOf(c.getID()));
      switch (col)
      {
        case 0:
          return c.getProduct().getCode();
        case 1:
          return c.getProduct().getLongDescription();
        case 2:
          // A missing size or finishing method is shown as empty text.
          return c.getSizeDefinition() == null ? "" : c.getSizeDefinition().getCode();
        case 3:
          return c.getFinishingMethod() == null ? "" : c.getFinishingMethod().getDescription();
        case 4:
          return Integer.valueOf(c.getQuantity());
        // Column 5 shows the alternative product's code and description joined by a space, or
        // empty text when none was chosen.
        default:
          return alt == null ? "" : alt.getProduct().getCode() + " " + alt.getProduct().getLongDescription();
      }
    }
  }
}
