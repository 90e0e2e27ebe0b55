/*
 * Shows and edits a list of GenericPrice rows (start date, price and further columns) for a
 * JGenericPriceField, which this panel calls to create, delete, overlap-check, filter and save
 * prices. Module flags and the PRICECONTROLACCESS setting are read once in the constructor and,
 * with the current user's ratification authorization, decide the Add and Delete button states on
 * each selection change and toolbar refresh. Saving first runs per-row checks in view order and
 * then a pairwise life-span check. The resource bundle and the only-active checkbox come from
 * createAddToolPanel, and cancelChanges restores the list given to setExistingPrices, so both must
 * be set up before they are used.
 */
package obvatia.forms.contract;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.systemsettingvalues.PriceControlAccess;
import obvatia.bl.customer.CustomerSpecialChargePrice;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.customer.IPriceParent;
import obvatia.forms.JABSDialog;
import obvatia.forms.customer.JGenericPriceField;
import obvatia.models.customer.GenericPriceTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSDetailTablePanel;
import obvatia.swing.JABSTable;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.AmountCellRenderer;
import obvatia.swing.table.DateCellEditor;
import obvatia.swing.table.IABSTableModel;
import obvatia.swing.table.RealCellEditor;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.sql.Date;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class GenericPriceTable extends JABSDetailTablePanel {

    private static final String MSG_ERROR_KEY = "Error";
    protected transient ABSResourceBundle res;
    
    protected JGenericPriceField field;
    protected AmountCellRenderer acr;
    protected transient IPriceParent parentPO;
    protected JCheckBox cbOnlyShowActive;
    protected boolean hasPriceRatification;
    protected int priceType;
    private List<GenericPrice> existingPrices;
    
    private int ssPRICECONTROLACCESS;
    private boolean hasBudgetProtection;
    private boolean hasUNFCUSTOM;

    /**
     * Default constructor.
     *
     * @param dialogInfo application user default settings
     * @param f the parent form
     * @param field the parent field which is passed to the parent method regarding price management
     */
    public GenericPriceTable(DTODialogInfo dialogInfo, JABSDialog f, JGenericPriceField field) {
        // field.type goes to the base panel and is also kept as priceType, which selects the
        // ratification and price-control rules below.
        super(dialogInfo, f, field.type);
        this.field = field;
        priceType = field.type;
        table.setNextRowOnEnter(true);
        initializeModules();
        loadCurrentUser();
        
        // Every selection change recomputes the Add and Delete button states for the newly
        // selected price.
        table.getSelectionModel().addListSelectionListener((ListSelectionEvent e) -> {
            actionSelectionChanged();
        });
    }

    /**
     * Module flags and the setting are read once here, so later server-side changes are not seen
     * by this panel.
     */
    private void initializeModules() {
        hasPriceRatification = ProxyAppServer.getInstance().hasModule(ABSModules.PRICERATIFICATION);
        this.ssPRICECONTROLACCESS = ProxyAppServer.getInstance().getIntegerSettingValue("PRICECONTROLACCESS");
        this.hasBudgetProtection = ProxyAppServer.getInstance().hasModule(ABSModules.BUDGETPROTECTION);
        this.hasUNFCUSTOM = ProxyAppServer.getInstance().hasModule(ABSModules.UNFCUSTOM);
    }

    /**
     * Handles the enabling and disabling of the 'Delete' button depending on
     * price type and date.
     */
    public void actionSelectionChanged() {
        int row = table.convertViewRowToModelRow(table.getSelectedRow());
        GenericPrice gp = (GenericPrice) getTableModel().getObjectAt(row);
        // A selection without a backing price leaves the buttons as they are.
        if (gp == null) {
            return;
        }
        java.sql.Date today = new java.sql.Date(System.currentTimeMillis());

        // The ratification rules apply only to these price type codes; refreshToolbar repeats the
        // same list, and the two must stay in step.
        if (isRatificationUser() && (priceType == 2 || priceType == 1
                || priceType == 3 || priceType == 4 || priceType == 5  || priceType == 104 || priceType == 105 || (priceType == 1000))) {
            switch (currentUser.getRatificationAuthorization()) {
                case 1:
                case 3:
                    // Example: with today as day 10, a price starting on day 10 or later can be
                    // deleted and one starting on day 9 cannot; isEditable is not consulted in
                    // this branch.
                    btnDelete.setEnabled(ABSDateUtils.compareSQLDates(gp.getStartDate(), today) >= 0); //enable the delete button if the start date is today or later
                    break;
                case 2: // accept authorization only: adding and deleting are not allowed
                    btnAdd.setEnabled(false);
                    btnDelete.setEnabled(false);
                    break;
                // Any other authorization leaves both buttons unchanged.
                default:
                    break;
            }
        } else if (PriceControlAccess.isUnderPriceControlAccess(priceType, ssPRICECONTROLACCESS, hasUNFCUSTOM, hasBudgetProtection)) {
            // Stricter than the ratification branch: a price starting today is also kept, so only
            // editable prices starting tomorrow or later can be deleted.
            btnDelete.setEnabled(gp.isEditable() && ABSDateUtils.compareSQLDates(gp.getStartDate(), today) > 0); //a price starting today or earlier cannot be deleted
        } else {
            btnDelete.setEnabled(gp.isEditable());
        }
    }


    @Override
    protected void refreshToolbar() {
        // The base refresh runs first so the disabling below is the last word on these buttons.
        super.refreshToolbar();

        //in case the current user is only accepting prices, the add/delete buttons are disabled
        if (hasPriceRatification && currentUser != null && currentUser.getRatificationAuthorization() == 2 && (priceType == 2 || priceType == 1
                || priceType == 3 || priceType == 4 || priceType == 5  || priceType == 104 || priceType == 105 || (priceType == 1000))) {
            btnAdd.setEnabled(false);
            btnDelete.setEnabled(false);
        }
    }

    @Override
    protected boolean verifyBeforeAddAction() {
        // The field's check runs first; if it refuses, the base check is skipped by short-circuit.
        return field.verifyBeforeAddAction(parentFrame) && super.verifyBeforeAddAction();
    }

    @Override
    protected void createAddToolPanel() {
        // res is assigned only here, yet validation messages and the price tooltip read it.
        res = ABSResourceBundle.getBundle("Prices_Res");
        addToolPanel = new JPanel();
        cbOnlyShowActive = new JCheckBox(res.getString("lblOnly_active"));
        // Toggling the box sets the field's filter flag and reloads the table from
        // field.allCustomerPrices through the field.
        cbOnlyShowActive.addItemListener((ItemEvent ie) -> {
            field.setOnlyActivePrice(cbOnlyShowActive.isSelected());
            field.setDataArray(field.allCustomerPrices);
        });
        addToolPanel.add(cbOnlyShowActive);
    }

    public void setParentPO(IPriceParent parentPO) {
        this.parentPO = parentPO;
    }

    /**
     * Sort the current table based on the start date
     */
    public void sortOnDate() {
        // Column 0 is the start date column.
        table.addSortCriteria(0, false, false);
        table.sort();
    }

    /**
     * Replaces the price editor and renderer installed by configureTable; only after this call do
     * non-editable prices get the tooltip renderer.
     */
    public void setNoOfDecimals(int noOfDecimals) {
        // create the right Editor for the number of decimals
        RealCellEditor nce = RealCellEditor.createRealCellEditor(10, noOfDecimals);
        table.setCellEditor(1, nce);

        acr = new GenericContractPriceCellRenderer();
        acr.setFractionDigits(noOfDecimals);
        table.setCellRenderer(1, acr);
    }

    @Override
    protected boolean validateRows() {
        // Rows are checked in view order, so the first failure selects the row the user sees. Rows
        // whose db flag is 'X' are skipped by every check.
        int rowCount = tableModel.getRowCount();
        GenericPrice price;

        for (int i = 0; i < rowCount; i++) {
            int row = table.convertViewRowToModelRow(i);
            price = (GenericPrice) tableModel.getObjectAt(row);

            if (price.getDbFlag() == 'X') {
                continue;
            }

            // Order per row: negative price, start date inside the parent's range (editable rows
            // only), then missing start date; the first failure stops validation.
            if (!checkForCustomerSpecialChargePrice(i, price)) {
                return false;
            }
            if (price.isEditable() && !checkStartDateAgainstParent(i, price)) {
                return false;
            }
            if (!checkStartDateEmpty(i, price)) {
                return false;
            }
        }
        // Overlaps are checked only after every row passes the per-row checks.
        return checkLifeSpan();
    }


    private boolean checkStartDateEmpty(int viewRow, GenericPrice price) {
        if (price.getStartDate() == null) {
            // The model's start date column is mapped to its view position so the right cell is
            // flagged.
            handleMustBeFilledError(viewRow, table.convertColumnIndexToView(0));
            return false;
        }
        return true;
    }


    // compares every active price with each following row for overlapping life spans
   private boolean checkLifeSpan() {
        // field.checkOverlap returns false when two prices overlap. Example: if view rows 1 and 3
        // overlap, row 3 is selected and the message names row 1.
        int rowCount = tableModel.getRowCount();
        GenericPrice price;
        GenericPrice price1;
        for (int i = 0; i < rowCount; i++) {
            int row = table.convertViewRowToModelRow(i);
            price = (GenericPrice) tableModel.getObjectAt(row);

            if (price.getDbFlag() == 'X') {
                continue;
            }
            for (int j = i + 1; j < rowCount; j++) {
                row = table.convertViewRowToModelRow(j);
                price1 = (GenericPrice) tableModel.getObjectAt(row);

                if (price1.getDbFlag() == 'X') {
                    continue;
                }
                if (!field.checkOverlap(price, price1)) {
                    // select the rows to be compared
                    table.setRowSelectionInterval(j, j);
                    table.setColumnSelectionInterval(0, 0);

                    JOptionPane.showMessageDialog(parentFrame,
                            res.getString("This_row_overlaps_row") + (i + 1),
                            res.getString(MSG_ERROR_KEY),
                            JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
        }
        return true;
    }


    private boolean checkStartDateAgainstParent(int viewRow, GenericPrice price) {
        // Applies only when the price-control setting is active and the price and parentPO have
        // all three dates; parentPO is read only then, so it must be set through setParentPO in
        // that case. Example: with the parent active from day 10 to day 20, a start on day 5 or
        // day 21 fails and days 10 and 20 pass.
        if ((!PriceControlAccess.isNotEnabledBySSPriceControlAccess(ssPRICECONTROLACCESS, hasUNFCUSTOM))
                && price.getStartDate() != null
                && parentPO.getDateActive() != null
                && parentPO.getDateInactive() != null
                && (ABSDateUtils.compareSQLDates(parentPO.getDateActive(), price.getStartDate()) > 0
                || ABSDateUtils.compareSQLDates(parentPO.getDateInactive(), price.getStartDate()) < 0)) {
            JOptionPane.showMessageDialog(parentFrame, res.getString("StartDate_should_be_in") + " "
                    + ABSDateUtils.getDefaultDateFormat().format(parentPO.getDateActive()) + "-"
                    + ABSDateUtils.getDefaultDateFormat().format(parentPO.getDateInactive()), res.getString(MSG_ERROR_KEY),
                    JOptionPane.ERROR_MESSAGE);
            table.setRowSelectionInterval(viewRow, viewRow);
            return false;
        }
        return true;
    }

    private boolean checkForCustomerSpecialChargePrice(int viewRow, GenericPrice price) {
        // Negative prices are allowed only for CustomerSpecialChargePrice; a zero price passes for
        // any type.
        if (price.getPrice() < 0 && !(price instanceof CustomerSpecialChargePrice)) {
            JOptionPane.showMessageDialog(parentFrame, res.getString("Price_should_be"), res.getString(MSG_ERROR_KEY), JOptionPane.ERROR_MESSAGE);
            table.setRowSelectionInterval(viewRow, viewRow);
            return false;
        }
        return true;
    }

    @Override
    protected Object createNewRow() {
        // New rows are built by the field, so their concrete price class is chosen there.
        return field.createPriceObject();
    }

    @Override
    public TableColumnModel initTableColumnModel() {
        // Ten columns use model indices 0 to 9 with fixed widths; configureTable puts editors on
        // columns 0, 1 and 6.
        TableColumnModel tcm = new DefaultTableColumnModel();

        tcm.addColumn(new TableColumn(0, 100));  //Start date
        tcm.addColumn(new TableColumn(1, 115));   //Price
        tcm.addColumn(new TableColumn(2, 135));
        tcm.addColumn(new TableColumn(3, 150));
        tcm.addColumn(new TableColumn(4, 135));
        tcm.addColumn(new TableColumn(5, 150));
        tcm.addColumn(new TableColumn(6, 130));
        tcm.addColumn(new TableColumn(7, 135));
        tcm.addColumn(new TableColumn(8, 210));
        tcm.addColumn(new TableColumn(9, 150));

        return tcm;
    }

    @Override
    public IABSTableModel initTableModel(int type) {
        // The model is built for the type the base panel passes in.
        return new GenericPriceTableModel(getDialogInfo(),type);
    }

    @Override
    public void saveChanges() throws Exception {
        // The field reactivates the contract price list before saving, and receives the whole data
        // array, including rows flagged 'X'.
        field.reactivateContractPriceList();
        field.saveChanges(tableModel.getDataArray());
    }

    /**
     * Renders price amounts and adds a tooltip to rows whose price cannot be edited.
     */
    public class GenericContractPriceCellRenderer extends AmountCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
            Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
            // The renderer gets a view row, which must be mapped to the model row before the price
            // is looked up.
            int modelRow = ((JABSTable)table).convertViewRowToModelRow(row);
            GenericPrice gp = (GenericPrice)((ABSPOTableModel)GenericPriceTable.this.getTableModel()).getObjectAt(modelRow);
            if(gp != null && !gp.isEditable())
                setToolTipText(GenericPriceTable.this.res.getString("msgPriceCannotBeMaintained"));
            else setToolTipText(null);
            return comp;
        }
    }

    @Override
    public void cancelChanges() throws Exception {
        // The model's list is refilled in place from existingPrices, which must have been set,
        // since addAll on null throws. shouldRefresh marks the field for reloading.
        tableModel.getDataArray().clear();
        tableModel.getDataArray().addAll(existingPrices);// restore the original prices
        field.shouldRefresh = true;
    }

    @Override
    public void deleteRow(int modelIndex) throws Exception {
        // The field is told first; if deletePrice throws, the row stays in the table.
        field.deletePrice((GenericPrice) tableModel.getObjectAt(modelIndex));
        tableModel.removeRow(modelIndex);
    }

    @Override
    public void configureTable() {
        // change the default behaviour of the editor: editing is not stopped when the focus is lost
        table.putClientProperty("terminateEditOnFocusLost", false);

        DateCellEditor dateEditor = new DateCellEditor(new JABSDateField());
        table.setCellEditor(0, dateEditor);
        
        // ------------------- price cell editor and renderer 
        // price editor with two decimals
        RealCellEditor nce = RealCellEditor.createRealCellEditor(10, 2);
        table.setCellEditor(1, nce);
        
        acr = new AmountCellRenderer();
        table.setCellRenderer(1, acr);

        DateCellEditor ratificationDateEditor = new DateCellEditor(new JABSDateField());
        table.setCellEditor(6, ratificationDateEditor);

    }
    
    /**
     * Starts editing the price cell of the selected row and selects its
     * content.
     */
    @Override
    public void startEditing() {
        int row = table.getSelectedRow();
        // A result of -1 means the price column is not shown, and nothing is edited.
        int column = table.convertColumnIndexToView(1);
        if (column != -1) {
            table.setColumnSelectionInterval(column - 1, column - 1);
            table.setColumnSelectionInterval(column, column);
            table.editCellAt(row, column);
            // Relies on the price editor being a RealCellEditor whose component is a JTextField,
            // as configureTable and setNoOfDecimals install; selecting all lets typing replace the
            // value.
            RealCellEditor rce = (RealCellEditor) table.getCellEditor(row, column);
            JTextField jtf = (JTextField) rce.getComponent();
            jtf.requestFocusInWindow();
            jtf.selectAll();
        }
    }

    public void setOnlyActive(boolean bOnlyActive) {
        // A change of state fires the checkbox listener, which reloads the table through the
        // field; createAddToolPanel must have run first.
        cbOnlyShowActive.setSelected(bOnlyActive);
    }


    public boolean isRatificationUser() {
        // Authorization 0 means the user takes no part in ratification; refreshToolbar tests the
        // same flag and user directly for the value 2.
        return (hasPriceRatification && currentUser != null && currentUser.getRatificationAuthorization() != 0);
    }
    
    @Override
    public boolean isColumnSuposeToShow(int columnIndex) {
        return tableModel.isColumnSuposeToShow(columnIndex);
    }

    public List<GenericPrice> getExistingPrices() {
        // Holds the reference given to setExistingPrices; cancelChanges copies its entries back
        // into the model.
        return existingPrices;
    }

    public void setExistingPrices(List<GenericPrice> existingPrices) {
        this.existingPrices = existingPrices;
    }
}
