/*
 * Shows the exchange carts of one customer and day for the clean-return screen, with a footer that
 * totals the carts by stay. Rows are fetched from the delivery manager on the application server.
 * Each time populate runs, the base class reloads the rows first, and then the footer fields are
 * recounted from the loaded model. A renderer on one column marks carts that carry a delivery stop
 * list in light red. The footer text fields exist only after createAddFooterPanel has run, so the
 * totals can only be set after the footer is built.
 */
package obvatia.ts.exchangecart.cleancount;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.delivery.ExchangeCart;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.UI.JABSRoundTextField;
import obvatia.ts.UI.JTablePanelUI;
import obvatia.ts.newts.TSSettingsNewTS;
import obvatia.ts.newts.TableCellRendererTSnewTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class DetailsExchangeCartsCleanCountPerCustomerTable extends JTablePanelUI {

    private ABSResourceBundle res;
    /**
     * Footer fields are null until createAddFooterPanel creates them, and setTotalsFields writes
     * to them without a check.
     */
    private JABSRoundTextField txtExpectedField;
    private JABSRoundTextField txtScannedField;
    private JLabel lblTotals;
    

    public DetailsExchangeCartsCleanCountPerCustomerTable(DTODialogInfo tableDialogInfo) {
        super(tableDialogInfo);
    }

  
    @Override
    protected IABSTableModel createTableModel() {
        return new DetailsExchangeCartsCleanCountPerCustomerTableModel();
    }

  
    @Override
    protected void configureTable() {

        // The barcode renderer goes only on the column at position 3, so only that cell turns red
        // and not the whole row.
        table.getColumnModel().getColumn(table.convertColumnIndexToModel(3)).setCellRenderer(new BarcodeCellRenderer());

    }

    private class BarcodeCellRenderer extends TableCellRendererTSnewTS {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // The view row is mapped to a model row so that the cart is looked up by its model
            // position rather than its on-screen position.
            int modelRow = DetailsExchangeCartsCleanCountPerCustomerTable.this.getTable().convertViewRowToModelRow(row);
            ExchangeCart exchangeCart = (ExchangeCart) DetailsExchangeCartsCleanCountPerCustomerTable.this.tableModel.getObjectAt(modelRow);
            
            if (exchangeCart != null) {
                // if the exchangecart has a delivery stop list, the row will have red background.
                if (exchangeCart.getExchangeCartDeliveryStopList() != null) {
                    // Only this case sets a background, and there is no else branch, so any other
                    // cart keeps whatever colour the superclass renderer chose.
                    setBackground(TSSettingsNewTS.COLOR_LIGHT_RED);

                } 
            }
            return c;
        }

    }

    @Override
    protected void setTableModel(IABSTableModel model) {

    }

    @Override
    protected TableColumnModel createTableColumnModel() {
        // creates reference of TableColumnModel
        TableColumnModel tcm = new DefaultTableColumnModel();
        // creates columns
        tcm.addColumn(new TableColumn(0, 200));
        tcm.addColumn(new TableColumn(1, 150));
        tcm.addColumn(new TableColumn(2, 150));
        tcm.addColumn(new TableColumn(3, 110));
        tcm.addColumn(new TableColumn(4, 110));
        tcm.addColumn(new TableColumn(5, 110));
        // returns object
        return tcm;
    }

    @Override
    public ArrayList<ExchangeCart> getCollection_2(SelectionCriteria sc) throws Exception {
        List<ExchangeCart> containersList = ProxyAppServer
                .getInstance().getDeliveryMgr(getDialogInfo())
                .getExchangeCartsForCustomerAndDayCleanReturn(sc);
        
        // The list is cast rather than copied, so this relies on the proxy returning an ArrayList.
        // Any other List type throws ClassCastException here.
        return (ArrayList) containersList;

    }

    @Override
    public void populate(SelectionCriteria sc) {
        // Totals are recomputed after the base class reloads the rows, so the footer always
        // reflects the current contents.
        super.populate(sc);
        setTotalsFields();
    }

    private void setTotalsFields() {

        // Example: carts with stays 20, 20, 10 and 30 give expected 2 and scanned 1, and the cart
        // with stay 30 is counted in neither total. Every row must have a non-null stay.
        int totalExpected = 0;
        int totalScannedIn = 0;
        int numberOfRows = getTableModel().getRowCount();
        for (int i = 0; i < numberOfRows; i++) {

            ExchangeCart exchangeCart = (ExchangeCart) getTableModel().getObjectAt(i);
            // stay 20 counts as expected, stay 10 as scanned in
            if (exchangeCart.getStay().getStayNr() == 20) {
                totalExpected++;
            } else if (exchangeCart.getStay().getStayNr() == 10) {
                totalScannedIn++;
            }

        }
        // display totals on footer
        txtExpectedField.setText(String.valueOf(totalExpected));
        // Any cart still expected turns the field red, and only a count of zero turns it green.
        // For example, 2 expected gives red.
        if (totalExpected != 0) {
            txtExpectedField.setBackground(TSSettingsNewTS.COLOR_LIGHT_RED);
        } else {
            txtExpectedField.setBackground(TSSettingsNewTS.COLOR_LIGHT_GREEN);
        }

        txtScannedField.setText(String.valueOf(totalScannedIn));

    }

    @Override
    protected JPanel createAddFooterPanel() {

        // The label text comes from the resource bundle, loaded here when the footer is built.
        res = ABSResourceBundle.getBundle("TSAppExchangeCart_Res");
        lblTotals = new JLabel(res.getString("lblTotals"));
        JPanel totalsPanel = new JPanel();
        totalsPanel.add(lblTotals);

        txtScannedField = new JABSRoundTextField(10);
        txtScannedField.setPreferredSize(TSSettingsNewTS.DIM_FOOTER_FIELD);
        txtScannedField.setHorizontalAlignment(SwingConstants.RIGHT);
        // The scanned field is disabled, while the expected field stays enabled.
        txtScannedField.setEnabled(false);

        txtExpectedField = new JABSRoundTextField(10);
        txtExpectedField.setPreferredSize(TSSettingsNewTS.DIM_FOOTER_FIELD);
        txtExpectedField.setHorizontalAlignment(SwingConstants.RIGHT);

        ABSGridBagPanel panel = new ABSGridBagPanel(getDialogInfo());

        // Both count fields sit in a grid panel, each with a 10-pixel right inset.
        panel.addComponent(txtExpectedField, 1, 1, 1, 1, GridBagConstraints.WEST, 0, new Insets(0, 0, 0, 10));
        panel.addComponent(txtScannedField, 1, 2, 1, 1, GridBagConstraints.WEST, 0, new Insets(0, 0, 0, 10));

        JPanel footerPanel = new JPanel();
        footerPanel.setLayout(new BorderLayout());
        // The totals label is placed on the left edge of the footer and the count fields on the
        // right edge.
        footerPanel.add(totalsPanel, BorderLayout.WEST);
        footerPanel.add(panel, BorderLayout.EAST);

        return footerPanel;
    }

    @Override
    protected void disposeChilds() {
        // no childs for this table
    }

}
