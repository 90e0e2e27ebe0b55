/*
 * Lists the numbered items (item number, quantity, instructions) into which a standard delivery
 * line's amount for one day is split. The day is read from the static
 * JStandardDeliveryHistory.dayNumber whenever rows are queried or the toolbar is refreshed. Rows
 * are edited in a JStandardDeliveryInstructions dialog tied to this table and its model.
 * refreshToolbar blocks adding or duplicating once the items' quantities reach the line's amount
 * for that day.
 */
package obvatia.forms.customer;

import java.util.Collection;

import obvatia.bl.AmountPerDay;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.StandardDeliveryAmntDetails;
import obvatia.bl.customer.StandardDeliveryLine;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

/** The numbered items of a standard delivery line's amount on the day of the history; kept with the line. */
public class StandardDeliveryAmntDetailsTable extends JABSTablePanel
{
  private static final long serialVersionUID = 1L;

  private final StandardDeliveryLine line;

  public StandardDeliveryAmntDetailsTable(DTODialogInfo dialogInfo, StandardDeliveryLine line)
  {
    super(dialogInfo, false, 15);
    this.line = line;
    // Rows are not deleted in the database from here, and deleteRecord below does nothing.
    setDelFromDatabase(false);
  }

  @Override
  public Collection getCollection(SelectionCriteria sc) throws Exception
  {
    // Conditions are added to the caller's criteria, so sc must not be null; the rows returned are
    // those of this line and the current day.
    sc.addCondition("STANDARDDELIVERYLINE_ID", SelectionCriteria.EQUAL, line.getID(), SelectionCriteria.AND);
    sc.addCondition("DAYID", SelectionCriteria.EQUAL, JStandardDeliveryHistory.dayNumber, SelectionCriteria.AND);
    return ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericGetAll(sc, StandardDeliveryAmntDetails.class);
  }

  @Override
  protected IABSTableModel initTableModel()
  {
    return new ABSPOTableModel()
    {
      private static final long serialVersionUID = 1L;

      private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("StandardDeliveryAmntDetails_Res");

      public int getColumnCount()
      {
        return 3;
      }

      @Override
      public String getColumnName(int col)
      {
        return res.getString(col == 0 ? "lblItemNumber" : col == 1 ? "lblQuantity" : "titleDeliveryInstructions");
      }

      public Object getValueAt(int row, int col)
      {
        StandardDeliveryAmntDetails d = (StandardDeliveryAmntDetails) getObjectAt(row);
        return col == 0 ? (Object) d.getItemNumber() : col == 1 ? (Object) d.getQuantity() : d.getInstructions();
      }
    };
  }

  @Override
  protected DataEntryFormIC createDataEntryDialog() throws Exception
  {
    return new JDataEntryDialog(getDialogInfo(), getAccessLevel(), tableModel, false)
    {
      private static final long serialVersionUID = 1L;

      @Override
      protected JABSPresentationObjectGeneric createPresentationObject()
      {
        // The presentation object receives the line as well as this table and its model.
        JStandardDeliveryInstructions po = new JStandardDeliveryInstructions(getDialogInfo(), line);
        po.setMyModel(tableModel);
        po.setMyTable(StandardDeliveryAmntDetailsTable.this);
        return po;
      }
    };
  }

  @Override
  public void deleteRecord(long id) throws Exception
  {
  }

  /** No item is added once the items' quantities make up the line's amount of the day. */
  @Override
  protected void refreshToolbar()
  {
    // Runs the base toolbar logic first and then may disable add and duplicate; with no line
    // nothing more is done.
    super.refreshToolbar();
    if (line == null)
      return;
    double amount = 0;
    // Takes the line's amount whose day number equals the current day. If several match, the last
    // one wins; if none match, the amount stays 0, which disables adding.
    for (AmountPerDay a : line.getAllAmounts())
      if (a.getDayNumber() == JStandardDeliveryHistory.dayNumber)
        amount = a.getAmount();
    int sum = 0;
    for (Object o : tableModel.getDataArray())
      sum += ((StandardDeliveryAmntDetails) o).getQuantity();
    // The amount is truncated to int before the comparison. For example, an amount of 5.0 with
    // items of 2 and 3 gives a sum of 5, so add and duplicate are disabled. An amount of 5.9
    // truncates to 5 and gives the same result, while items of 2 and 2 sum to 4 and leave both
    // enabled.
    if (sum >= (int) amount)
    {
      disableAddButton();
      disableDuplicateButton();
    }
  }

  public void disableAddButton()
  {
    btnAdd.setEnabled(false);
  }

  public void disableDuplicateButton()
  {
    btnDuplicate.setEnabled(false);
  }
}
