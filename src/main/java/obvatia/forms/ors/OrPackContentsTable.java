package obvatia.forms.ors;

import java.util.Collection;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.models.ors.OrPackContentsTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.SelectionCriteria;

/** The contents of an OR pack with what is assembled of each line (criteria: the pack's product and unique item). */
public class OrPackContentsTable extends JABSTablePanel
{
  private static final long serialVersionUID = 1L;

  public OrPackContentsTable(DTODialogInfo dialogInfo)
  {
    super(dialogInfo, false, 0);
    table.setSortingAllowed(false);
  }

  /** Closes the grid (saving: the grid has nothing to save). */
  public boolean actionDestroy(boolean save)
  {
    return actionDestroy();
  }

  /** Shows the lines, the first selected. */
  @Override
  public void populate(SelectionCriteria sc)
  {
    super.populate(sc);
    setSelectedModelIndex(0);
  }

  @Override
  public Collection getCollection(SelectionCriteria sc) throws Exception
  {
    return ProxyAppServer.getInstance().getOrsMgr(getDialogInfo()).getPackContentsForAssemble(sc);
  }

  /** Selects the row of the model index (the grid is not sorted); none when there is no such row. */
  public void setSelectedModelIndex(int modelIndex)
  {
    if (modelIndex < tableModel.getRowCount())
      table.setRowSelectionInterval(modelIndex, modelIndex);
  }

  @Override
  protected IABSTableModel initTableModel()
  {
    return new OrPackContentsTableModel();
  }

  @Override
  protected DataEntryFormIC createDataEntryDialog()
  {
    return null;
  }

  @Override
  public void deleteRecord(long id)
  {
  }
}
