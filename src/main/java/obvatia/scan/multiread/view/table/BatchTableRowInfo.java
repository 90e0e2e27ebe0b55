package obvatia.scan.multiread.view.table;

/** What a batch contents table tells of its selected row. */
public class BatchTableRowInfo
{
}
