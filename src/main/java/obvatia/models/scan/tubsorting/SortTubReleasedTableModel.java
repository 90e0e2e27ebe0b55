/*
 * Shows released sort tubs as fifteen columns: workstation, tub, release date, sorting rule, item
 * count, user, timestamp, washing process, cleanroom batch with its machine compartment, and
 * weight. Optional links (sorting rule, washing process, cleanroom batch, machine compartment) are
 * null-checked and shown as an empty string when absent. Whether cleanroom columns 10 to 13 are
 * shown is decided once at construction from the module check and answered by
 * isColumnSuposeToShow. updateObject swaps a details DTO for the row's current object before
 * handing it to the base class.
 */
package obvatia.models.scan.tubsorting;

import obvatia.bl.ABSModules;
import obvatia.bl.scan.tubsorting.SortTubReleased;
import obvatia.bl.scan.tubsorting.SortTubReleasedDetailsDTO;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

import java.sql.Date;
import java.sql.Timestamp;

public class SortTubReleasedTableModel extends ABSPOTableModel 
{
	private transient ABSResourceBundle res = ABSResourceBundle.getBundle("SortTubStatusControl_Res");
	/**
	 * Set only in the constructor from the proxy's module check, so a later change to the module
	 * does not alter an existing model's column visibility.
	 */
	private boolean hasCleanRoomBatches = false;
	
	public SortTubReleasedTableModel()
	{
		hasCleanRoomBatches = ProxyAppServer.getInstance().hasModule(ABSModules.CLEANROOMBATCHES);
	}

	@Override
	public String getColumnName(int column)
	{
		switch (column)
		{
			case 0:
				return res.getString("lblReleasedTableWorkstationCode");

			case 1:
				return res.getString("lblReleasedTableWorkstationDescription");

			case 2:
				return res.getString("lblReleasedTableTubNumber");

			case 3:
				return res.getString("lblReleasedTableReleaseDate");

			case 4:
				return res.getString("lblReleasedTableSortingRule");

			case 5:
				return res.getString("lblReleasedTableNrOfItems");

			case 6:
				return res.getString("lblReleasedTableSystemUser");

			case 7:
				return res.getString("lblReleasedTableTimestamp");
				
			case 8:
				return res.getString("lblReleasedTableWashingProcessCode");
				
			case 9:
				return res.getString("lblReleasedTableWashingProcessDescription");
				
			case 10:
				return res.getString("lblReleasedTableCleanroomBatchNumber");
				
			case 11:
				return res.getString("lblReleasedTableCleanroomBatchStatus");
				
			case 12:
				return res.getString("lblReleasedTableMachineCompartmentCode");
				
			case 13:
				return res.getString("lblReleasedTableMachineCompartmentDescription");
				
			case 14:
				return res.getString("lblWeight");

			default:
				return "";
		}
	}
	
	@Override
	public Class<?> getColumnClass(int col)
	{
		// Integer, Date, Timestamp and Double cover columns 2, 3, 5, 7, 10 and 14; all others,
		// including unknown indexes, report String.
		switch (col)
		{
			case 2:
				return Integer.class;
			
			case 3:
				return Date.class;
			
			case 5:
				return Integer.class;
			
			case 7:
				return Timestamp.class;
			
			case 10:
				return Integer.class;
				
			case 14:
				return Double.class;

			default:
				return String.class;
		}
	}

	@Override
	public String getColumnProperty(int col)
	{
		// Columns 3, 5, 6, 7 and 14 and any unknown index have no property name and return an
		// empty string.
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
				
			case 8:
				return "washingProcessCode";
				
			case 9:
				return "washingProcessDesc";
				
			case 10:
				return "cleanroomBatchNumber";
				
			case 11:
				return "cleanroomBatchStatus";
				
			case 12:
				return "machineCompartmentCode";
				
			case 13:
				return "machineCompartmentDesc";

			default:
				return "";
		}
	}
	
	@Override
	public int getColumnCount()
	{
		return 15;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		final SortTubReleased sortTubReleased = (SortTubReleased) getObjectAt(rowIndex);

		switch (columnIndex)
		{
			case 0:// code
				return sortTubReleased.getWorkstation().getCode();

			case 1:// desc
				return sortTubReleased.getWorkstation().getDescription();

			case 2:// tub number
				return sortTubReleased.getTubNumber();

			case 3:// release date
				return sortTubReleased.getReleaseDate();

			case 4:// sorting rule
				return sortTubReleased.getSortingRule() != null ? sortTubReleased.getSortingRule().getDescription() : "";

			case 5:// nb of items
				return sortTubReleased.getNumberOfItems();

			case 6:// system user
				// The user ID is turned into a name through the application server proxy on every
				// read of this cell.
				return ProxyAppServer.getInstance().getSysUserName(sortTubReleased.getSystemUserID());

			case 7:// timestamp
				return sortTubReleased.getTimestamp();
				
			case 8:// washing process code
				return sortTubReleased.getWashingProcess() != null ? sortTubReleased.getWashingProcess().getCode() : "";
				
			case 9:// washing process desc
				return sortTubReleased.getWashingProcess() != null ? sortTubReleased.getWashingProcess().getDescription() : "";
				
			case 10:// cleanroom batch number
				// Without a cleanroom batch, columns 10 to 13 all show an empty string; columns 12
				// and 13 also need the batch's machine compartment to show anything.
				return sortTubReleased.getCleanroomBatch() != null ? sortTubReleased.getCleanroomBatch().getCleanRoomBatchNumber() : "";
				
			case 11:// cleanroom batch status
				return sortTubReleased.getCleanroomBatch() != null ? sortTubReleased.getCleanroomBatch().getBatchStatus() : "";
				
			case 12:// machine compartment code
				return sortTubReleased.getCleanroomBatch() != null && sortTubReleased.getCleanroomBatch().getMachineCompartment() != null ? sortTubReleased.getCleanroomBatch().getMachineCompartment().getCode() : "";
				
			case 13:// machine compartment desc
				return sortTubReleased.getCleanroomBatch() != null && sortTubReleased.getCleanroomBatch().getMachineCompartment() != null ? sortTubReleased.getCleanroomBatch().getMachineCompartment().getDescription() : "";
				
			case 14:// weight
				return sortTubReleased.getWeight();

			default:
				return "";
		}
	}
	
	@Override
	public boolean isColumnSuposeToShow(int columnIndex) 
	{
		// Columns 10 to 13 follow hasCleanRoomBatches; every other column, including out-of-range
		// indexes, is always shown.
		if (columnIndex == 10 || columnIndex == 11 || columnIndex == 12 || columnIndex == 13)
		{
			return hasCleanRoomBatches;
		}
		else
		{
			return true;
		}
	}
	
	@Override
	public void updateObject(int row, Object obj) {
		// A SortTubReleasedDetailsDTO is replaced by the object already at that row before the
		// base update runs; any other object is passed through unchanged.
		if (obj instanceof SortTubReleasedDetailsDTO)
		{
			obj = this.getObjectAt(row);
		}
		super.updateObject(row, obj);
	}
}
