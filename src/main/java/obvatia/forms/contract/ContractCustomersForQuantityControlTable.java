/*
 * Lists a contract's customers with two boolean quantity-control flags per row, and adds toolbar
 * shortcuts that open the selected customer's wearers or CPL lines in separate frames. Rows are
 * fetched from the contract manager on the application server once setContract has supplied a
 * contract. The reset button copies the parent quantity-control object's wearer and CPL flags onto
 * every row and marks the parent presentation as changed. Each open call first closes the frame it
 * replaces, so at most one wearers frame and one CPL frame exist, and actionClose and
 * actionDestroy close both.
 */
package obvatia.forms.contract;

import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractComponentQtyCtrl;
import obvatia.bl.customer.Customer;
import obvatia.dto.contract.DTOContractCustomerForQuantityControl;
import obvatia.forms.MainFrame;
import obvatia.forms.customer.StandardDeliveryTable;
import obvatia.forms.garment.JWearers;
import obvatia.forms.garment.WearerForm;
import obvatia.models.contract.ContractCustomersForQuantityControlTableModel;
import obvatia.models.customer.StandardDeliveryTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.BooleanCellEditor;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ContractCustomersForQuantityControlTable extends JABSTablePanel {
    // -- Static -------------------------------------------------------------------------
    private static final String RESET = "btnReset";

    // -- Attributes ---------------------------------------------------------------------
    private transient ABSResourceBundle res;
    private JABSButton btnWearers;
    private JABSButton btnCPL;
    private JABSButton btnReset;
    /**
     * Exists only while a wearers frame is open; closing that frame destroys the form and sets
     * this field back to null.
     */
    private WearerForm wearerForm;
    private JFrame wearersFrame;
    private JFrame cplFrame;
    private Contract contract;
    /**
     * Non-null only while a CPL frame is open; closeCPLDialog uses it as the sign that cplFrame
     * must be disposed.
     */
    private StandardDeliveryTable cplTable;
    private int dialogMode;

    // -- Constructor --------------------------------------------------------------------
    public ContractCustomersForQuantityControlTable(JContractComponentsQuantityControl parent) {
        super(parent.getDialogInfo(), true, 
                96, true, true, false);
        setTitle(res.getString("titleCustomers"));
        setParentPresentationObject(parent);
        // Read once here, so a later change of the parent's mode is not seen when a single CPL
        // dialog is opened.
        dialogMode = parent.getMode();
    }
    
    // -- Overridden methods -------------------------------------------------------------
    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        // Returns null: this panel builds no data-entry dialog of its own.
        return null;
    }

    @Override
    protected IABSTableModel initTableModel() {
        return new ContractCustomersForQuantityControlTableModel();
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        TableColumnModel tcm = new DefaultTableColumnModel();
        // Widths in pixels: column 0 is 150, column 1 is 200, and columns 2 and 3, the boolean
        // columns, are 130 each.
        tcm.addColumn(new TableColumn(0, 150));
        tcm.addColumn(new TableColumn(1, 200));
        tcm.addColumn(new TableColumn(2, 130));
        tcm.addColumn(new TableColumn(3, 130));
        return tcm;
    }

    @Override
    public Collection getCollection(SelectionCriteria conditions) throws Exception {
        // Without a contract no server call is made and null is returned; otherwise the rows are
        // loaded by the contract's ID.
        if (contract != null) {
            return ProxyAppServer.getInstance()
                    .getContractMgr(getDialogInfo())
                        .getContractCustomersForQuantityControl(contract.getID());
        }
        
        return null;
    }

    @Override
    public void deleteRecord(long id) throws Exception {
    }

    @Override
    protected void configureTable() {
        table.setNextRowOnEnter(false);
        // Columns 2 and 3 get boolean editors so the two control flags can be toggled in the grid.
        table.setCellEditor(2,
                BooleanCellEditor.createBooleanCellEditor());
        table.setCellEditor(3,
                BooleanCellEditor.createBooleanCellEditor());
    }
    
    @Override
    protected ArrayList getButtonsToolBarOthers() {
        // Loaded before any text lookup below; each button uses one key for its text and its
        // tooltip.
        res = ABSResourceBundle.getBundle("ContractComponents_Res");
        
        btnWearers = new JABSButton(true);
        btnWearers.setText(res.getString("btnWearers"));
        btnWearers.setTABTraverseable(false);
        btnWearers.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Modify.gif"));
        btnWearers.setToolTipText(res.getString("btnWearers"));
        btnWearers.setName("btnWearers");
        btnWearers.addActionListener(ev -> openWearersDialog());

        btnCPL = new JABSButton(true);
        btnCPL.setText(res.getString("btnCPL"));
        btnCPL.setTABTraverseable(false);
        btnCPL.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Modify.gif"));
        btnCPL.setToolTipText(res.getString("btnCPL"));
        btnCPL.setName("btnCPL");
        btnCPL.addActionListener(ev -> openCPLDialog());

        btnReset = new JABSButton(true);
        btnReset.setText(res.getString("btnReset"));
        btnReset.setTABTraverseable(false);
        btnReset.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Reset.gif"));
        btnReset.setToolTipText(res.getString("btnReset"));
        btnReset.setName(RESET);
        btnReset.addActionListener(ev -> updateCbWearerControlAndCPLControlTable());

        // The three buttons are appended after whatever the superclass list already holds.
        ArrayList tbList = super.getButtonsToolBarOthers();
        tbList.add(btnWearers);
        tbList.add(btnCPL);
        tbList.add(btnReset);

        return tbList;
    }
    
    private void updateCbWearerControlAndCPLControlTable() {
        // The parent object supplies the flag values; with no parent the method returns and no row
        // changes. Example: a parent with wearer control on and CPL control off sets every row to
        // on/off, whatever the rows held before.
        ContractComponentQtyCtrl contractComponentQtyCtrl = (ContractComponentQtyCtrl) getParentObjectSimple();
        if (contractComponentQtyCtrl == null) {
            return;
        }
        
        List<DTOContractCustomerForQuantityControl> list = getTableModel().getDataArray();
        for (DTOContractCustomerForQuantityControl row : list) {
            row.setWearerQtyControl(contractComponentQtyCtrl.isWearerQtyControl());
            row.setCplQtyControl(contractComponentQtyCtrl.isCplQtyControl());
            
        }
        // The edited DTOs are handed back to the model through populate.
        tableModel.populate(list);
        
        // The parent presentation is flagged as changed only when one exists.
        if (getParentPresentationObjectGeneric() != null)  {
            getParentPresentationObjectGeneric().setSomethingChanged(true);
        }
    }
    
    @Override
    protected void enableDisableToolbarButtons() {
        super.enableDisableToolbarButtons();
        // The buttons are created in getButtonsToolBarOthers, so until all three exist this method
        // only does the superclass work.
        if ((btnWearers == null) || (btnCPL == null) || (btnReset == null)) {
            return;
        }
        
        // Access level 0 counts as full access; the buttons are enabled only with that and at
        // least one row, so level 0 with an empty grid disables all three.
        boolean fullAccess = getAccessLevel() == 0;
        boolean gridFilled = tableModel.getRowCount() != 0;
        boolean enableButtons = fullAccess && gridFilled;
        btnWearers.setEnabled(enableButtons);
        btnCPL.setEnabled(enableButtons);
        btnReset.setEnabled(enableButtons);
    }
    
    // -- Methods ------------------------------------------------------------------------
    public void setContract(Contract contract) {
        this.contract = contract;
    }

    private DTOContractCustomerForQuantityControl getSelectedCustomer() {
        // The selected view row is converted to a model row because the two can differ once the
        // table is sorted; callers check that a row is selected first, as getSelectedRow gives -1
        // otherwise.
        return (DTOContractCustomerForQuantityControl) tableModel.getObjectAt(table.convertViewRowToModelRow(table.getSelectedRow()));
    }



    // Wearers -------------------------------------------------------------------------
    private void openWearersDialog() {
        if (table.getSelectedRow() < 0) {
            return;
        }
        // Disposes any earlier wearers frame and destroys its form before a new one is built.
        closeWearersDialog();
        
        // When the window closes, the frame hides and disposes itself, then destroys the form and
        // clears wearerForm.
        wearersFrame = new JFrame(res.getString("titleWearers")) {
            @Override
            protected void processWindowEvent(WindowEvent e) {
                super.processWindowEvent(e);
                if (e.getID() == WindowEvent.WINDOW_CLOSING)  {
                    setVisible(false);
                    dispose();
                    wearerForm.actionDestroy();
                    wearerForm = null;
                }
            }
        };
        
        wearersFrame.setIconImage(MainFrame.getInstance().getIconImage());
        
        JPanel contentPane = (JPanel)wearersFrame.getContentPane();
        contentPane.setBorder(BorderFactory.createEmptyBorder(0,2,2,2));
        contentPane.setLayout(new BorderLayout());
        
        wearerForm = new WearerForm(getDialogInfo(), getAccessLevel(), wearersFrame) {
            @Override
            protected JABSPresentationObject createPresentationObject() {
                presentation = new JWearers(getDialogInfo(), getAccessLevel()) { 
                    // Skip table filter for this shortcut
                    @Override
                    protected void buFilter() {
                    }
                };
                // The wearers presentation is linked to the form and marked as opened from a
                // contract before prepareSrfCustomer runs.
                presentation.setParentPresentationObject(this);
                presentation.setOpenFromContract(true);
                prepareSrfCustomer();
                return presentation;
            }
        };
        
        DTOContractCustomerForQuantityControl selectedCustomer = getSelectedCustomer();
        // The customer is rebuilt from the selected row's ID and number; if the form rejects it,
        // the frame and form just built are closed and nothing is shown.
        if (!wearerForm.setSelectedCustomer(new Customer(selectedCustomer.getCustomerID(), selectedCustomer.getCustomerNumber()), false, 2)) {
            closeWearersDialog();
            return;
        }
        
        contentPane.add(wearerForm);
        
        // Packed after the form is added so the frame takes the form's size before being centred
        // on the parent frame.
        wearersFrame.pack();
        wearersFrame.setLocationRelativeTo(getParentFrame());
        wearersFrame.setVisible(true);
    }

    private void closeWearersDialog() {
        if (wearersFrame != null) {
            wearersFrame.dispose();
        }
        
        if (wearerForm != null) {
            wearerForm.actionDestroy();
        }
    }
    
    // CPL ------------------------------------------------------------------------------------
    private void openCPLDialog() {
        if (table.getSelectedRow() < 0) {
            return;
        }
        closeCPLDialog();
        
        // Unlike the wearers frame, this close can be refused: if cplTable.actionDestroy returns
        // false the window stays open; otherwise it is hidden, disposed and cplTable is cleared.
        cplFrame = new JFrame(res.getString("titleCPL")) {
            @Override
            protected void processWindowEvent(WindowEvent e) {
                super.processWindowEvent(e);
                if (e.getID() == WindowEvent.WINDOW_CLOSING)  {
                    if (cplTable != null && !cplTable.actionDestroy()) return;
                    
                    setVisible(false);
                    dispose();
                    
                    cplTable = null;                    
                }
            }
        };
        
        // Stops Swing from hiding the frame on its own, so the check in processWindowEvent decides
        // whether it closes.
        cplFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        cplFrame.setIconImage(MainFrame.getInstance().getIconImage());
        
        JPanel contentPane = (JPanel)cplFrame.getContentPane();
        contentPane.setBorder(BorderFactory.createEmptyBorder(0,2,2,2));
        contentPane.setLayout(new BorderLayout());
        
        cplTable = new StandardDeliveryTable(getDialogInfo(), cplFrame) {
            // Skip table filter for this shortcut
            @Override
            protected void buFilter() {
            }
        };
        
        DTOContractCustomerForQuantityControl selectedCustomer = getSelectedCustomer();
        Customer customer = new Customer(selectedCustomer.getCustomerID(), selectedCustomer.getCustomerNumber());
        // A failed currency lookup is passed to ExceptionHandler and the method carries on with
        // the customer as built.
        try {
            customer.setCurrency(ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).getCustomerCurrency(customer.getID()));
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        // If the customer is rejected, the CPL table and frame are closed and nothing is shown.
        if (!cplTable.isValidCust(customer))  {
            closeCPLDialog();
            return;
        }
        cplTable.setAccessLevel(getAccessLevel());
        cplTable.setLevel(getAccessLevel());
        cplTable.setOpenFromContract(true);
        cplTable.setCustomer(false, customer);
        // The CPL lines are loaded before packing, so the row count checked below is already
        // known.
        cplTable.populate(customer, true);
                
        contentPane.add(cplTable);
        
        cplFrame.pack();
        cplFrame.setLocationRelativeTo(getParentFrame());
        
        // With exactly one CPL line, the single-line dialog opens at once in dialogMode and the
        // packed frame stays hidden; with zero or several lines the list frame is shown, so a
        // customer with three lines sees the list.
        if (cplTable.getTableModel().getDataArray().size() == 1) {
            try {
                cplTable.openSingleCPLDialog(dialogMode, (StandardDeliveryTableModel) cplTable.getTableModel()); // open just a single CPL dialog if just a single CPL line for the selected customer
            } catch (Exception e) {
                ExceptionHandler.handle(e);
            }
        } else {
            cplFrame.setVisible(true);
        }
    }

    private void closeCPLDialog() {
        // Destroys the table, hides it and clears the field before disposing the frame; with no
        // table open, cplFrame is left untouched.
        if (cplTable != null) {
            cplTable.actionDestroy();
            cplTable.setVisible(false);
            cplTable = null;
            cplFrame.dispose();
        }
    }

    @Override
    public boolean actionDestroy(boolean poolJPO) {
        // Closes both auxiliary frames through actionClose before the superclass destroys the
        // panel.
        actionClose();
        return super.actionDestroy(poolJPO);
    }
    
    @Override
    public boolean actionClose() {
        // Both auxiliary frames are closed first; the result comes only from the superclass close.
        closeCPLDialog();
        closeWearersDialog();
        return super.actionClose();
    }
}
