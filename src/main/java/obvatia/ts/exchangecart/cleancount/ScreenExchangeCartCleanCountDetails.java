/*
 * Swaps the inherited manual-count details screen's customer and exchange-cart tables for
 * clean-count tables and points the inherited hooks at them. A selection change in either table
 * calls refreshButtons. In customer view, that reads the selected row into currentCustomer and the
 * customer text field. actionRefrehsExchangeCartsTable then filters the cart table by that
 * customer and the date field. Both table fields stay null until buildCustomersPanel and
 * buildExchangeCartsPanel have run, so clearScreen and the refresh methods depend on that order.
 * Cancel moves to a newly built clean-return screen.
 */
package obvatia.ts.exchangecart.cleancount;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.dto.delivery.DTOCustomerPerExchangeCarts;
import obvatia.swing.ABSGridBagPanel;
import obvatia.ts.UI.JTablePanelUI;
import obvatia.ts.exchangecart.TSAppExchangeCart;
import obvatia.ts.exchangecart.manualcount.ScreenExchangeCartManualCountDetails;
import obvatia.ts.newts.TSSettingsNewTS;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;

public class ScreenExchangeCartCleanCountDetails extends ScreenExchangeCartManualCountDetails {

    private DetailsCleanCountCustomerTable cleanCountCustomerTable;
    private DetailsExchangeCartsCleanCountPerCustomerTable exchangeCartsCleanCountPerCustomerTable;

    public ScreenExchangeCartCleanCountDetails(final DTODialogInfo dialogInfo,
            final TSAppExchangeCart parentFrame) throws Exception {
        super(dialogInfo, parentFrame);
    }

    @Override
    protected JPanel contentPanelNorth() {
        ABSGridBagPanel contentGrid = new ABSGridBagPanel(getDialogInfo());
        JLabel lblFormTitle = new JLabel(res.getString("titleExchangeCartCleanCountDetails"));
        lblFormTitle.setFont(TSSettingsNewTS.TITLE_FONT);
        contentGrid.addComponent(lblFormTitle, 1, 1, 5, 3, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5));
        // A single-space label keeps an empty cell under the title as spacing.
        contentGrid.addComponent(new JLabel(" "), 2, 1, 1, 1, GridBagConstraints.LINE_START,
                GridBagConstraints.NONE, new Insets(5, 5, 0, 5));
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(contentGrid, BorderLayout.WEST);
        return panel;
    }

    @Override
    protected JPanel buildCustomersPanel() {
        // The anonymous subclass keeps the table's own selection handling through super, then
        // refreshes this screen's buttons, which is how a customer selection reaches
        // currentCustomer.
        cleanCountCustomerTable = new DetailsCleanCountCustomerTable(getDialogInfo()) {

            @Override
            public void valueChanged(final ListSelectionEvent e) {
                super.valueChanged(e);
                ScreenExchangeCartCleanCountDetails.this.refreshButtons();
            }
        };
        JPanel customersPanel = new JPanel();
        customersPanel.setLayout(new BoxLayout(customersPanel, BoxLayout.Y_AXIS));
        customersPanel.setOpaque(false);
        customersPanel.add(cleanCountCustomerTable);
        return customersPanel;
    }

    @Override
    protected JPanel buildExchangeCartsPanel() {
        // The same hook on the cart table only hides Select, because in cart view refreshButtons
        // takes its second branch.
        exchangeCartsCleanCountPerCustomerTable = new DetailsExchangeCartsCleanCountPerCustomerTable(
                getDialogInfo()) {

            @Override
            public void valueChanged(final ListSelectionEvent e) {
                super.valueChanged(e);
                ScreenExchangeCartCleanCountDetails.this.refreshButtons();
            }
        };
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        p.setOpaque(false);
        p.add(exchangeCartsCleanCountPerCustomerTable);
        return p;
    }

    @Override
    protected void actionCancel() {
        try {
            // A new return screen is built and registered under index 15 on each cancel, and it is
            // repopulated before being shown.
            ScreenExchangeCartCleanReturn screen = new ScreenExchangeCartCleanReturn(getDialogInfo(), parentFrame);
            addScreen(screen, 15);
            screen.repopulateFieldsAndTables();
            showScreen(15);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    @Override
    protected void clearScreen() {
        cleanCountCustomerTable.clearTable();
        exchangeCartsCleanCountPerCustomerTable.clearTable();
    }

    @Override
    protected void refreshCustomersTable(final SelectionCriteria sc) {
        cleanCountCustomerTable.populate(sc);
        // Select is enabled only if populate left at least one row, so an empty result disables
        // it.
        btnSelect.setEnabled(!cleanCountCustomerTable.getTableModel().getDataArray().isEmpty());
    }

    @Override
    protected void actionRefrehsExchangeCartsTable() {
        // Any value of -1 or below means no customer has been chosen, so the cart table is emptied
        // instead of queried.
        if (currentCustomer <= -1) {
            exchangeCartsCleanCountPerCustomerTable.clearTable();
            return;
        }
        SelectionCriteria sc = new SelectionCriteria();
        // The cart query is limited to the chosen customer and the date in txtDate.
        sc.addCondition("CUSTOMER_ID", 1, Long.valueOf(currentCustomer), 9);
        sc.addCondition("selectedDate", 1, txtDate.getDate(), 9);
        exchangeCartsCleanCountPerCustomerTable.populate(sc);
    }

    @Override
    protected void goBackToViewCustomers() {
        btnViewExchangeCarts.setEnabled(false);
        // doClick fires the customer-view button as if the user had clicked it, so its listeners
        // switch the view back.
        btnViewCustomers.doClick();
        btnSelect.setVisible(true);
    }

    @Override
    protected void refreshButtons() {
        // If neither view button is selected, the buttons are left unchanged.
        if (btnViewCustomers.isSelected()) {
            btnSelect.setVisible(true);
            btnViewExchangeCarts.setEnabled(false);
            getSelectedDTOCustomer(cleanCountCustomerTable);
        } else if (btnViewExchangeCarts.isSelected()) {
            btnSelect.setVisible(false);
        }
    }

    @Override
    protected void getSelectedDTOCustomer(final JTablePanelUI tableUi) {
        DTOCustomerPerExchangeCarts customerDto;
        int selectedRow = tableUi.table.getSelectedRow();
        // The view row is converted because sorting or filtering can order the view differently
        // from the model; -1 stands for no selection.
        int modelRow = selectedRow >= 0 ? tableUi.table.convertViewRowToModelRow(selectedRow) : -1;
        customerDto = modelRow >= 0 ? (DTOCustomerPerExchangeCarts) tableUi.tableModel.getObjectAt(modelRow)
                : null;
        // Without a selected row, currentCustomer and the customer field keep their earlier
        // values.
        if (customerDto != null) {
            currentCustomer = customerDto.getID();
            txtCustomer.setText(String.valueOf(customerDto.getCustomer().getNumber()),
                    customerDto.getCustomer().getName(), false);
        }
    }

}
