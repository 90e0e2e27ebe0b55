package obvatia.forms.billing;

import java.util.ArrayList;
import java.util.Collection;

import obvatia.models.POCodeMLDescriptionTableModel;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.SelectionCriteria;

/** The invoice line types of a special charge (rows removed from the list, saved with the special charge). */
public class InvoiceLineTypeChildTable extends JABSTablePanel
{
  private static final long serialVersionUID = 1L;

  private boolean specialChargeDeletedForCurrentPO;

  public InvoiceLineTypeChildTable(JABSPresentationObject parentPO)
  {
    super(parentPO.getDialogInfo(), false, 4, true, false);
    setAccessLevel(parentPO.getAccessLevel());
    setDelFromDatabase(false);
    setParentPresentationObject(parentPO);
  }

  @Override
  protected IABSTableModel initTableModel()
  {
    return new POCodeMLDescriptionTableModel();
  }

  @Override
  protected DataEntryFormIC createDataEntryDialog() throws Exception
  {
    return null;
  }

  @Override
  public Collection getCollection(SelectionCriteria conditions) throws Exception
  {
    return new ArrayList();
  }

  @Override
  public void deleteRecord(long id) throws Exception
  {
  }

  /** Marks whether a line type of the current special charge was deleted. */
  public void setSpecialChargeForSpecialChargeDeletedForCurrentPO(boolean deleted)
  {
    specialChargeDeletedForCurrentPO = deleted;
  }
}
