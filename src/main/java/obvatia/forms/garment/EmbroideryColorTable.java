/*
 * Shows the embroidery colours of an emblem line as a code and description table. Callers fill it
 * directly through populate with the line's list. getCollection hands back those same rows instead
 * of querying, so a refresh keeps what populate set. The customer ID is only stored here.
 */
package obvatia.forms.garment;

import java.util.Collection;
import java.util.List;

import obvatia.models.POCodeMLDescriptionTableModel;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

/** The embroidery colours of an emblem line (its rows come from the line). */
public class EmbroideryColorTable extends JABSTablePanel
{
  private static final long serialVersionUID = 1L;

  private long customerID;

  public EmbroideryColorTable(JABSPresentationObject parent)
  {
    super(parent.getDialogInfo(), false, 0);
    setTitle(ABSResourceBundle.getBundle("EmblemTemplate_Res").getString("titleEmbroideryColors"));
    setParentPresentationObject(parent);
  }

  /** Shows the colours. */
  public void populate(List colors)
  {
    // Replaces the rows with the list given, without a server call.
    tableModel.setDataArray(colors);
  }

  /** The customer whose embroidery colours the line may use. */
  public void setCustomerID(long customerID)
  {
    this.customerID = customerID;
  }

  @Override
  protected IABSTableModel initTableModel()
  {
    return new POCodeMLDescriptionTableModel();
  }

  @Override
  public Collection getCollection(SelectionCriteria conditions)
  {
    // Returns the rows already held, so reloading the grid never changes them.
    return tableModel.getDataArray();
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
