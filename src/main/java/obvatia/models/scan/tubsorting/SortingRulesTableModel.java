/*
 * Lists sorting rules with priority, description, user name and timestamp, built on
 * POSequenceTableModel. The priority column 0 stays in the model but is hidden, and the model
 * never reports edits.
 */
package obvatia.models.scan.tubsorting;

import obvatia.bl.IPOChild;
import obvatia.bl.scan.tubsorting.SortingRule;
import obvatia.models.POSequenceTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSResourceBundle;

import java.sql.Timestamp;

public class SortingRulesTableModel extends POSequenceTableModel
{
	private transient ABSResourceBundle res = ABSResourceBundle.getBundle("SortingRules_Res");
	
	@Override
	public int getColumnCount()
	{
		return 4;
	}
	
	@Override
	public boolean isAnythingEdited()
	{
		// Always false, whatever the rows contain.
		return false;
	}
	
	@Override
	public boolean isColumnSuposeToShow(int columnIndex)
	{
		// Only column 0, the priority, is hidden; every other index is shown.
		return columnIndex != 0;
	}
	
	@Override
	public String getColumnName(final int col)
	{
		switch (col)
		{
			case 0:
				return res.getString("colPriority");
				
			case 1:
				return res.getString("colDescription");
				
			case 2:
				return res.getString("colSystemUser");
				
			case 3:
				return res.getString("colTimestamp");
				
			default:
				return null;
		}
	}
	
	@Override
	public Class<?> getColumnClass(final int col)
	{
		if (col == 0)
			return Integer.class;
		else if (col == 3)
			return Timestamp.class;
		else
			return String.class;
	}
	
	@Override
	protected Object getValueAtColumn(final IPOChild poChild, final int col)
	{
		final SortingRule sortingRule = (SortingRule) poChild;
		
		switch (col)
		{
			case 0:
				// Priority is reported as Integer by getColumnClass.
				return ((SortingRule) poChild).getPriority();
				
			case 1:
				return sortingRule.getDescription();
				
			case 2:
				// The user ID is resolved to a name through the proxy each time this cell is read.
				return ProxyAppServer.getInstance().getSysUserName(sortingRule.getSystemUserID());
				
			case 3:
				return sortingRule.getTimestamp();
				
			default:
				return null;
		}
	}
}
