/*
 * Lists the invoice frequency numbers of a web menu entry in a single-column grid that is fed by
 * its caller, not by the server. populate puts the given list into the table model, and clearTable
 * empties it. getCollection hands back whatever the model currently holds, so a reload shows the
 * rows last populated and queries nothing.
 */
package obvatia.forms.applicationaccess;

import java.util.Collection;
import java.util.List;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.WebMenuDialogInvFrequency;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

/** The invoice frequencies of a web BI-analysis entry, saved with the entry. */
public class WebMenuDialogInvFrequencyTable extends JABSTablePanel
{
  private static final long serialVersionUID = 1L;

  public WebMenuDialogInvFrequencyTable(DTODialogInfo dialogInfo, JABSPresentationObject parent)
  {
    super(dialogInfo, false, 0);
    setParentPresentationObject(parent);
  }

  /** Shows the entry's invoice frequencies. */
  public void populate(List<WebMenuDialogInvFrequency> list)
  {
    tableModel.setDataArray(list);
  }

  public void clearTable()
  {
    tableModel.removeAllRows();
  }

  @Override
  public Collection getCollection(SelectionCriteria conditions) throws Exception
  {
    // The criteria are ignored and the model's own rows are returned, so a refresh shows the list
    // last passed to populate, or nothing after clearTable.
    return tableModel.getDataArray();
  }

  @Override
  public void deleteRecord(long id) throws Exception
  {
  }

  @Override
  protected DataEntryFormIC createDataEntryDialog() throws Exception
  {
    return null;
  }

  @Override
  protected IABSTableModel initTableModel()
  {
    // The header text is read once, when the model is built, and the anonymous model keeps that
    // string for every call to getColumnName.
    String column = ABSResourceBundle.getBundle("WebMenuDialogDlg_Res").getString("colInvoiceFrequency");
    return new ABSPOTableModel()
    {
      private static final long serialVersionUID = 1L;

      public int getColumnCount()
      {
        return 1;
      }

      @Override
      public String getColumnName(int col)
      {
        return column;
      }

      public Object getValueAt(int row, int col)
      {
        // Every row must be a WebMenuDialogInvFrequency, or the cast throws ClassCastException.
        // The column index is ignored because there is only one column.
        return ((WebMenuDialogInvFrequency) getObjectAt(row)).getInvoiceFrequencyNumber();
      }
    };
  }
}
