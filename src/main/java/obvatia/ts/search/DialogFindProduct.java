/*
 * Lists the product and finishing method combinations from the customer manager, passing the
 * search criteria through unchanged. Each row is a ProdSizeFM shown as its product description and
 * its finishing method description. The list is loaded once by populate(null) in the constructor.
 */
package obvatia.ts.search;

import java.awt.Frame;
import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.ProdSizeFM;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.DialogFind;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

/** Find dialog of the products (in size and finishing method) of the customers; the chosen one is a ProdSizeFM. */
public class DialogFindProduct extends DialogFind
{
  private static final long serialVersionUID = 1L;

  public DialogFindProduct(DTODialogInfo dialogInfo, Frame parent)
  {
    super(dialogInfo, parent, 255);
    setTitleDialog(ABSResourceBundle.getBundle("TSGeneral_Res").getString("Find_Product"));
    populate(null);
  }

  protected List getDataArrayForSelection(SelectionCriteria sc) throws Exception
  {
    return ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericGetAll(sc, ProdSizeFM.class);
  }

  protected IABSTableModel createTableModel()
  {
    return new ABSPOTableModel()
    {
      private static final long serialVersionUID = 1L;
      private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSGeneral_Res");

      public String getColumnName(int column)
      {
        // Any column other than 0 gets the finishing method header, in step with getValueAt.
        return res.getString(column == 0 ? "Product" : "Finishing_Method");
      }

      public int getColumnCount()
      {
        return 2;
      }

      public Object getValueAt(int row, int column)
      {
        ProdSizeFM psf = (ProdSizeFM) getObjectAt(row);
        // Every row must have both a product and a finishing method, since both are read without a
        // null check.
        return column == 0 ? psf.getProduct().getDescription() : psf.getFinishingMethod().getDescription();
      }
    };
  }

  protected TableColumnModel createTableColumnModel()
  {
    TableColumnModel tcm = new DefaultTableColumnModel();
    tcm.addColumn(new TableColumn(0, 300));
    tcm.addColumn(new TableColumn(1, 200));
    return tcm;
  }
}
