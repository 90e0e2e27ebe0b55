/*
 * Lists customers in a sortable two-column table and, each time the selection settles, asks the
 * PWB manager on the application server for the sort batch quantities of this workstation and the
 * selected customer. The table wraps the model in a sorter, so a selected view row is mapped back
 * to its model row before the customer is read. The result stays in dtoSortBatchQuantities until
 * the next selection change or explicit call replaces it, and callers read it through
 * getDtoSortBatchQuantities.
 */
package obvatia.ts.pwb;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.dto.DTOSortBatchQuantities;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.ABSTableSorter;
import obvatia.ts.ScrollTablePaneTS;
import obvatia.ts.TableTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The customers a new sort-device session can be started for; on each selection the locations of the
 * workstation's sort device (all, used, available, needed for the customer) are calculated.
 */
public class CustomerNewSortSessionTable extends JPanel implements ListSelectionListener
{
  private static final long serialVersionUID = 1L;

  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSSortDeviceScan_Res");
  private DTODialogInfo dialogInfo;
  private CustomersModel model = new CustomersModel();
  private TableTS table;
  private DTOSortBatchQuantities dtoSortBatchQuantities;

  public CustomerNewSortSessionTable(DTODialogInfo dialogInfo)
  {
    super(new BorderLayout());
    this.dialogInfo = dialogInfo;
    TableColumnModel tcm = new DefaultTableColumnModel();
    // Model column 0 (the number) is 100 pixels wide and model column 1 (the name) 350.
    tcm.addColumn(new TableColumn(0, 100));
    tcm.addColumn(new TableColumn(1, 350));
    table = new TableTS(model, tcm);
    table.getSelectionModel().addListSelectionListener(this);
    add(new ScrollTablePaneTS(table), BorderLayout.CENTER);
  }

  public void populate(ArrayList list)
  {
    // A null list becomes an empty one, so the model never holds a null data array.
    model.setDataArray(list == null ? new ArrayList() : list);
  }

  public Customer getSelectedCustomer()
  {
    int row = table.getSelectedRow();
    // The sorter may reorder rows, so getModelRow turns the view index into the model index; -1
    // (no selection) gives null.
    return row == -1 ? null : (Customer) model.getObjectAt(((ABSTableSorter) table.getModel()).getModelRow(row));
  }

  public DTOSortBatchQuantities getDtoSortBatchQuantities()
  {
    return dtoSortBatchQuantities;
  }

  /** The locations of the workstation's sort device, and those the selected customer needs. */
  public void calculateDTOSortBatchQuantities()
  {
    try
    {
      // With no customer selected, -1 is sent as the customer ID; getSelectedCustomer is evaluated
      // twice, once for the null test and once for the ID.
      dtoSortBatchQuantities = ProxyAppServer.getInstance().getPWBMgr(dialogInfo).getSortBatchQuantities(
          ABSSettings.getWorkstationSettings().getID(), getSelectedCustomer() == null ? -1 : getSelectedCustomer().getID());
    }
    catch (Exception ex)
    {
      // On failure the error is only logged and the field keeps its previous result.
      ExceptionHandler.handleWithLogOnly(ex, ex.getMessage());
    }
  }

  public void valueChanged(ListSelectionEvent e)
  {
    // Events of a selection still being dragged are skipped, so the server is asked once per
    // finished change.
    if (!e.getValueIsAdjusting())
    {
      calculateDTOSortBatchQuantities();
    }
  }

  /** Rows: customer number, name. */
  private class CustomersModel extends ABSPOTableModel
  {
    private static final long serialVersionUID = 1L;

    public int getColumnCount()
    {
      return 2;
    }

    public String getColumnName(int column)
    {
      return res.getString(column == 0 ? "lblCustomer" : "colCustomer");
    }

    public Object getValueAt(int row, int column)
    {
      Customer customer = (Customer) getObjectAt(row);
      // Column 0 boxes the number as a Long; any other column returns the name.
      return column == 0 ? (Object) Long.valueOf(customer.getNumber()) : customer.getName();
    }
  }
}
