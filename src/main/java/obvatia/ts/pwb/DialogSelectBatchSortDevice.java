/*
 * Modal dialog listing, in a one-column sortable table, the batches the PWB manager returns for
 * the customer given to setCustomer. The caller sets the customer, calls populate, shows the
 * dialog and then reads getSelectedBatch. OK stores the batch of the selected row (null without a
 * selection) and Cancel leaves the stored batch as it was. The table's model is wrapped in a
 * sorter, so a selected view row is mapped to its model row before the batch is read.
 */
package obvatia.ts.pwb;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.bl.pwb.Batch;
import obvatia.forms.JABSDialog;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.ABSTableSorter;
import obvatia.ts.ButtonCancel;
import obvatia.ts.ButtonOk;
import obvatia.ts.MainApplicationTS1;
import obvatia.ts.ScrollTablePaneTS;
import obvatia.ts.TableTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/** Chooses the open batch of the customer that a new sort-device session sorts. */
public class DialogSelectBatchSortDevice extends JABSDialog
{
  private static final long serialVersionUID = 1L;

  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSSortDeviceScan_Res");
  private BatchesModel model = new BatchesModel();
  private TableTS table;
  private Customer customer;
  private Batch selectedBatch;

  public DialogSelectBatchSortDevice(DTODialogInfo dialogInfo, MainApplicationTS1 parent)
  {
    super(dialogInfo, parent);
    setModal(true);
    setTitle(res.getString("titleSelectBatch"));
    TableColumnModel tcm = new DefaultTableColumnModel();
    // Only model column 0, the batch code, 200 pixels wide.
    tcm.addColumn(new TableColumn(0, 200));
    table = new TableTS(model, tcm);
    ButtonOk btnOk = new ButtonOk();
    btnOk.addActionListener(e -> {
      int row = table.getSelectedRow();
      // OK with no row selected stores null, which the caller sees as no choice, the same as after
      // Cancel.
      selectedBatch = row == -1 ? null : (Batch) model.getObjectAt(((ABSTableSorter) table.getModel()).getModelRow(row));
      dispose();
    });
    ButtonCancel btnCancel = new ButtonCancel();
    btnCancel.addActionListener(e -> dispose());
    JPanel buttons = new JPanel();
    buttons.add(btnOk);
    buttons.add(btnCancel);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(new ScrollTablePaneTS(table), BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
  }

  public void setCustomer(Customer customer)
  {
    this.customer = customer;
  }

  /** Shows the customer's batches that are not closed (status 4), of the criteria (null: all). */
  public void populate(SelectionCriteria sc) throws Exception
  {
    if (sc == null)
    {
      sc = new SelectionCriteria();
    }
    // setCustomer must have been called first, since customer.getID() is read here; the conditions
    // are added to the passed criteria object itself, so a reused object collects them again on
    // each call.
    sc.addCondition("customer", SelectionCriteria.EQUAL, Long.valueOf(customer.getID()), 9);
    sc.addCondition("status", SelectionCriteria.NOT_EQUAL, Integer.valueOf(4), 9);
    List<Batch> batches = ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).genericGetAll(sc, Batch.class);
    // The server list is copied into a new ArrayList for the model, and pack then sizes the dialog
    // to the filled table.
    model.setDataArray(new ArrayList<Batch>(batches));
    pack();
  }

  public Batch getSelectedBatch()
  {
    return selectedBatch;
  }

  /** Rows: the batch code. */
  private class BatchesModel extends ABSPOTableModel
  {
    private static final long serialVersionUID = 1L;

    public int getColumnCount()
    {
      return 1;
    }

    public String getColumnName(int column)
    {
      // The single column has the same header whatever index is asked.
      return res.getString("colBatch");
    }

    public Object getValueAt(int row, int column)
    {
      // The batch code is taken with PWBSettings.BATCH_USAGE for every row.
      return ((Batch) getObjectAt(row)).getBatchProductionCode(PWBSettings.BATCH_USAGE);
    }
  }
}
