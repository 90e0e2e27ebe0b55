/*
 * Serves rows of MultiReadInscanContinuousBatchContents to a table, one object per row fetched
 * through getObjectAt, and maps column indexes to its timestamp, ID code, info and
 * MultiReadEceptionID. Besides cell values, it reads the approved item count from the first row
 * and gathers every row's ID code into a list.
 */
package obvatia.models.scan;

import obvatia.bl.scan.MultiReadInscanContinuousBatchContents;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class MultiReadInscanContinuousBatchContentsTableModel extends MultiReadBatchContentsTableModel
{
	@Override
	public Object getValueAt(int row, int col)
	{
		MultiReadInscanContinuousBatchContents multireadinscancontinuous = (MultiReadInscanContinuousBatchContents) getObjectAt(row);
		// A null row object gives a null cell for every column instead of an exception.
		if (multireadinscancontinuous == null)
			return null;
			
		switch (col)
		{
			case 0:
				return multireadinscancontinuous.getScanTimestamp();
				
			case 1:
				return multireadinscancontinuous.getIDCode();
				
			case 2:
				return multireadinscancontinuous.getInfo();
				
			case 3:
				return multireadinscancontinuous.getMultiReadEceptionID();
				
			default:
				return null;
		}
		
	}
	
	@Override
	public int getColumnCount()
	{
		// Reports columns 0 to 2 only; the column 3 cases in getValueAt, getColumnName and
		// getColumnClass lie outside this count.
		return 3;
	}
	
	@Override
	public String getColumnName(int col)
	{
		switch (col)
		{
			case 0:
				return res.getString("colTimestamp");
				
			case 1:
				return res.getString("colIDCode");
				
			case 2:
				return res.getString("colInfo");
				
			case 3:
				return "notDisplayed";
				
			default:
				return "";
		}
	}
	
	@Override
	public Class getColumnClass(int col)
	{
		switch (col)
		{
			case 0:
				return Timestamp.class;
				
			case 1:
				return String.class;
				
			case 2:
				return String.class;
				
			default:
				return String.class;
		}
	}
	
	@Override
	public String getColumnProperty(int col)
	{
		// No column has a property name; every index gives null.
		return null;
	}
	
	/**
	 * The approved item count is carried by the first row of the table.
	 */
	@Override
	public long getNoOfApprovedItems()
	{
		long result = 0;
		
		if (!this.getDataArray().isEmpty())
		{
			// The data array is cast to ArrayList to reach index 0; with an empty array the count
			// stays 0.
			result = ((MultiReadInscanContinuousBatchContents)(((ArrayList)(this.getDataArray())).get(0))).getApprovedItems();
		}
		
		return result;
	}
	
	/**
	 * Collects the ID code of each row in data order; an empty table gives an empty list, and a
	 * row of another type makes the cast throw ClassCastException.
	 */
	public Collection getIDsFromTable()
	{
		final ArrayList mrInscanDetails = (ArrayList) getDataArray();
		Collection IDs = new ArrayList();
		
		for (Iterator mrIt = mrInscanDetails.iterator(); mrIt.hasNext();)
		{
			final MultiReadInscanContinuousBatchContents mrDetail = (MultiReadInscanContinuousBatchContents) mrIt.next();
			IDs.add(mrDetail.getIDCode());
		}
		
		return IDs;
	}
}
