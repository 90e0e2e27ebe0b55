/*
 * Combo box that lists SortTub entries by tub number, backed by a one-column table model.
 * createComboBox pairs a new box with a fresh model. populate then hands the tub list to that
 * model, which reads each row's number through getValueAt.
 */
package obvatia.forms.scan.tubsorting;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.scan.tubsorting.SortTub;
import obvatia.swing.JABSComboBox;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

import java.util.List;

public class AvailableTubNumbersComboBox extends JABSComboBox {

	AvailableTubNumbersComboModel tableModel;
	
	public AvailableTubNumbersComboBox(DTODialogInfo dialogInfo, AvailableTubNumbersComboModel tableModel) {
		super(dialogInfo, tableModel);
		this.tableModel = tableModel;
	}

	public static AvailableTubNumbersComboBox createComboBox (DTODialogInfo dialogInfo){
		return new AvailableTubNumbersComboBox(dialogInfo, new AvailableTubNumbersComboModel());
	}
	
	public void populate(List<SortTub> items){
		tableModel.setDataArray(items);
	}
	
	private static class AvailableTubNumbersComboModel extends ABSPOTableModel{

		public AvailableTubNumbersComboModel(){
			super();
		}
		
		@Override
		public int getColumnCount() {
			return 1;
		}
	
		@Override
		public String getColumnName(final int col) {
			ABSResourceBundle res = ABSResourceBundle.getBundle("SortTubStatusControl_Res");
			return col == 0?res.getString("lblTubNumber"):"";
		}
	
		@Override
		public Object getValueAt(final int row, final int col) {
			// Every row must hold a SortTub, or the cast fails. Column 0 yields the number and any
			// other column an empty string.
			int val = ((SortTub)getObjectAt(row)).getTubNumber();
			return col == 0?val:"";
		}
	}
}
