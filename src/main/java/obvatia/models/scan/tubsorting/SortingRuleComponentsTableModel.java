/*
 * Shows the components of a sorting rule as two columns, the sort field and its reference name,
 * reading each child through getValueAtColumn. Rows are identified by their sort field value.
 */
package obvatia.models.scan.tubsorting;

import obvatia.bl.IPOChild;
import obvatia.bl.scan.tubsorting.SortingRuleComponent;
import obvatia.forms.scan.tubsorting.SortRuleComponentFieldRBGroup;
import obvatia.swing.table.ABSPOChildTableModel;
import obvatia.util.ABSResourceBundle;

public class SortingRuleComponentsTableModel extends ABSPOChildTableModel
{
	private transient ABSResourceBundle res = ABSResourceBundle.getBundle("SortingRules_Res");
	
	@Override
	public int getColumnCount()
	{
		return 2;
	}
	
	@Override
	public String getColumnName(final int col)
	{
		if (col == 0)
			return res.getString("sortField");
		else if (col == 1)
			return res.getString("reference");
			
		return null;
	}
	
	@Override
	public Class<?> getColumnClass(final int col)
	{
		// Column 0 is typed SortRuleComponentFieldRBGroup, while its value is the component's sort
		// field; indexes other than 0 and 1 give null.
		if (col == 0)
			return SortRuleComponentFieldRBGroup.class;
		else if (col == 1)
			return String.class;
			
		return null;
	}
	
	@Override
	protected Object getValueAtColumn(final IPOChild poChild, final int col)
	{
		final SortingRuleComponent src = (SortingRuleComponent) poChild;
		
		if (col == 0)
			return src.getSortField();
		else if (col == 1)
			return src.getReferenceName();
			
		return null;
	}
	
	@Override
	public long getRowID(final int row)
	{
		// The sort field doubles as the row ID, so two components with the same sort field would
		// share one ID.
		return ((SortingRuleComponent) getObjectAt(row)).getSortField();
	}
}
