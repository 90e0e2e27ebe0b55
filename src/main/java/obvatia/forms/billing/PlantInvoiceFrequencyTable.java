package obvatia.forms.billing;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.billing.PlantInvoiceFrequency;
import obvatia.bl.plant.Plant;
import obvatia.models.billing.PlantInvoiceFrequencyTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSPrintGridHeaderRow;
import obvatia.swing.ABSSettings;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.ABSPOChildTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * JABSTable for plant invoice frequency list
 */
public class PlantInvoiceFrequencyTable extends JABSTablePanel {

  /**
   * Invoice frequency possible types
   * 1 - Invoice
   * 2 - Statement
   */
  public static final int INVOICE_FREQUENCY = 1;
  public static final int STATEMENT_FREQUENCY = 2;
  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("PlantInvoiceSettings_Res");
  int type;
  protected boolean hasInvoicePerActivity = false;

  /**
   * Creates new form PlantInvoiceFrequencyTable
   * @param parentDataEntryForm parent dialog of this table/grid
   * @param type invoice frequency type (INVOICE or STATEMENT)
   * @param config table configuration
   */
  public PlantInvoiceFrequencyTable(JABSPresentationObject parentDataEntryForm, int type, int config) {
    super(parentDataEntryForm.getDialogInfo(), false, config);
    if(config == 103){
        hasInvoicePerActivity = true;
    }
    this.type = type;
    setParentPresentationObject(parentDataEntryForm);
    setAccessLevel(parentDataEntryForm.getAccessLevel());	
    setDelFromDatabase(true);
    if (type == INVOICE_FREQUENCY) {
      setTitle(res.getString("titlePossible_Invoice"));
    } else {
      setTitle(res.getString("titlePossible_Statement"));
    }
  }

  protected DataEntryFormIC createDataEntryDialog() throws Exception {
    if(hasInvoicePerActivity && (type == INVOICE_FREQUENCY)){
        return new PlantInvoiceFrequencyDialog(getDialogInfo(), getAccessLevel(), getTableModel());
    }
    return new AvailableInvoiceFrequencies(getDialogInfo(), getAccessLevel(), this);
  }

