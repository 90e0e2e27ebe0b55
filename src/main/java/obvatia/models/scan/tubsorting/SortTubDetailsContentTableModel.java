/*
 * Presents SortTubDetailsContentDTO rows as fifteen localized columns, with headers from the
 * SortTub_Res bundle and cell values read from the object returned by getObjectAt. Customer number
 * and name fall back to the related customer when the direct value is missing. Department,
 * distribution point and wearer numbers show as empty cells when they are not positive. The system
 * user column turns a user ID into a name through the application server proxy each time a cell is
 * read.
 */
package obvatia.models.scan.tubsorting;

import obvatia.bl.scan.tubsorting.SortTubDetailsContentDTO;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

import java.sql.Timestamp;

public class SortTubDetailsContentTableModel extends ABSPOTableModel
{
	/**
	 * Transient, so it is not serialized with the model; all header text comes from this bundle.
	 */
	private transient ABSResourceBundle res = ABSResourceBundle.getBundle("SortTub_Res");
	
	@Override
	public String getColumnName(final int column)
	{
		switch (column)
		{
			case 0:
				return res.getString("colPrimaryID");
				
			case 1:
				return res.getString("colCustomerNumber");
				
			case 2:
				return res.getString("colCustomerName");
				
			case 3:
				return res.getString("colProductCode");
				
			case 4:
				return res.getString("colProductDesc");
				
			case 5:
				return res.getString("colSizeCode");
				
			case 6:
				return res.getString("colSystemUser");
				
			case 7:
				return res.getString("colTimestamp");
				
			case 8:
				return res.getString("colSizeDesc");
				
			case 9:
				return res.getString("colDepartmentNumber");
				
			case 10:
				return res.getString("colDepartmentDesc");
				
			case 11:
				return res.getString("colDistributionPointNumber");
				
			case 12:
				return res.getString("colDistributionPointDesc");
				
			case 13:
				return res.getString("colWearerNumber");
				
			case 14:
				return res.getString("colWearerName");
				
			default:
				return "";
		}
	}
	
	@Override
	public Class<?> getColumnClass(final int col)
	{
		// Columns 1, 9, 11 and 13 are Long, matching getValueAt, which returns a Long or null for
		// them; every other column, including unknown indexes, reports String.
		switch (col)
		{
			case 1:// customer number
				return Long.class;
				
			case 7:
				
				return Timestamp.class;
			case 9:// department number
				return Long.class;
			case 11:// distrib point number
				return Long.class;
				
			case 13:// wearer number
				return Long.class;
				
			default:
				return String.class;
		}
	}
	
	@Override
	public int getColumnCount()
	{
		return 15;
	}
	
	@Override
	public Object getValueAt(final int rowIndex, final int columnIndex)
	{
		final SortTubDetailsContentDTO sortTubDetailsContentDTO = (SortTubDetailsContentDTO) getObjectAt(rowIndex);
		
		switch (columnIndex)
		{
			case 0:// primaryID
				return sortTubDetailsContentDTO.getPrimaryID();
				
			case 1:// customer number
				return getCustomerNumber(sortTubDetailsContentDTO);
				
			case 2:// customer name
				// A null customer name is replaced by the related customer's name, which may
				// itself be null.
				return sortTubDetailsContentDTO.getCustomerName() != null ? sortTubDetailsContentDTO.getCustomerName() : sortTubDetailsContentDTO.getRelatedCustomerName();
				
			case 3:// product code
				return sortTubDetailsContentDTO.getProductCode();
				
			case 4:// product desc
				return sortTubDetailsContentDTO.getProductDescription();
				
			case 5:// size code
				return sortTubDetailsContentDTO.getSizeCode();
				
			case 6:// system user
				// The name is looked up on every cell read, so the proxy is called once for each
				// read of this column.
				return ProxyAppServer.getInstance().getSysUserName(sortTubDetailsContentDTO.getSystemUserID());
				
			case 7:// timestamp
				return sortTubDetailsContentDTO.getTimestamp();
				
			case 8:// size desc
				return sortTubDetailsContentDTO.getSizeDescription();
				
			case 9:// department number
				// A department number of zero or less becomes null, leaving the cell empty instead
				// of showing 0; columns 11 and 13 follow the same rule.
				return sortTubDetailsContentDTO.getDepartmentNumber() > 0 ? sortTubDetailsContentDTO.getDepartmentNumber() : null;
				
			case 10:// department desc
				return sortTubDetailsContentDTO.getDepartmentDescription();
				
			case 11:// distrib.point number
				return sortTubDetailsContentDTO.getDistributionPointNumber() > 0 ? sortTubDetailsContentDTO.getDistributionPointNumber() : null;
				
			case 12:// distrib.point desc
				return sortTubDetailsContentDTO.getDistributionPointDescription();
				
			case 13:// wearer number
				return sortTubDetailsContentDTO.getWearerNumber() > 0 ? sortTubDetailsContentDTO.getWearerNumber() : null;
				
			case 14:// wearer name
				return sortTubDetailsContentDTO.getWearerName();
				
			default:
				return "";
		}
	}
	
	/**
	 * Prefers the direct customer number and falls back to the related one. For example, a
	 * customer number of 0 with a related number of 42 gives 42, and when both are zero or
	 * negative the result is null, so the cell stays empty.
	 */
	private Long getCustomerNumber(final SortTubDetailsContentDTO sortTubDetailsContentDTO)
	{
		if (sortTubDetailsContentDTO.getCustomerNumber() > 0)
		{
			return sortTubDetailsContentDTO.getCustomerNumber();
		}
		else if (sortTubDetailsContentDTO.getRelatedCustomerNumber() > 0)
		{
			return sortTubDetailsContentDTO.getRelatedCustomerNumber();
		}
		
		return null;
	}
}
