/*
 * Lists sort batches for one tab of the sort batch control, where type 0 shows status 0 and any
 * other type shows status above 0. getCollection adds that status filter only when the caller's
 * criteria lack one, so refreshAll and an empty search both land on the tab's batches. populate
 * refreshes the row counter after each load. The customer and reprocess actions both read the
 * current selection through getSelectedBatches. The reprocess action sends the batches to the
 * delivery manager and then reloads with the last criteria.
 */
package obvatia.forms.delivery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.SortBatch;
import obvatia.models.delivery.SortBatchControlTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** Grid of the sort batches of one tab of the sort batch control: 0 new (status 0), 1 in production (status above 0). */
public class SortBatchControlTableDetail extends JABSTablePanel
{
  private static final long serialVersionUID = 1L;

  protected transient ABSResourceBundle res;
  protected JABSButton btnCustomer;
  protected JABSButton btnReprocess;
  protected boolean settingsRead;
  protected int settingSortBatchInterface;
  /**
   * Chooses the status filter in getCollection: 0 keeps STATUS equal to 0, and any other value
   * keeps STATUS greater than 0.
   */
  private final int type;

  public SortBatchControlTableDetail(JABSPresentationObject po, int type)
  {
    super(po.getDialogInfo(), false, 32);
    this.type = type;
    setParentPresentationObject(po);
  }

  /**
   * Caches the SORTBATCHINTERFACE integer setting and sets settingsRead, so a caller can tell
   * whether the value has been loaded yet.
   */
  protected void readSystemSettings()
  {
    settingSortBatchInterface = ProxyAppServer.getInstance().getIntegerSettingValue("SORTBATCHINTERFACE");
    settingsRead = true;
  }

  @Override
  protected TableColumnModel initTableColumnModel()
  {
    TableColumnModel tcm = new DefaultTableColumnModel();
    // The grid shows model columns in this order, not the model's own. Model column 14 comes
    // first, and 15 sits between 5 and 6. All columns start 100 pixels wide.
    int[] columns = {14, 0, 1, 2, 3, 4, 5, 15, 6, 7, 8, 9};
    for (int c : columns)
      tcm.addColumn(new TableColumn(c, 100));
    return tcm;
  }

  @Override
  public Collection getCollection(SelectionCriteria conditions) throws Exception
  {
    // A null argument gets fresh criteria here, so the status condition below always has something
    // to attach to.
    SelectionCriteria sc = conditions == null ? new SelectionCriteria() : conditions;
    // A STATUS condition from the caller wins. With none, type 0 adds STATUS = 0 and type 1 adds
    // STATUS > 0, combined with AND.
    if (sc.getConditionForField("STATUS") == null)
      sc.addCondition("STATUS", type == 0 ? SelectionCriteria.EQUAL : SelectionCriteria.GREATER, 0, SelectionCriteria.AND);
    return ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).genericGetAll(sc, SortBatch.class);
  }

  @Override
  public void populate(SelectionCriteria sc)
  {
    // The counter is reset after every load, so the title always matches the rows just fetched.
    super.populate(sc);
    displayCounter();
  }

  /** The batches of all customers again. */
  public void refreshAll()
  {
    // Empty criteria drop any earlier search, and getCollection still adds this tab's status
    // condition.
    populate(new SelectionCriteria());
  }

  public List<SortBatch> getSelectedBatches()
  {
    List<SortBatch> list = new ArrayList<SortBatch>();
    // Selected rows are view indices. They are converted to model indices because sorting can
    // reorder the view, and without this the wrong batch would be returned.
    for (int row : table.getSelectedRows())
      list.add((SortBatch) tableModel.getObjectAt(table.convertViewRowToModelRow(row)));
    return list;
  }

  /** Shows the number of batches in the grid. */
  public void displayCounter()
  {
    // Builds the title from the localized label plus the current row count, for example "label 12"
    // for twelve rows.
    setTitle(res().getString("lblNumberOfBatches") + " " + tableModel.getRowCount());
  }

  /** Shows the customers of the selected batches. */
  protected void actionCustomers()
  {
    // LinkedHashSet drops duplicates when several selected batches share a customer, and keeps the
    // order of first appearance.
    Set<String> customers = new LinkedHashSet<String>();
    for (SortBatch batch : getSelectedBatches())
    {
      Customer c = batch.getCustomer();
      // A batch with no single customer falls back to its multiple-customer text. Otherwise the
      // entry is the customer's number, a space and the name.
      customers.add(c == null ? batch.getMultipleCustomer() : c.getNumber() + " " + c.getName());
    }
    // With nothing selected no dialog is shown.
    if (customers.isEmpty())
      return;
    JOptionPane.showMessageDialog(this, String.join("\n", customers), res().getString("btnCustomer"),
        JOptionPane.INFORMATION_MESSAGE);
  }

  /** Hands the selected batches to the sort batch interface again. */
  protected void actionReprocess()
  {
    // An empty selection returns before any server call and before any reload.
    List<SortBatch> batches = getSelectedBatches();
    if (batches.isEmpty())
      return;
    try
    {
      ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).reprocessSortBatches(batches);
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
    // The grid reloads with the last criteria even when the server call failed, so the shown
    // statuses match the server.
    populateLastSelectionCriteria();
  }

  private ABSResourceBundle res()
  {
    // Loads the bundle on first use. The field is transient, so after deserialization it is null
    // and is loaded again here.
    if (res == null)
      res = ABSResourceBundle.getBundle("SortBatchControl_Res");
    return res;
  }

  @Override
  protected IABSTableModel initTableModel()
  {
    return new SortBatchControlTableModel();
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
