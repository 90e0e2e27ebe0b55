/*
 * Presents a list of WearerFunction objects as a 14-column table, one row per object. The column
 * constants tie together the header text, the cell class, the cell value and the visibility rule
 * for each index. The constructor asks the application server once which modules are installed and
 * stores the answers in two flags. Those flags later decide whether three of the columns are
 * offered for display. Cell values taken from nested objects (grades, label layouts, price) are
 * null-checked and fall back to an empty string or zero.
 */
package obvatia.models.garment;

import obvatia.bl.ABSModules;
import obvatia.bl.garment.WearerFunction;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.StringAsNumber;

import java.sql.Timestamp;

public class WearerFunctionTableModel extends ABSPOTableModel{

	/**
	 * Header texts come from this bundle; as a transient field it is left out of default Java
	 * serialization.
	 */
	protected transient ABSResourceBundle res = ABSResourceBundle.getBundle("WearerFunction_Res");
	/**
	 * Set in the constructor from the EDIFAKT module check; only the EAN column depends on it.
	 */
	private boolean hasEdifakt = false;
	/**
	 * True when either the KUA or the KUAADVANCED module is present; it gates the dispense credit
	 * and export GD code columns.
	 */
	private boolean hasKUA;

	/**
	 * Indices 0 to 13 are shared by every method below, so adding a column means extending the
	 * count, class, name, value and visibility handling together.
	 */
	private static final int COLUMN_CODE = 0;
	private static final int COLUMN_DESCRIPTION = 1;
	private static final int COLUMN_MAX_DISPENSE_CREDIT = 2;
	private static final int COLUMN_SPECIAL_MIN_GRADE = 3;
	private static final int COLUMN_SPECIAL_MAX_GRADE = 4;
	private static final int COLUMN_CODE_LABELLAYOUT_CODE = 5;
	private static final int COLUMN_CODE_LABELLAYOUT_DESC = 6;
	private static final int COLUMN_NAME_LABELLAYOUT_CODE = 7;
	private static final int COLUMN_NAME_LABELLAYOUT_DESC = 8;
	private static final int COLUMN_SYSTEMUSER = 9;
	private static final int COLUMN_TIMESTAMP = 10;
	private static final int COLUMN_EXPORT_GD_CODE = 11;
	private static final int COLUMN_EAN_NUMBER = 12;
	private static final int COLUMN_FIXED_WEARER_PRICE = 13;

	public WearerFunctionTableModel(){
		loadSettingsAndModules();
	}

	// getColumnCount doit retourner le nombre de ligne de getColumnName
	@Override
	public int getColumnCount() { 
		// Must equal the highest column index plus one; 13 + 1 = 14.
		return 14;
	}

	@Override
	public Class<?> getColumnClass ( int col )
	{
		Class<?> aClass;

		// Only four columns report a non-String class; every other index, including out-of-range
		// ones, reports String.
		switch( col )
		{
		case COLUMN_MAX_DISPENSE_CREDIT: aClass = Number.class;
		break;
		case COLUMN_TIMESTAMP: aClass = Timestamp.class;
		break;
		case COLUMN_EAN_NUMBER: aClass = Long.class;
		break;
		case COLUMN_FIXED_WEARER_PRICE: aClass = Double.class;
		break;
		default: aClass = String.class;
		break;
		}

		return( aClass );
	}

	@Override
	public String getColumnName(int col){
		// Each index maps to a bundle key; an index outside 0..13 gets an empty header.
		if (col == COLUMN_CODE) { return res.getString("lblCode"); }
		if (col == COLUMN_DESCRIPTION) { return res.getString("lblDescription"); }
		if (col == COLUMN_MAX_DISPENSE_CREDIT) { return res.getString("lblMax_Dispense_Credit"); }
		if (col == COLUMN_SPECIAL_MIN_GRADE) { return res.getString("lblSpecial_Min_Grade"); }
		if (col == COLUMN_SPECIAL_MAX_GRADE) { return res.getString("lblSpecial_Max_Grade"); }
		if (col == COLUMN_CODE_LABELLAYOUT_CODE) { return res.getString("lblCodeLabelLayout_Code"); }
		if (col == COLUMN_CODE_LABELLAYOUT_DESC) { return res.getString("lblCodeLabelLayout_Descr"); }
		if (col == COLUMN_NAME_LABELLAYOUT_CODE) { return res.getString("lblNameLabelLayout_Code"); }
		if (col == COLUMN_NAME_LABELLAYOUT_DESC) { return res.getString("lblNameLabelLayout_Descr"); }
		if (col == COLUMN_SYSTEMUSER) { return res.getString("lblSystem_user"); }
		if (col == COLUMN_TIMESTAMP) { return res.getString("lblTimestamp"); }
		if (col == COLUMN_EXPORT_GD_CODE) { return res.getString("lblExportGDCode");}
		if (col == COLUMN_EAN_NUMBER) { return res.getString("lblEANNumber");}
		if (col == COLUMN_FIXED_WEARER_PRICE) { return res.getString("lblFixedWearerPrice_Text");};
		return "";
	}

