/*
 * Column indexes 0–2 and the column count used by PredefinedContactNotesTableModel for its
 * description, system user and timestamp columns.
 */
package obvatia.models.customer;

public final class PredefinedContactNotesTableColumns
{
    public static final int COL_DESCRIPTION = 0;
    public static final int COL_SYSTEM_USER = 1;
    public static final int COL_TIMESTAMP = 2;
    public static final int NUMBER_OF_COLUMNS = 3;
    
	protected PredefinedContactNotesTableColumns()
    {
    }
}
