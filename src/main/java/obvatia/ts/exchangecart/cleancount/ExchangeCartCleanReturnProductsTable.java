/*
 * Shows the products of an exchange cart's clean return in a Swing table, merging products loaded
 * for the cart with entries from the current multi-read scan batch. `init` stores the cart and
 * loads its product list, and `getCollection_2` later combines that list with the batch entries.
 * The combined list drops duplicates, takes the list-per-distribution-point values from the loaded
 * products, totals par and scanned counts, and puts uniquely coded products first. A cell renderer
 * paints rows red when that list value is zero or less. `init` must receive an `ExchangeCart`
 * before any loaded products appear.
 */
package obvatia.ts.exchangecart.cleancount;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.delivery.ExchangeCart;
import obvatia.bl.scan.MultiReadExchangeCartCleanReturn;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.multiread.MultiReadScanBatchManager;
import obvatia.scan.multiread.view.table.BatchTableRowInfo;
import obvatia.scan.multiread.view.table.IMultiReadBatchContentsTable;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.UI.JTablePanelUI;
import obvatia.ts.newts.TSSettingsNewTS;
import obvatia.ts.newts.TableCellRendererTSnewTS;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ExchangeCartCleanReturnProductsTable extends JTablePanelUI implements IMultiReadBatchContentsTable {

    /**
     * Products loaded for the cart; null until `init` gets an `ExchangeCart` and set back to null
     * when it gets anything else, in which case only batch entries are shown.
     */
    private List<MultiReadExchangeCartCleanReturn> productsFromSDLList;
    /**
     * The batch list with the loaded products appended, duplicates kept; `setParAndScanned` reads
     * it, so it must be assigned before that call.
     */
    private List<MultiReadExchangeCartCleanReturn> allProductsList;
    private ExchangeCart exchangeCart;

    /**
     * Not serialized, so `getCollection_2` rebuilds it before use.
     */
    private transient Comparator<MultiReadExchangeCartCleanReturn> uniquelyCodedComparator;

    public ExchangeCartCleanReturnProductsTable(DTODialogInfo tableDialogInfo, ScreenExchangeCartCleanReturn parent) {
        super(tableDialogInfo);
        createUniquelyCodedComparator();
    }

    public ExchangeCartCleanReturnProductsTable(DTODialogInfo info, int configuration) {
        super(info, configuration);
        createUniquelyCodedComparator();
    }

    /**
     * The guard skips selection on an empty table, where a selection interval of 0 would be out of
     * range.
     */
    public void selectFirstRow() {
        if (table.getRowCount() > 0) {
            table.setRowSelectionInterval(0, 0);
        }
    }

    
    @Override
    public ArrayList<?> getCollection_2(SelectionCriteria sc) {

        
        createUniquelyCodedComparator();
        
        // -1 is sent to the scan manager when no multi-read batch is active.
        long multiReadScanBatchId;
        if (MultiReadScanBatchManager.getInstance().get() == null) {
            multiReadScanBatchId = -1;
        } else {
            multiReadScanBatchId = MultiReadScanBatchManager.getInstance().get().getID();
        }

        try {
            List<MultiReadExchangeCartCleanReturn> multireadContentList
                    = ProxyAppServer
                            .getInstance()
                            .getScanMgr(getDialogInfo())
                            .getMultiReadExchangeCartCleanReturnCollection(multiReadScanBatchId);
            // With no batch entries, the loaded products are returned as they are, sorted, without
            // par, scanned or list values being recomputed.
            if (multireadContentList.isEmpty()) {
                if (productsFromSDLList == null) {
                    return new ArrayList<>();
                }
                return productsFromSDLList
                        .stream()
                        .sorted(uniquelyCodedComparator)
                        .collect(Collectors.toCollection(ArrayList::new));
            }

            // This is the same list object the server call returned, so `addAll` appends the
            // loaded products to it in place.
            allProductsList = multireadContentList;
            if (productsFromSDLList != null) {
                allProductsList.addAll(productsFromSDLList);
            }

            // `distinct` keeps the first of each set of equal elements, and batch entries come
            // before loaded ones, so a batch entry wins over an equal loaded product.
            List<MultiReadExchangeCartCleanReturn> distinctProducts
                    = allProductsList.stream().distinct().collect(Collectors.toList());

            copyPLPD(distinctProducts);

            setParAndScanned(distinctProducts);

            return distinctProducts
                    .stream()
                    .sorted(uniquelyCodedComparator)
                    .collect(Collectors.toCollection(ArrayList::new));

        } catch (ServerArchipelException e) {
            ExceptionHandler.handle(e);
            return new ArrayList<>();
        }

    }
    
    public void createUniquelyCodedComparator() {

        // The arguments are reversed so true sorts before false: with e1 uniquely coded and e2
        // not, `Boolean.compare(false, true)` gives -1 and e1 comes first. The sort is stable, so
        // order within each group is kept.
        uniquelyCodedComparator = (e1, e2) -> Boolean.compare(e2.isCodeUniquely(), e1.isCodeUniquely());

    }

    /**
     * Each remaining product is itself an element of `allProductsList`, so its own counts are part
     * of the totals.
     */
    private void setParAndScanned(List<MultiReadExchangeCartCleanReturn> distinctProducts) {

        distinctProducts
                .forEach(p -> {
                    int par = 0;
                    int scanned = 0;

                    // Par and Scanned are combined over all matching entries of allProductsList
                    // (same product, size definition and finishing method).
                    for (MultiReadExchangeCartCleanReturn prod : allProductsList) {

                        if (p.getProduct().equals(prod.getProduct()) 
                                && p.getSizeDefinition().equals(prod.getSizeDefinition())
                                    && p.getFinishingMethod().equals(prod.getFinishingMethod())) {
                            // Set PAR
                            if (prod.getPar() > 0) {
                                // Par is not summed; the last positive par among the matches wins.
                                // For example, matches with par 0 and 10 and scanned 3 and 2 give
                                // par 10 and scanned 5.
                                par = prod.getPar();
                            }

                            // Set Scanned
                            scanned += prod.getScanned();
                        }

                    }
                    p.setPar(par);
                    p.setScanned(scanned);
                });
    }

    /**
     * Matching uses `indexOf`, which relies on `equals`, so the first equal element in the loaded
     * list supplies the value; products with no equal loaded entry keep their own value.
     */
    private void copyPLPD(List<MultiReadExchangeCartCleanReturn> distinctProducts) {

        if (productsFromSDLList == null) {
            return;
        }

        distinctProducts
                .forEach(pr -> {
                    // if productsFromSDLList contains the product from distinctProductsList
                    // take the productListPerDistributionPoint value from elem found in productsFromSDLList
                    // assign it to the elem from distinctProductsList, cuz it can be 0.
                    if (productsFromSDLList.indexOf(pr) != -1) {
                        long plpd = productsFromSDLList.get(productsFromSDLList.indexOf(pr)).getProductListPerDistributionPoint();
                        pr.setProductListPerDistributionPoint(plpd);
                    }
                });
    }

    /**
     * `exchangeCart` must be set first, because the call reads its ID and the customer ID through
     * its distribution point and department. If the server call fails, the previous list stays in
     * place.
     */
    public void populateProductsFromSDL() {

        try {
            productsFromSDLList = ProxyAppServer
                    .getInstance().getDeliveryMgr(getDialogInfo())
                    .getProductsForExchangeCartCleanReturn(exchangeCart.getID(), exchangeCart.
                            getDistributionPoint().getDepartment().getCustomer().getID());

        } catch (ServerArchipelException e) {
            ExceptionHandler.handle(e);
        }

    }

    @Override
    protected void disposeChilds() {
        // no childs for this table
    }

    @Override
    protected void setTableModel(IABSTableModel model) {
    }

    /**
     * Creates six columns bound to model indexes 0 to 5, with preferred widths of 250, 150, 150,
     * 110, 110 and 110.
     */
    @Override
    protected TableColumnModel createTableColumnModel() {
        // creates reference of TableColumnModel
        TableColumnModel tcm = new DefaultTableColumnModel();
        // creates columns
        tcm.addColumn(new TableColumn(0, 250));
        tcm.addColumn(new TableColumn(1, 150));
        tcm.addColumn(new TableColumn(2, 150));
        tcm.addColumn(new TableColumn(3, 110));
        tcm.addColumn(new TableColumn(4, 110));
        tcm.addColumn(new TableColumn(5, 110));
        // returns object
        return tcm;
    }
    
    
    @Override
    public void clearTable() {
        // After removing all rows, the loaded products are fetched again and shown sorted, so a
        // cleared table still lists the cart's products; if none were ever loaded, the table stays
        // empty.
        tableModel.removeAllRows();
        if (productsFromSDLList != null) {
            populateProductsFromSDL();
            tableModel.setDataArray(productsFromSDLList
                    .stream()
                    .sorted(uniquelyCodedComparator)
                    .collect(Collectors.toCollection(ArrayList::new)));
        }
    }
    
    @Override
    protected IABSTableModel createTableModel() {
        return new ExchangeCartCleanReturnProductsTableModel();
    }

    @Override
    public void populate() {
        populate(null);
    }

    @Override
    public void init(Object o) {
        // Any other argument, including null, clears both the cart and the loaded products.
        if (o instanceof ExchangeCart) {
            exchangeCart = (ExchangeCart) o;
            populateProductsFromSDL();
        } else {
            exchangeCart = null;
            productsFromSDLList = null;
        }
    }

    @Override
    protected void configureTable() {

        //productList
        for (int i = 0; i < 6; i++) {
            // Installs the same renderer on each of the six columns, looked up through their model
            // indexes.
            table.getColumnModel().getColumn(table.convertColumnIndexToModel(i)).setCellRenderer(new ProductCellRenderer());
        }

    }

    public BatchTableRowInfo getTableRowInfo() {
        return null;
    }

    public long getNoOfApprovedItems() {
        return ((ExchangeCartCleanReturnProductsTableModel) getTableModel()).getNoOfApprovedItems();
    }

    public boolean actionDestroy(boolean poolJPO) {
        return false;
    }

    private class ProductCellRenderer extends TableCellRendererTSnewTS {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // The view row is converted to a model row because sorting can put rows in a different
            // order from the model.
            int modelRow = ExchangeCartCleanReturnProductsTable.this.getTable().convertViewRowToModelRow(row);
            MultiReadExchangeCartCleanReturn products = (MultiReadExchangeCartCleanReturn) ExchangeCartCleanReturnProductsTable.this.tableModel.getObjectAt(modelRow);

            if (products != null) {
                // if PLPD is zero or less, then the row will have red background. 
                if (products.getProductListPerDistributionPoint() <= 0) {
                    // These colours are set after the superclass call so they replace its colours;
                    // rows with a positive value keep the superclass colours.
                    setBackground(TSSettingsNewTS.COLOR_LIGHT_RED);
                    setForeground(Color.WHITE);
                }
            }
            return c;
        }

    }

    @Override
    public Collection getCollection(SelectionCriteria criteria) throws Exception {
        // Delegates to `getCollection_2`, so both entry points return the same merged and sorted
        // list.
        return getCollection_2(criteria);
    }

}