  /**
   * Deletes a record from database
   * @param row record position into table
   * @throws Exception if failed
   */
  public void deleteRecord(long row) throws Exception {
    PlantInvoiceFrequency pif = (PlantInvoiceFrequency) ((ABSPOChildTableModel) getTableModel()).getObjectAt((int) row);
    ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).deletePlantInvoiceFrequency(pif.getPlant().getID(), pif.getInvoiceFrequency().getID(), pif.getDocumentType());
  }

  /**
   * Method overwritten to be used in data retrieve from DB
   *
   * @return PlantInvoiceFrequencyTableModel
   */
  protected IABSTableModel initTableModel() {
    return new PlantInvoiceFrequencyTableModel();
  }

  /**
   * Method overwritten to specify columns to display in the table
   *
   * @return Table Column Model
   */
  protected TableColumnModel initTableColumnModel() {
    TableColumnModel tcm = new DefaultTableColumnModel();
    tcm.addColumn(new TableColumn(0, 100));
    tcm.addColumn(new TableColumn(1, 300));
    return tcm;
  }

  /**
   * Get collection for this table
   *
   * @param conditions selected criteria
   * @return Collection
   * @throws Exception if failed
   */
  public Collection getCollection(SelectionCriteria conditions) throws Exception {
    try {
      return ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).getAllPlantInvoiceFrequencys(conditions);
    } catch (Exception ex) {
      ExceptionHandler.handle(ex);
      return null;
    }
  }

  /**
   * Method to populate table
   */
  public void populate() {
    SelectionCriteria sc = new SelectionCriteria();
    sc.addCondition("plant", 1, ABSSettings.getCurrentBusinessUnit().getPlant().getID(), 9);
    if (type == INVOICE_FREQUENCY) {
      sc.addCondition("documentType", 1, 1, 9);
    } else {
      sc.addCondition("documentType", 1, 2, 9);
    }
    populate(sc);
  }

  /**
   * Commit all records from the table to DB
   */
  public void saveAllLines() {
    // get plant
    ABSSettings.getCurrentBusinessUnit().getPlant();
    List<PlantInvoiceFrequency> ar = (List<PlantInvoiceFrequency>) tableModel.getDataArray();
    Iterator<PlantInvoiceFrequency> it = ar.iterator();
    while (it.hasNext()) {
      PlantInvoiceFrequency pif = it.next();
      // case INSERT FLAG
      if (pif.getDbFlag() == 'I') {
        try {
          ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).addPlantInvoiceFrequency(pif);
        } catch (Exception ex) {
          ExceptionHandler.handleWithDialog(ex, res.getString("msgFailed_to_insert") + pif.getInvoiceFrequency().getInvoiceFrequencyNumber());
        }
      }
      if (pif.getDbFlag() == 'D') {
        try {
          ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).deletePlantInvoiceFrequency(pif.getPlant().getID(), pif.getInvoiceFrequency().getID(), pif.getDocumentType());
        } catch (Exception ex) {
          ExceptionHandler.handleWithDialog(ex, res.getString("msgFailed_to_delete") + pif.getInvoiceFrequency().getInvoiceFrequencyNumber());
        }
      }
      if (pif.getDbFlag() == 'U') {
        try {
          ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).updatePlantInvoiceFrequency(pif);
        } catch (Exception ex) {
          ExceptionHandler.handleWithDialog(ex, res.getString("msgFailed_to_update") + pif.getInvoiceFrequency().getInvoiceFrequencyNumber());
        }
      }
    }
    populate();
  }

  /**
   * Represents the header model in this table, for printing purposes.
   */
  public ArrayList getHeaderForPrint() {
    ArrayList header = new ArrayList();
    Plant p = ABSSettings.getCurrentBusinessUnit().getPlant();
    header.add(new ABSPrintGridHeaderRow(res.getString("lblPlant"), p.getCode(), p.getName()));
    return header;
  }

  /**
   * Local dialog to be used in creating new plant invoice frequency per plant per ducument type (invoice or statement)
   */
  protected class PlantInvoiceFrequencyDialog extends JDataEntryDialog {

    transient ABSResourceBundle res = ABSResourceBundle.getBundle("PlantInvoiceSettings_Res");
    
    

    /**
     * Creates new dialog
     * @param dialogInfo
     * @param accessLevel
     * @param myModel
     */
    public PlantInvoiceFrequencyDialog(DTODialogInfo  dialogInfo, int accessLevel, IABSTableModel myModel) throws Exception {
      super(dialogInfo, accessLevel, myModel, false);
      setTitleForm(res.getString("titlePlantInvoiceFrequency"));
    }

    @Override
    protected JABSPresentationObject createPresentationObject() {
      return new JPlantInvoiceFrequency(this.getDialogInfo());
    }

    public ArrayList getCollectionSelected() {
      return PlantInvoiceFrequencyTable.this.getCollectionSelectedFromTable();
    }

    @Override
    public boolean actionSave() {
      boolean ret = super.actionSave();
      if (ret) {
        tablePanel.getParentPresentationObject().setSomethingChanged(true);
      }
      return ret;
    }
  }

  /**
   * Get collection selected from table
   * @return the invoice frequencies of the lines not flagged for deletion
   */
  public ArrayList getCollectionSelectedFromTable() {
    ArrayList selectedArray = new ArrayList();
    Iterator it = tableModel.getDataArray().iterator();
    while (it.hasNext()) {
      PlantInvoiceFrequency pilt = (PlantInvoiceFrequency) it.next();
      if (pilt.getDbFlag() != 'D') {
        selectedArray.add(pilt.getInvoiceFrequency());
      }
    }
    return selectedArray;
  }


  /**
   * Method invoked when Saving records from table
   */
  public void actionSave() {
    saveAllLines();
  }

  /**
   * Informs the data entry form that something has changed
   */
  public void setSomethingChanged() {
    refreshToolbar();
  }
  

  @Override
    protected void notifyChange() {
      super.notifyChange();
      setSomethingChanged();
  }


  /**
   * replace the change detection without updating the parent component.
   * The update will be done from the internal frame.
   *
   */
  protected void actionBeforeSwapRows() {
    setSomethingChanged();
    // get the selected row index in regards the data displayed
    int selectedIndex = table.getSelectedRow();
    /*
     * this is needed to get the actual selection on the data array
     */
    int modelRow = table.convertViewRowToModelRow(selectedIndex);
    PlantInvoiceFrequencyTableModel poChildTableModel = (PlantInvoiceFrequencyTableModel) tableModel;
    poChildTableModel.recalculateSequenceNumbers(modelRow);
  }



}
