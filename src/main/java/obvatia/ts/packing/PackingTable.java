package obvatia.ts.packing;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.UI.JTablePanelUI;
import obvatia.util.SelectionCriteria;

import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table showing packing items.
 */
public class PackingTable extends JTablePanelUI {

    private List packingItems;

    /**
     * Constructor.
     *
     * @param dialogInfo DTODialogInfo.
     * @param configuration int.
     */
    public PackingTable(DTODialogInfo dialogInfo, int configuration) {
        super(dialogInfo, configuration);
    }

    /**
     * Constructor.
     *
     * @param dialogInfo DTODialogInfo.
     */
    public PackingTable(DTODialogInfo dialogInfo) {
        super(dialogInfo);
    }

    /**
     * getCollection_2
     *
     * @param sc SelectionCriteria
     * @return List
     * @see obvatia.ts.UI.JTablePanelUI#getCollection_2(SelectionCriteria sc)
     */
    public List getCollection_2(SelectionCriteria sc) throws Exception {
        return packingItems;
    }

    /**
     * disposeChilds
     *
     * @see obvatia.ts.UI.JTablePanelUI#disposeChilds()
     */
    protected void disposeChilds() {

    }

    /**
     * createTableModel
     *
     * @return IABSTableModel
     * @see obvatia.ts.UI.JTablePanelUI#createTableModel()
     */
    protected IABSTableModel createTableModel() {
        return new PackingTableModel();
    }

    /**
     * createTableColumnModel
     *
     * @return TableColumnModel
     * @see obvatia.ts.UI.JTablePanelUI#createTableColumnModel()
     */
    protected TableColumnModel createTableColumnModel() {
        TableColumnModel tcm = new DefaultTableColumnModel();
        tcm.addColumn(new TableColumn(0, 200));
        tcm.addColumn(new TableColumn(1, 200));
        tcm.addColumn(new TableColumn(2, 200));
        tcm.addColumn(new TableColumn(3, 200));
        tcm.addColumn(new TableColumn(4, 100));
        tcm.addColumn(new TableColumn(5, 100));
        return tcm;
    }

    /**
     * configureTable
     *
     * @see obvatia.ts.UI.JTablePanelUI#configureTable()
     */
    protected void configureTable() {

    }

    /**
     * setTableModel
     *
     * @param model IABSTableModel
     * @see obvatia.ts.UI.JTablePanelUI#setTableModel(IABSTableModel model)
     */
    protected void setTableModel(IABSTableModel model) {

    }

    public void setPackingItems(List packingItems) {
        this.packingItems = packingItems;
    }
}
