/*
 * Column indexes and the column count for a four-column plant table: code, description, system
 * user and timestamp. The class cannot be instantiated.
 */
package obvatia.models.customer;

public final class PlantPredefinedContactNotesTableColumns
{
    public static final int NUMBER_OF_COLUMNS = 4;
    
    public static final int COL_PLANT_CODE = 0;
    public static final int COL_PLANT_DESCRIPTION = 1;
    public static final int COL_SYSTEM_USER = 2;
    public static final int COL_TIMESTAMP = 3;
    
    private PlantPredefinedContactNotesTableColumns(){}
}
