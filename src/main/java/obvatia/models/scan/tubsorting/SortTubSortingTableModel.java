/*
 * Lists sort tubs in use as nine columns: workstation code and description, tub number, status
 * text, sorting rule, item count, user name, timestamp and weight. The status integer becomes
 * localized text through getStatusDescription, the user ID becomes a name through the application
 * server proxy, and a missing sorting rule becomes an empty string. updateObject replaces an
 * incoming details DTO with the row's existing object before the base class handles it.
 */
package obvatia.models.scan.tubsorting;

import obvatia.bl.scan.tubsorting.SortTub;
import obvatia.bl.scan.tubsorting.SortTubDetailsDTO;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

import java.sql.Timestamp;

public class SortTubSortingTableModel extends ABSPOTableModel 
{
	private transient ABSResourceBundle res = ABSResourceBundle.getBundle("SortTubStatusControl_Res");

	@Override
	public String getColumnName(int column)
	{
		switch (column)
		{
			case 0:
				return res.getString("lblSortingTableWorkstationCode");

			case 1:
				return res.getString("lblSortingTableWorkstationDescription");

			case 2:
				return res.getString("lblSortingTableTubNumber");

			case 3:
				return res.getString("lblSortingTableStatus");

			case 4:
				return res.getString("lblSortingTableSortingRule");

			case 5:
				return res.getString("lblSortingTableNrOfItems");

			case 6:
				return res.getString("lblSortingTableSystemUser");

			case 7:
				return res.getString("lblSortingTableTimestamp");
				
			case 8:
				return res.getString("lblWeight");

			default:
				return "";
		}
	}

	@Override
	public Class<?> getColumnClass(int col)
	{
		// Columns 2 and 5 are Integer, 7 is Timestamp and 8 is Double; status and all text
		// columns, plus unknown indexes, report String.
		switch (col)
		{
			case 2:
				return Integer.class;

			case 5:
				return Integer.class;

			case 7:
				return Timestamp.class;
				
			case 8:
				return Double.class;

			default:
				return String.class;
		}
	}

	@Override
	public String getColumnProperty(int col)
	{
		// Only columns 0, 1, 2 and 4 carry a property name; the others get an empty string.
		switch (col)
		{
			case 0:
				return "workstationCode";

			case 1:
				return "workstationDesc";

			case 2:
				return "tubNumber";

			case 4:
				return "sortingRuleDesc";

			default:
				return "";
		}
	}

	@Override
	public int getColumnCount()
	{
		return 9;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		final SortTub sortTub = (SortTub) getObjectAt(rowIndex);

		switch (columnIndex)
		{
			case 0:// code
				return sortTub.getWorkstation().getCode();

			case 1:// desc
				return sortTub.getWorkstation().getDescription();

			case 2:// tub number
				return sortTub.getTubNumber();

			case 3:// status
				return getStatusDescription(sortTub.getStatus());

			case 4:// sorting rule
				return sortTub.getSortingRule() != null ? sortTub.getSortingRule().getDescription() : "";

			case 5:// nb of items
				return sortTub.getNumberOfItems();

			case 6:// system user
				// The name is resolved through the proxy on every read of this cell.
				return ProxyAppServer.getInstance().getSysUserName(sortTub.getSystemUserID());

			case 7:// timestamp
				return sortTub.getTimestamp();
				
			case 8:// weight
				return sortTub.getWeight();

			default:
				return "";
		}
	}

	/**
	 * Maps status 0, 1 and 2 to texts from SortTubStatusControl_Res. For example, status 2 gives
	 * the text under statusInUseForItemsWithoutSortRule, while any other value, such as 3 or -1,
	 * gives an empty string.
	 */
	private String getStatusDescription(int status)
	{
		switch (status)
		{
			case 0:
				return res.getString("statusNew");

			case 1:
				return res.getString("statusSortinInUse");

			case 2:
				return res.getString("statusInUseForItemsWithoutSortRule");

			default:
				return "";
		}
	}
	
	@Override
	public void updateObject(int row, Object obj) {
		// A SortTubDetailsDTO is replaced by the SortTub already at that row before the base
		// update; other objects pass through unchanged.
		if (obj instanceof SortTubDetailsDTO)
		{
			obj = this.getObjectAt(row);
		}
		super.updateObject(row, obj);
	}
}
