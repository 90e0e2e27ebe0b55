/*
 * Lists wearers in a read-only table whose 39 columns are all declared in the constructor. Each
 * addColumn call takes a key, a localized header, a cell class, a flag and an optional property
 * path. Rows come from WearersTableRowHelper, which turns a view object into a model object and
 * then into a list of cell values. mapObjectToRow then replaces the raw "wearer uses" code at
 * index 33 with localized text. The same helper instance is also exposed through getRowHelper.
 */
package obvatia.models.garment;

import obvatia.bl.garment.WearersTableRowHelper;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.table.ABSDefaultTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ITableRowHelper;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;

/**
 *
 * Datenmodell, das Tr(ä)ger und die dazugehoerige Funktion behinaltet.  Id, Traegernummer, Name,
 * Vorname, Abtedlung, Bank, Fach, Funktion, Verlosungspunkt sind die darin enthaltenen Daten.
 *
 */
@SuppressWarnings("serial")
public final class WearersTableModel extends ABSDefaultTableModel {

	/**
	 * Initialised here and assigned the same bundle again in the constructor.
	 */
	transient ABSResourceBundle res = ABSResourceBundle.getBundle("Wearer_Res");

    /**
     * Fixed to the UI language current when the model is created.
     */
    transient WearersTableRowHelper tableRowHelper = new WearersTableRowHelper(ABSSettings.getCurrentLanguage());

    /**
     * Holds the USEWEARERFUNCTIONSUBTYPE server setting; it is passed as the flag of the two
     * subtype columns.
     */
    private boolean useWearerFunctionSubtype;

    /**
     * Uses the non-inscan header for the customer employee column.
     */
    public WearersTableModel(){
        this(false);
    }
	/*
	 ***************************************************
	 ***************************************************
	 *******     WearersTableModel - Konstruktor     ***
	 ***************************************************
	 ***************************************************
	 */
	/**
	 * Konstruktor, der die definition vom Datenmodell verantwortet.
	 */
	public WearersTableModel(final boolean fromInscan) {

		res = ABSResourceBundle.getBundle("Wearer_Res");
		// Read once per model instance, so later setting changes do not affect the subtype column
		// flags.
		useWearerFunctionSubtype = ProxyAppServer.getInstance().getBooleanSettingValue("USEWEARERFUNCTIONSUBTYPE");

		// The insertion order gives each column's index; mapObjectToRow relies on COLUMN_33
		// staying at index 33. The ID, Wearer_ID and label layout columns get a false flag, and
		// several columns have no property path.
		addColumn("COLUMN_0", "ID", Long.class, false, null);
		addColumn("COLUMN_1", res.getString("Wearer_1"), Long.class, true, "wearerNumber");
		addColumn("COLUMN_2", res.getString("Search_Name"), String.class, true, "searchName");
		addColumn("COLUMN_3", res.getString("Name1"), String.class, true, "fullName");
		addColumn("COLUMN_4", res.getString("Seq_1"), Integer.class, true, "sequenceNumber");
		addColumn("COLUMN_5", res.getString("Department"), String.class, true, "department.description");
		addColumn("COLUMN_6", res.getString("Bank"), String.class, true, "bank");
		addColumn("COLUMN_7", res.getString("Locker"), String.class, true, "locker");
		addColumn("COLUMN_8", res.getString("Function"), String.class, true, "wearerfunction.code");
		addColumn("COLUMN_9", res.getString("Function_Description"), String.class, true, "wearerfunction.description");
		addColumn("COLUMN_10", res.getString("Garment_Dispenser"), String.class, true, "garmentdispenser.code");
		addColumn("COLUMN_11", res.getString("Garment_Dispenser1"), String.class, true, "garmentdispenser.description");
		addColumn("COLUMN_12", res.getString("Delivery_Point"), String.class, true, "deliverypoint.code");
		addColumn("COLUMN_13", res.getString("Delivery_Point1"), String.class, true, "deliverypoint.description");
		addColumn("COLUMN_14", res.getString("Emblem_Name"), String.class, true, "emblemName");
		// fromInscan only changes which header text this column shows.
		addColumn("COLUMN_15", fromInscan?res.getString("Customer_Employee1") : res.getString("Customer_Employee"), String.class, true, "wearer.customeremployeenumber");
		addColumn("COLUMN_16", res.getString("gender_txt"), String.class, true, "wearer.sex");
		addColumn("COLUMN_17", res.getString("Dummy_For_Pool"), Boolean.class, true, "wearer.dummyforpool");
		addColumn("COLUMN_18", res.getString("Date_Active1"), Date.class, true, "dateActive");
		addColumn("COLUMN_19", res.getString("Date_Inactive1"), Date.class, true, "dateInactive");
		addColumn("COLUMN_20", res.getString("Remark"), String.class, true, "wearer.remark");
		addColumn("COLUMN_21", res.getString("Flag"), String.class, true, "flag.code");
		addColumn("COLUMN_22", res.getString("Flag_Description"), String.class, true, null);
		addColumn("COLUMN_23", res.getString("Department_Code"), Long.class, true, "department.departmentnumber");
		addColumn("COLUMN_24", res.getString("System_User"), String.class, true, null);
		addColumn("COLUMN_25", res.getString("Timestamp"), Timestamp.class, true, null);
		addColumn("COLUMN_26", res.getString("lblFirstName_Text"), String.class, true, null);
		addColumn("COLUMN_27", res.getString("lblCardNumber"), String.class, true, null);
		addColumn("COLUMN_28", res.getString("lblAccessibleDispenseCredit"), Integer.class, true, "dispenseCredit");
		addColumn("COLUMN_29", res.getString("lblDistributionPoint_Text"), Long.class, true, null);
		addColumn("COLUMN_30", res.getString("msgDistrib_Point_Desc"), String.class, true, null);
		addColumn("COLUMN_31", res.getString("CostCenterCode"), String.class, true, null);
		addColumn("COLUMN_32", res.getString("CostCenterDesc"), String.class, true, null);
		addColumn("COLUMN_33", res.getString("lblWearerUses"), String.class, true, null);
		addColumn("COLUMN_34", "Wearer_ID", Long.class, false, null);
		addColumn("COLUMN_35", "CodeLabelLayout", String.class, false, null);
		addColumn("COLUMN_36", "NameLabelLayout", String.class, false, null);
		// Both subtype columns carry the setting value as their flag instead of a fixed true.
		addColumn("COLUMN_37", res.getString("FunctionSubtype"), String.class, useWearerFunctionSubtype, "functionsubtype");
		addColumn("COLUMN_38", res.getString("FunctionSubtypeDesc"), String.class, useWearerFunctionSubtype, "functionsubtypedesc");
	}

