/*
 * Lists batches for the operator to pick, loaded one of two ways. When scan info is set, the PWB
 * manager is asked for the batches that scan fits, limited to statuses 0 to 2, plus 3 for outscan.
 * Otherwise it queries every batch of the current business unit in the week of batchDate. Each
 * setter stores its value and reloads through populate(null), which leads to
 * getDataArrayForSelection; the result is copied, sorted by date then batch number, and shown
 * through BatchTableModel.
 */
package obvatia.ts.search;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.pwb.Batch;
import obvatia.bl.pwb.URIScanInfo;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.DialogFind;
import obvatia.ts.pwb.PWBSettings;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.awt.Frame;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Dialog to choose an open batch: those a scanned item can go in or, without an item, those of the
 * week of the batch date (status 3 too for outscan).
 */
public class DialogFindBatchFromIdCode extends DialogFind
{
  private static final long serialVersionUID = 1L;

  private Date batchDate;
  private boolean outscan;
  private boolean soilReceiving;
  private transient URIScanInfo uisi;
  private boolean sortDesc;

  public DialogFindBatchFromIdCode(DTODialogInfo dialogInfo, Frame parent, Date batchDate, boolean outscan,
      boolean soilReceiving, URIScanInfo uisi)
  {
    super(dialogInfo, parent, 255);
    // A null date falls back to today so the week query always has a date; setBatchDate keeps
    // whatever it is given, so this default holds only at construction.
    this.batchDate = batchDate == null ? new Date(System.currentTimeMillis()) : batchDate;
    this.outscan = outscan;
    this.soilReceiving = soilReceiving;
    this.uisi = uisi;
    setTitleDialog(ABSResourceBundle.getBundle("TSPWB_Res").getString("Find_Batch"));
    populate(null);
  }

  public void setUisi(URIScanInfo uisi)
  {
    this.uisi = uisi;
    populate(null);
  }

  public void setBatchDate(Date batchDate)
  {
    this.batchDate = batchDate;
    populate(null);
  }

  /** Shows the latest batches first. */
  public void setSortingDesc()
  {
    sortDesc = true;
    populate(null);
  }

  protected List getDataArrayForSelection(SelectionCriteria sc) throws Exception
  {
    List<Batch> batches;
    // The scan-based query ignores both the selection criteria passed in and the batch date; only
    // scan info, the status list and soilReceiving reach the manager.
    if (uisi != null)
    {
      ArrayList<Integer> statuses = new ArrayList<Integer>();
      statuses.add(0);
      statuses.add(1);
      statuses.add(2);
      if (outscan)
      {
        statuses.add(3);
      }
      batches = ProxyAppServer.getInstance().getPWBMgr(getDialogInfo())
          .getBatchesForScanID(uisi, -1, -1, -1, statuses, soilReceiving);
    }
    else
    {
      SelectionCriteria sc1 = new SelectionCriteria();
      // Year and week are both derived from batchDate, so the pair selects the one week that
      // contains that date.
      sc1.addCondition("year", 1, Integer.valueOf(ABSDateUtils.getYearNumberOfWeek(batchDate)), 9);
      sc1.addCondition("week", 1, Integer.valueOf(ABSDateUtils.getWeekNumber(batchDate)), 9);
      sc1.addCondition("businessUnit", 1, Long.valueOf(ABSSettings.getCurrentBusinessUnit().getID()), 9);
      // The status value is 3 for outscan and 2 otherwise, in step with the extra status 3 the
      // scan branch adds for outscan.
      sc1.addCondition("status", 5, Integer.valueOf(outscan ? 3 : 2), 9);
      batches = ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).genericGetAll(sc1, Batch.class);
    }
    // Copying into a fresh list lets the sort run without touching the list the manager returned,
    // and turns a null result into an empty list.
    batches = batches == null ? new ArrayList<Batch>() : new ArrayList<Batch>(batches);
    // Batches without a date sort first, and ties on date are broken by batch number, e.g. (no
    // date, 5), (day A, 2), (day A, 7), (day B, 1).
    Comparator<Batch> order = Comparator.comparing(Batch::getBatchDate,
        Comparator.nullsFirst(Comparator.<java.util.Date>naturalOrder())).thenComparingLong(Batch::getBatchNumber);
    // Reversing the whole comparator also reverses the null handling, so after setSortingDesc
    // undated batches come last and higher batch numbers lead within a date.
    batches.sort(sortDesc ? order.reversed() : order);
    return batches;
  }

  protected IABSTableModel createTableModel()
  {
    return new BatchTableModel();
  }

  protected TableColumnModel createTableColumnModel()
  {
    TableColumnModel tcm = new DefaultTableColumnModel();
    tcm.addColumn(new TableColumn(0, 100));
    tcm.addColumn(new TableColumn(1, 150));
    tcm.addColumn(new TableColumn(2, 100));
    tcm.addColumn(new TableColumn(3, 250));
    return tcm;
  }

  /** Rows: batch code, colour, batch date, customer. */
  private static class BatchTableModel extends ABSPOTableModel
  {
    private static final long serialVersionUID = 1L;

    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSPWB_Res");

    public int getColumnCount()
    {
      return 4;
    }

    public String getColumnName(int column)
    {
      return res.getString(column == 0 ? "Batch" : column == 1 ? "Color" : column == 2 ? "Date" : "Customer");
    }

    public Class<?> getColumnClass(int column)
    {
      return column == 2 ? Date.class : String.class;
    }

    public Object getValueAt(int row, int column)
    {
      Batch batch = (Batch) getObjectAt(row);
      switch (column)
      {
        case 0:
          return batch.getBatchProductionCode(PWBSettings.BATCH_USAGE);
        case 1:
          // Colour and customer may be absent; the cell then holds null instead of a description
          // or name.
          return batch.getBatchColor() == null ? null : batch.getBatchColor().getDescription();
        case 2:
          return batch.getBatchDate();
        default:
          return batch.getCustomer() == null ? null : batch.getCustomer().getName();
      }
    }
  }
}
