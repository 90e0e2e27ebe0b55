/*
 * Lists one customer's exchange carts for a day and shows, in a footer, how many of them are still
 * expected and how many were scanned in. getCollection_2 loads the carts from the delivery
 * manager. The overridden populate lets the base class fill the table, then recounts the rows into
 * the footer fields. BarcodeCellRenderer colours column 3 for carts that carry a delivery-stop
 * list. The footer fields are built in createAddFooterPanel and must exist before populate runs,
 * because setTotalsFields writes into them.
 */
package obvatia.ts.exchangecart.manualcount;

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

/**
 * DetailsExchangeCartsPerCustomerTable.
 * Tabela IK zakaznika za den so suctami ocakavanych a nascanovanych IK.
 * 
 *
 */
public class DetailsExchangeCartsPerCustomerTable extends JTablePanelUI {
  
    /** triedy pre jazyk */
    private ABSResourceBundle res;
    /** textove pole pre celkovy pocet IK, ktore zo zakaznika prezli */
    private JABSRoundTextField txtExpectedField;
    /** textove pole pre celkovy pocet nascanovanych IK */
    private JABSRoundTextField txtScannedField;
    /** label celkovy sucet */
    private JLabel lblTotals;

    /**
     * Konstruktor
     * 
     * @param dialogInfo DTODialogInfo
     */
    public DetailsExchangeCartsPerCustomerTable(final DTODialogInfo dialogInfo) {
        super(dialogInfo);
    }


 
    @Override
    protected TableColumnModel createTableColumnModel() {
        TableColumnModel tcm = new DefaultTableColumnModel();
        tcm.addColumn(new TableColumn(0, 200));
        tcm.addColumn(new TableColumn(1, 150));
        tcm.addColumn(new TableColumn(2, 150));
        tcm.addColumn(new TableColumn(3, 110));
        tcm.addColumn(new TableColumn(4, 110));
        tcm.addColumn(new TableColumn(5, 110));
        return tcm;
    }
   
    @Override
    protected IABSTableModel createTableModel() {
        return new DetailsExchangeCartsPerCustomerTableModel();
    }

    @Override
    public ArrayList<ExchangeCart> getCollection_2(final SelectionCriteria sc) throws Exception {
        
        // The selection criteria pass through to the server unchanged. The returned list is cast
        // to ArrayList, so the call succeeds only when the server hands back an ArrayList.
        List<ExchangeCart> containersList = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).getExchangeCartsForCustomerAndDay(sc, 2L);
        return (ArrayList<ExchangeCart>) containersList;
    }

    @Override
    protected void setTableModel(final IABSTableModel model) {
       // nothing to do here
    }

    @Override
    protected void configureTable() {
        // Only column index 3 gets the highlighting renderer. The other columns keep the default
        // renderer.
        table.getColumnModel().getColumn(table.convertColumnIndexToModel(3)).setCellRenderer(new BarcodeCellRenderer());
    }

    /**
     * Marks a row's cell light red whenever its cart has a delivery-stop list, whether that list
     * is empty or not. A null list leaves the base renderer's background.
     */
    private class BarcodeCellRenderer extends TableCellRendererTSnewTS {
        
        public BarcodeCellRenderer() {
            super();
        }
          
        public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
             Component c = super.getTableCellRendererComponent(table, value, isSelected,
                                                      hasFocus, row, column);

             // Converts the view row to a model row so the highlight stays on the right cart after
             // sorting or filtering.
             int row2 = DetailsExchangeCartsPerCustomerTable.this.getTable().convertViewRowToModelRow(row);
             ExchangeCart exchangeCart = (ExchangeCart) DetailsExchangeCartsPerCustomerTable.this.tableModel.getObjectAt(row2);

             if (exchangeCart != null) {
                 if (exchangeCart.getExchangeCartDeliveryStopList() != null) {
                     setBackground(TSSettingsNewTS.COLOR_LIGHT_RED);
                 }
             }
              return c;
        }
    }

    @Override
    public void populate(final SelectionCriteria sc) {
        // The base populate runs first, so the totals are counted from the freshly loaded rows and
        // not the previous ones.
        super.populate(sc);
        setTotalsFields();
    }

    @Override
    protected void disposeChilds() {
     // nothing to do here
    }
    
    /**
     * Counts the model rows by stay number, treating 10 as expected and 11 as scanned in, and
     * ignores carts in any other stay. Example: rows with stays 10, 11, 11 and 3 give expected 1
     * and scanned 2. The result is written to the footer fields.
     */
    private void setTotalsFields() {
        int totalExpected = 0;
        int totalScannedIn = 0;
        ExchangeCart exchangeCart;
        int numberOfRows = getTableModel().getRowCount();

        for (int i = 0; i < numberOfRows; i++) {
            // Each row must be a non-null ExchangeCart with a non-null stay, or this loop throws.
            exchangeCart =  (ExchangeCart) getTableModel().getObjectAt(i);
            if (exchangeCart.getStay().getStayNr() == 10) { //Stay expected full
                totalExpected++;
            } else if (exchangeCart.getStay().getStayNr() == 11) { //Stay scanned in
                totalScannedIn++;
            }
        }
        txtExpectedField.setText(String.valueOf(totalExpected));
        // Any expected cart turns the expected field light red, and zero turns it light green. The
        // scanned field's background is never changed here.
        if (totalExpected != 0) {
            txtExpectedField.setBackground(TSSettingsNewTS.COLOR_LIGHT_RED);
        } else {
            txtExpectedField.setBackground(TSSettingsNewTS.COLOR_LIGHT_GREEN);
        }
        txtScannedField.setText(String.valueOf(totalScannedIn));
        
    }

    @Override
    protected JPanel createAddFooterPanel() {
        // Also initialises res and both count fields, which setTotalsFields later writes into, so
        // this has to run before the first populate.
        res = ABSResourceBundle.getBundle("TSAppExchangeCart_Res");
        lblTotals = new JLabel(res.getString("lblTotals"));

        JPanel totalsPanel = new JPanel();
        totalsPanel.add(lblTotals);
        txtScannedField = new JABSRoundTextField(10);
        txtScannedField.setPreferredSize(TSSettingsNewTS.DIM_FOOTER_FIELD);
        txtScannedField.setHorizontalAlignment(SwingConstants.RIGHT);
        // Only the scanned field is disabled. The expected field stays enabled, and
        // setTotalsFields sets its background colour.
        txtScannedField.setEnabled(false);
        txtExpectedField = new JABSRoundTextField(10);
        txtExpectedField.setPreferredSize(TSSettingsNewTS.DIM_FOOTER_FIELD);
        txtExpectedField.setHorizontalAlignment(SwingConstants.RIGHT);

        ABSGridBagPanel panel = new ABSGridBagPanel(getDialogInfo());
        // The expected field is added to the grid before the scanned field, each with a 10-pixel
        // right inset.
        panel.addComponent(txtExpectedField, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10));
        panel.addComponent(txtScannedField, 1, 2, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10));

        JPanel footerPanel = new JPanel();
        footerPanel.setLayout(new BorderLayout());
        // The totals label sits on the left of the footer and the two count fields on the right.
        footerPanel.add(totalsPanel, BorderLayout.WEST);
        footerPanel.add(panel, BorderLayout.EAST);
        return footerPanel;
  }
}
