/*
 * Read-only table model whose rows are PredefinedContactNotes objects. Columns are indexed through
 * PredefinedContactNotesTableColumns. It shows each note's description in the current UI language,
 * the name of its system user and its timestamp. No cell is editable and isAnythingEdited always
 * reports false, so the table never reports pending changes. Headings come from the
 * PredefinedContactNotes_Res bundle.
 */
package obvatia.models.customer;

import obvatia.bl.DescriptionObject;
import obvatia.bl.customer.PredefinedContactNotes;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

import java.sql.Timestamp;

public class PredefinedContactNotesTableModel extends ABSPOTableModel
{
    /**
     * Loaded in the constructor; being transient, it is not part of serialized state.
     */
    private transient ABSResourceBundle res;
    
    public PredefinedContactNotesTableModel()
    {
        res = ABSResourceBundle.getBundle("PredefinedContactNotes_Res");
    }
    
    @Override
    public boolean isCellEditable(int row, int col)
    {
        return false;
    }
    
    @Override
    public int getColumnCount()
    {
        return PredefinedContactNotesTableColumns.NUMBER_OF_COLUMNS;
    }
    
    @Override
    public String getColumnName(int col)
    {
        switch (col)
        {
            case PredefinedContactNotesTableColumns.COL_DESCRIPTION:
                return res.getString("lblDescription");
            case PredefinedContactNotesTableColumns.COL_SYSTEM_USER:
                return res.getString("colSystemUserID");
            case PredefinedContactNotesTableColumns.COL_TIMESTAMP:
                return res.getString("colTimestamp");
            default:
                // Any index outside the three defined columns gets an empty heading.
                return "";
        }
    }
    
    @Override
    public Class<?> getColumnClass(int col)
    {
        // Only the timestamp column reports Timestamp; every other index, including out-of-range
        // ones, reports String.
        if(col == PredefinedContactNotesTableColumns.COL_TIMESTAMP)
        {
            return Timestamp.class;
        }
        else
        {
            return String.class;
        }
    }
    
    @Override
    public boolean isAnythingEdited()
    {
        return false;
    }
    
    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        PredefinedContactNotes pcn = (PredefinedContactNotes) getObjectAt(rowIndex);
        switch (columnIndex)
        {
            case PredefinedContactNotesTableColumns.COL_DESCRIPTION:
                // When the note has no description for the current language, the cell shows null.
                DescriptionObject dObj = pcn.getDescription(ABSSettings.getCurrentLanguage());
                return dObj != null ? dObj.getDescription() : null;
            case PredefinedContactNotesTableColumns.COL_SYSTEM_USER:
                // The user ID is turned into a name through ProxyAppServer on each call; this
                // model caches nothing.
                return ProxyAppServer.getInstance().getSysUserName(pcn.getSystemUserID());
            case PredefinedContactNotesTableColumns.COL_TIMESTAMP:
                return pcn.getTimestamp();
            default:
                // Unknown column indexes yield null rather than an exception.
                return null;
        }
    }
}