	/**
	 * To display the description for the garment delivery point
	 */
	@SuppressWarnings("rawtypes")
    @Override
    protected ArrayList mapObjectToRow(Object obj){

        // An ArrayList argument is used as the row itself and is changed in place below. Any other
        // object goes through the helper: first it is converted to a model object, then it is
        // mapped to a row.
        ArrayList row = obj instanceof ArrayList ? (ArrayList) obj : tableRowHelper.mapObjectToRow(tableRowHelper.fromViewObjectToModelObject(obj));
        // Matches the position of the lblWearerUses column declared as COLUMN_33.
        int descriptionRowNumber = 33;

        // A null or empty row is returned unchanged; a non-empty row needs at least 34 entries for
        // the lookup at index 33.
        if (row != null && !row.isEmpty()){
            // to display the description for the garment delivery point
            // where found the 1st is Locker, 2nd Garment dispenser, 3rd Delivery point
            if ("1".equals(row.get(descriptionRowNumber))){
                // Removing and then inserting at the same index keeps the row length and leaves
                // every later column in place.
                row.remove(descriptionRowNumber);
                row.add(descriptionRowNumber, res.getString("Cupboard_Locker"));
            }else if ("2".equals(row.get(descriptionRowNumber))){
                row.remove(descriptionRowNumber);
                row.add(descriptionRowNumber, res.getString("Garment_Dispenser"));
            }else if ("3".equals(row.get(descriptionRowNumber))){
                row.remove(descriptionRowNumber);
                row.add(descriptionRowNumber, res.getString("Delivery_Point2"));
            }else{
                row.remove(descriptionRowNumber);
                row.add(descriptionRowNumber, res.getString("External_Cupboard_Locker"));
            }
        }
        return row;
    }

	/**
	 * Deaktiviert, dass Cells in der Tabelle geaendert werden.
	 */
	@Override
	public boolean isCellEditable(final int row, final int col) {
		// Every cell is read-only, whatever the row or column.
		return false;
	}

    @Override
    public ITableRowHelper getRowHelper() {
        // This is the same helper instance that mapObjectToRow uses to build rows.
        return tableRowHelper;
    }



}
