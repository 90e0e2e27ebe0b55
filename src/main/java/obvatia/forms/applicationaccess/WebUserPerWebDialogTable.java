/*
 * Lists, in one column, the user names of the web-portal users linked to one web menu entry,
 * loaded from the application server. The caller sets the entry's ID with setWebMenuDialogID
 * before the table loads. getCollection then builds its own criteria on WEBMENUDIALOG_ID and asks
 * the application-access manager for all matching WebUserPerWebDialog records.
 */
package obvatia.forms.applicationaccess;

import java.util.Collection;

import obvatia.bl.applicationaccess.WebUserPerWebDialog;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

/** The web-portal users who use a web menu entry. */
public class WebUserPerWebDialogTable extends JABSTablePanel
{
  private static final long serialVersionUID = 1L;

  /**
   * This stays 0 until setWebMenuDialogID is called, so a load before that queries entry ID 0.
   */
  private long webMenuDialogID;

  public WebUserPerWebDialogTable(JABSPresentationObject parent)
  {
    super(parent.getDialogInfo(), false, 0);
  }

  public void setWebMenuDialogID(long webMenuDialogID)
  {
    this.webMenuDialogID = webMenuDialogID;
  }

  @Override
  public Collection getCollection(SelectionCriteria conditions) throws Exception
  {
    // The conditions passed in are ignored, and a fresh criteria set holds only the entry filter.
    SelectionCriteria sc = new SelectionCriteria();
    sc.addCondition("WEBMENUDIALOG_ID", SelectionCriteria.EQUAL, webMenuDialogID, SelectionCriteria.AND);
    return ProxyAppServer.getInstance().getApplicationAccessMgr(getDialogInfo()).genericGetAll(sc, WebUserPerWebDialog.class);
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
    String column = ABSResourceBundle.getBundle("WebMenuDialogDlg_Res").getString("colUser");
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
        // Every row must be a WebUserPerWebDialog, or the cast fails. Only the user name is shown,
        // whatever the column.
        return ((WebUserPerWebDialog) getObjectAt(row)).getUserName();
      }
    };
  }
}