	private void loadSettingsAndModules() {
		// Checked only once, at construction, so module changes made afterwards are not seen by an
		// existing model.
		hasEdifakt = ProxyAppServer.getInstance().hasModule(ABSModules.EDIFAKT);
		hasKUA = ProxyAppServer.getInstance().hasModule(ABSModules.KUA) || ProxyAppServer.getInstance().hasModule(ABSModules.KUAADVANCED);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex){
		// Rows are expected to hold WearerFunction objects; any other type makes this cast fail.
		final WearerFunction wf = (WearerFunction)getObjectAt(rowIndex);

		switch (columnIndex) {

		// First column.
		case COLUMN_CODE: return new StringAsNumber(wf.getCode());

		// Second column.
		case COLUMN_DESCRIPTION: return wf.getDescription();

		// Third column.
		case COLUMN_MAX_DISPENSE_CREDIT: return wf.getDefaultDispenseCredit();

		// Fourth column.
		case COLUMN_SPECIAL_MIN_GRADE:
			// Grade descriptions follow the current UI language; a missing grade shows as an empty
			// cell.
			if (wf.getSpecialMinimumGrade() != null)
				return wf.getSpecialMinimumGrade().getDescription(ABSSettings.getCurrentLanguage());

			return "";

			// Fifth column.
		case COLUMN_SPECIAL_MAX_GRADE:
			if (wf.getSpecialMaximumGrade() != null)
				return wf.getSpecialMaximumGrade().getDescription(ABSSettings.getCurrentLanguage());

			return "";

			// Sixth column
		case COLUMN_CODE_LABELLAYOUT_CODE:
			// Both label layout references may be null, so the code and description cells fall
			// back to empty text.
			if (wf.getCodeLabelLayout() != null)
				return wf.getCodeLabelLayout().getCode();
			return "";

			// Seventh column.
		case COLUMN_CODE_LABELLAYOUT_DESC:
			if (wf.getCodeLabelLayout() != null)
				return wf.getCodeLabelLayout().getDescription();
			return "";

			// Eighth column
		case COLUMN_NAME_LABELLAYOUT_CODE:
			if (wf.getNameLabelLayout() != null)
				return wf.getNameLabelLayout().getCode();
			return "";

			// Ninth column
		case COLUMN_NAME_LABELLAYOUT_DESC:
			if(wf.getNameLabelLayout() != null)
				return wf.getNameLabelLayout().getDescription();
			return "";

			// Tenth column.
		case COLUMN_SYSTEMUSER: return ProxyAppServer.getInstance().getSysUserName(wf.getSystemUserID());

		// Eleventh column.
		case COLUMN_TIMESTAMP: return wf.getTimestamp();
		
		// Twelweth column.
		case COLUMN_EXPORT_GD_CODE: return wf.getExportGDCode();
		
		// Thirteenth column.
		case COLUMN_EAN_NUMBER:
			// -999 marks "no EAN"; for example -999 yields a null cell, while 4012345 is returned
			// boxed as a Long, matching the column class.
			if (wf.getEANNumber()==-999){
				return null;
			}else {
				return wf.getEANNumber();
			}
		// Fourteenth column.
		case COLUMN_FIXED_WEARER_PRICE:
			// Without an actual price the cell shows 0.0 rather than staying empty.
			if(wf.getActualPrice() != null)
				return wf.getActualPrice().getPrice();
			else
				return 0.0;	
		}
		// Reached only for indices outside 0..13.
		return "";
	}

	/**
	 * The EAN column depends on Edifakt, the dispense credit and export GD code columns depend on
	 * KUA, and every other column is always offered.
	 */
	@Override
	public boolean isColumnSuposeToShow(int column){
		// Do not display the column if the Edifakt module is not loaded.
		if (column == COLUMN_EAN_NUMBER)
			return hasEdifakt;
		else if(column == COLUMN_MAX_DISPENSE_CREDIT || column == COLUMN_EXPORT_GD_CODE)
			return hasKUA;
		else
			return true;
	}
}
