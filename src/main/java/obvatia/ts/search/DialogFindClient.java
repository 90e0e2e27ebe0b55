/*
 * Lets the operator pick a client by sending the server's generic Client lookup a query that
 * always includes the fixed clientSC given at construction. Criteria typed into a search are
 * combined with it. ClientTableModel shows each Client as number, name and presort number.
 */
package obvatia.ts.search;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.pwb.Client;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.DialogFind;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.awt.Frame;
import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Dialog to choose a client (resident) among the clients the ClientTS field allows.
 */
public class DialogFindClient extends DialogFind
{
  private static final long serialVersionUID = 1L;

  /**
   * Fixed restriction applied to every query; on its own it is the whole query when no search
   * criteria are given.
   */
  private transient SelectionCriteria clientSC;

  public DialogFindClient(DTODialogInfo dialogInfo, Frame parent, SelectionCriteria clientSC)
  {
    super(dialogInfo, parent, 255);
    this.clientSC = clientSC;
    // Search is enabled for indices 0 and 1 before the first populate(null), which loads the list
    // using clientSC alone.
    setSearchAllowed(0);
    setSearchAllowed(1);
    setTitleDialog(ABSResourceBundle.getBundle("TSPWB_Res").getString("Find_Client"));
    populate(null);
  }

  protected List getDataArrayForSelection(SelectionCriteria sc) throws Exception
  {
    // With null criteria clientSC is used as it is, so the initial load shows every client it
    // allows; otherwise the typed criteria are concatenated with clientSC so the search stays
    // inside the fixed restriction.
    SelectionCriteria sc1 = sc == null ? clientSC : sc.concatWithSC(clientSC);
    return ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).genericGetAll(sc1, Client.class);
  }

  protected IABSTableModel createTableModel()
  {
    return new ClientTableModel();
  }

  protected TableColumnModel createTableColumnModel()
  {
    TableColumnModel tcm = new DefaultTableColumnModel();
    tcm.addColumn(new TableColumn(0, 100));
    tcm.addColumn(new TableColumn(1, 300));
    tcm.addColumn(new TableColumn(2, 100));
    return tcm;
  }

  /** Rows: client number, name, presort number. */
  private static class ClientTableModel extends ABSPOTableModel
  {
    private static final long serialVersionUID = 1L;

    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSPWB_Res");

    public int getColumnCount()
    {
      return 3;
    }

    public String getColumnName(int column)
    {
      return res.getString(column == 0 ? "Client_Number" : column == 1 ? "Name" : "Presort");
    }

    public Class<?> getColumnClass(int column)
    {
      // Column 1 is text; columns 0 and 2 are numbers, which getValueAt boxes as Long to match
      // this class.
      return column == 1 ? String.class : Long.class;
    }

    public Object getValueAt(int row, int column)
    {
      Client client = (Client) getObjectAt(row);
      return column == 0 ? Long.valueOf(client.getClientNumber())
          : column == 1 ? client.getName() : Long.valueOf(client.getPresortNumber());
    }
  }
}
