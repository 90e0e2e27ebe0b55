package obvatia.forms.billing;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.billing.InvoiceFrequency;
import obvatia.bl.billing.PlantInvoiceFrequency;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSAvailableOptions;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

/** Chooses the invoice frequencies possible in the plant for the grid's document type. */
public class AvailableInvoiceFrequencies extends JABSAvailableOptions
{
  private static final long serialVersionUID = 1L;

  /**
   * This table is both the source of the already-chosen rows and the target that actionSave writes
   * to. Its type field gives the document type of each new row.
   */
  private final PlantInvoiceFrequencyTable frequencyTable;

  public AvailableInvoiceFrequencies(DTODialogInfo dialogInfo, int formMode, PlantInvoiceFrequencyTable table)
  {
    super(dialogInfo, formMode, table);
    frequencyTable = table;
    setTitleForm(ABSResourceBundle.getBundle("PlantInvoiceSettings_Res").getString("titlePlantInvoiceFrequency"));
  }

  @Override
  protected IABSTableModel initTableModel()
  {
    return new ABSPOTableModel()
    {
      private static final long serialVersionUID = 1L;

      public int getColumnCount()
      {
        return 2;
      }

      public String getColumnName(int col)
      {
        return ABSResourceBundle.getBundle("PlantInvoiceSettings_Res").getString(col == 0 ? "colFrequency" : "colDescription");
      }

      public Object getValueAt(int row, int col)
      {
        InvoiceFrequency f = (InvoiceFrequency) getObjectAt(row);
        return col == 0 ? (Object) f.getInvoiceFrequencyNumber() : f.getDescription();
      }
    };
  }

  @Override
  public void fillHeaderPanelControls()
  {
  }

  @Override
  public PersistentObject selectedObject2TableObject(PersistentObject option)
  {
    // A new row takes the current business unit's plant, the chosen frequency and the table's
    // document type. It is flagged 'I' for insertion.
    PlantInvoiceFrequency pif = new PlantInvoiceFrequency();
    pif.setPlant(ABSSettings.getCurrentBusinessUnit().getPlant());
    pif.setInvoiceFrequency((InvoiceFrequency) option);
    pif.setDocumentType(frequencyTable.type);
    pif.setDbFlag('I');
    return pif;
  }

  @Override
  public List<?> getCollectionSelected()
  {
    return frequencyTable.getCollectionSelectedFromTable();
  }

  @Override
  public List<?> getInitialCollectionAvailable()
  {
    try
    {
      return ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).genericGetAll(null, InvoiceFrequency.class);
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
      // If loading fails, the dialog offers no frequencies instead of passing the exception on.
      return new ArrayList<Object>();
    }
  }

  /** Rows of frequencies no longer chosen are flagged for deletion (new ones dropped); chosen frequencies get a new row. */
  @Override
  @SuppressWarnings("unchecked")
  public boolean actionSave()
  {
    // This is a copy, so removing matched frequencies leaves model1 untouched. Whatever remains
    // after the loop is the set of newly chosen frequencies.
    List<Object> chosen = new ArrayList<Object>(model1.getDataArray());
    List<Object> rows = new ArrayList<Object>();
    for (Object o : frequencyTable.getTableModel().getDataArray())
    {
      PlantInvoiceFrequency pif = (PlantInvoiceFrequency) o;
      // remove relies on InvoiceFrequency equality and takes out one match. Example: table rows A
      // (saved) and B (flag 'I'), chosen A and C. A is kept and removed from the copy. B is
      // unsaved and unchosen, so it is dropped. C remains and becomes a new 'I' row. A row already
      // flagged 'D' is never kept.
      boolean kept = pif.getDbFlag() != 'D' && chosen.remove(pif.getInvoiceFrequency());
      if (!kept && pif.getDbFlag() != 'I')
        pif.setDbFlag('D');
      // Rows flagged for deletion stay in the list so the deletion reaches the database on save.
      if (kept || pif.getDbFlag() == 'D')
        rows.add(pif);
    }
    for (Object f : chosen)
      rows.add(selectedObject2TableObject((PersistentObject) f));
    frequencyTable.getTableModel().setDataArray(rows);
    return true;
  }
}
