/*
 * Lists the wearers of the customer that is its current object, in a two-column table of wearer
 * number and name. jbInit builds the table model. mapObjectToScreen calls buFilter, then asks the
 * garment manager for the wearers whose CUSTOMER_ID equals the customer's ID and puts them in that
 * model.
 */
package obvatia.forms.garment;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.garment.Wearer;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTable;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** The wearers of a customer (the current object). */
public class JWearers extends JABSPresentationObject
{
  private static final long serialVersionUID = 1L;

  private ABSPOTableModel wearersModel;
  private boolean openFromContract;

  public JWearers(DTODialogInfo dialogInfo, int accessLevel)
  {
    super(dialogInfo);
    setAccessLevel(accessLevel);
  }

  @Override
  protected void jbInit()
  {
    ABSResourceBundle res = ABSResourceBundle.getBundle("ContractComponents_Res");
    // The rows are Wearer objects; this model only maps the two columns to number and name.
    wearersModel = new ABSPOTableModel()
    {
      private static final long serialVersionUID = 1L;

      public int getColumnCount()
      {
        return 2;
      }

      @Override
      public String getColumnName(int col)
      {
        return res.getString(col == 0 ? "colWearerNumber" : "colWearerName");
      }

      public Object getValueAt(int row, int col)
      {
        Wearer w = (Wearer) getObjectAt(row);
        // Column 0 shows the number; any other column shows the name.
        return col == 0 ? (Object) w.getNumber() : w.getName();
      }
    };
    setLayout(new BorderLayout());
    add(new JScrollPane(new JABSTable(wearersModel, null)), BorderLayout.CENTER);
  }

  /** The table filter of the wearers: those of the session's business unit (a contract's shortcut skips it). */
  protected void buFilter()
  {
  }

  @Override
  protected void mapObjectToScreen(PersistentObject customer)
  {
    // A null customer leaves the table as it was, without any query.
    if (customer == null)
      return;
    buFilter();
    SelectionCriteria sc = new SelectionCriteria();
    sc.addCondition("CUSTOMER_ID", SelectionCriteria.EQUAL, customer.getID(), SelectionCriteria.AND);
    try
    {
      wearersModel.setDataArray(ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).genericGetAll(sc, Wearer.class));
    }
    catch (Exception ex)
    {
      // A failed query is handled here and leaves the earlier rows in the table.
      ExceptionHandler.handle(ex);
    }
  }

  /** Opened as a shortcut of a contract form. */
  public void setOpenFromContract(boolean openFromContract)
  {
    this.openFromContract = openFromContract;
  }
}
