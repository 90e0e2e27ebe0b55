/*
 * Shows the customer, department and weighing category for soil weighing in a multi-read scanning
 * screen, with a weight display and a weights table below them. The customer id comes from
 * setCustomerInfo or setHeaderInfo. The department and weighing-category popups, and the weights
 * table, take that id when they are built. When the user has picked both a department and a
 * category through the buttons, registered listeners get an ENABLE_START_BUTTON event. The manual
 * weighing button is enabled only when four conditions hold at the moment enableManualButton is
 * called.
 */
package obvatia.ts.exchangecart.cleancount;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.WeighingCategoryPerCustomer;
import obvatia.bl.delivery.ExchangeCart;
import obvatia.bl.product.WeighingCategory;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.multiread.view.contentdetailspanels.ContentDetailsPanel;
import obvatia.scan.multiread.view.events.ContentDetailsPanelEvent;
import obvatia.scan.multiread.view.listeners.ContentDetailsPanelListener;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.ts.UI.ButtonTSUI;
import obvatia.ts.UI.JABSRoundTextField;
import obvatia.ts.UI.TSSettingsUI;
import obvatia.ts.newts.IPopupListenerNewTS;
import obvatia.ts.newts.TSSettingsNewTS;
import obvatia.ts.newts.WeightNewTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class MultiReadSoilWeighingDetailsPanel extends ABSGridBagPanel implements ContentDetailsPanel, IPopupListenerNewTS {

    /**
     * Supplies the customer, department and weighing-category captions read in
     * initCustomerComponents.
     */
    protected ABSResourceBundle res1 = ABSResourceBundle.getBundle("TSAppExchangeCart_Res");

    private WeightNewTS weight;

    protected JLabel lblCustomer;
    protected JABSRoundTextField txtCustomer;

    protected ButtonTSUI btnDepartment;
    protected JABSRoundTextField txtDepartment;

    protected ButtonTSUI btnWeighingCategory;
    protected JABSRoundTextField txtWeighingCategory;

    /**
     * Set from outside through setScanning. It is one of the four conditions checked by
     * enableManualButton and is never changed inside this panel.
     */
    private boolean scanning;

    private WeightsTable weightsTable;

    public static final String MANUAL = "Manual";
    /**
     * Command string of the event sent to listeners once both a department and a weighing category
     * are held.
     */
    public static final String ENABLE_START_BUTTON = "enable scanning";
    /**
     * Stays at the long default 0 until a customer is set, and clearFields sets it to -1. The
     * popups and the weights table copy whatever value it holds when they are built.
     */
    private long customerId;

    /**
     * Cached popups. setCustomerInfo rebuilds both for the new customer; otherwise the first
     * button click creates each one with the customerId current at that time.
     */
    private SearchDepartmentPopUp dlgSearchDepartment;
    private SelectWeighingCategoryPopUp dlgSelectWeighingCategory;

    private Department department;
    private WeighingCategory weighingCategory;

    private List<ContentDetailsPanelListener> contentDetailsPanelListeners;

    public MultiReadSoilWeighingDetailsPanel(DTODialogInfo dialogInfo) {
        super(dialogInfo);
        initialize();
        addComponents();
    }

    private void addComponents() {
        // Each pair shares a row because only the second addComponent call post-increments. Rows 1
        // to 3 get the label or button at column 1 (width 2) and the field at column 3 (width 3),
        // the weight display goes on row 4 and the table spans five columns on row 5.
        int rowIndex = 1;
        addComponent(lblCustomer, rowIndex, 1, 2, 1);
        addComponent(txtCustomer, rowIndex++, 3, 3, 1);

        addComponent(btnDepartment, rowIndex, 1, 2, 1);
        addComponent(txtDepartment, rowIndex++, 3, 3, 1);

        addComponent(btnWeighingCategory, rowIndex, 1, 2, 1);
        addComponent(txtWeighingCategory, rowIndex++, 3, 3, 1);

        weight.display(rowIndex++, this, 2);
        addComponent(weightsTable, rowIndex++, 1, 5, 1);
    }

    private void initialize() {
        contentDetailsPanelListeners = new ArrayList<>();
        initCustomerComponents();
        initializeWeighingComponents();
    }

    private void initCustomerComponents() {
        lblCustomer = new JLabel();
        lblCustomer.setText(res1.getString("screen.lblcustomer"));
        lblCustomer.setFont(TSSettingsNewTS.TITLED_BORDER_FONT);

        txtCustomer = new JABSRoundTextField(60);
        txtCustomer.setSplitSeparatorWidth(3);
        txtCustomer.setHorizontalAlignment(SwingConstants.LEFT);
        txtCustomer.setFont(TSSettingsNewTS.FONT_TEXT);
        txtCustomer.setPreferredSize(new Dimension(400, 35));
        txtCustomer.setEnabled(false);

        btnDepartment = new ButtonTSUI(res1.getString("screen.lbldepartment"), true);
        btnDepartment.setPreferredSize(TSSettingsUI.DIM_WEIGHING_BUTTON);
        btnDepartment.setFont(TSSettingsNewTS.LABEL_BOX);
        btnDepartment.setEnabled(true);
        btnDepartment.addActionListener(ev -> selectDepartmentAction());

        txtDepartment = new JABSRoundTextField(60);
        txtDepartment.setSplitSeparatorWidth(3);
        txtDepartment.setHorizontalAlignment(SwingConstants.LEFT);
        txtDepartment.setFont(TSSettingsNewTS.FONT_TEXT);
        txtDepartment.setPreferredSize(new Dimension(400, 35));
        txtDepartment.setEnabled(false);

        btnWeighingCategory = new ButtonTSUI(res1.getString("screen.lblWeighingCategory"), true);
        btnWeighingCategory.setPreferredSize(TSSettingsUI.DIM_WEIGHING_BUTTON);
        btnWeighingCategory.setFont(TSSettingsNewTS.LABEL_BOX);
        btnWeighingCategory.setEnabled(true);
        btnWeighingCategory.addActionListener(ev -> selectWeighingCategoryPerCustomerAction());

        txtWeighingCategory = new JABSRoundTextField(60);
        txtWeighingCategory.setSplitSeparatorWidth(3);
        txtWeighingCategory.setHorizontalAlignment(SwingConstants.LEFT);
        txtWeighingCategory.setFont(TSSettingsNewTS.FONT_TEXT);
        txtWeighingCategory.setPreferredSize(new Dimension(400, 35));
        txtWeighingCategory.setEnabled(false);

        // Runs from the constructor, before any customer is known, so the table first gets
        // customerId 0. setCustomerInfo repeats these two calls with the real id.
        weightsTable = new WeightsTable(getDialogInfo(), 0);
        weightsTable.setCustomerId(customerId);
        weightsTable.populate(null);
    }

    /**
     * Asks the popup for every category with an empty SelectionCriteria and preselects one only
     * when exactly one comes back. With zero or several results, or on an exception (passed to
     * ExceptionHandler), the field and text stay as they were. The new popup replaces any cached
     * one, so later button clicks use this customer's list.
     */
    private void setWeighingCategoryIfOnlyOneExists() {
        dlgSelectWeighingCategory = new SelectWeighingCategoryPopUp(getDialogInfo(), null, customerId);
        try {
            List<WeighingCategory> weighingCategoryList = dlgSelectWeighingCategory.getCollection(new SelectionCriteria());
            if (weighingCategoryList.size() == 1) {
                weighingCategory = weighingCategoryList.get(0);
                txtWeighingCategory.setText(String.valueOf(weighingCategoryList.get(0).getCode()),
                        weighingCategoryList.get(0).getDescription());
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }
    
    /**
     * Same pattern as the weighing-category preselection: a department is filled in only when the
     * customer has exactly one. The rebuilt popup replaces the cached one.
     */
    private void setDepartmentIfOnlyOneExists() {
        dlgSearchDepartment = new SearchDepartmentPopUp(getDialogInfo(), null, customerId);
        try {
            List<Department> departmentList = dlgSearchDepartment.getCollection(new SelectionCriteria());
            if (departmentList.size() == 1) {
                department = departmentList.get(0);
                txtDepartment.setText(String.valueOf(departmentList.get(0).getNumber()), departmentList.get(0).getDescription());
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    private void initializeWeighingComponents() {
        weight = new WeightNewTS(true);
    }

    /**
     * Fills only the three text fields and customerId from the cart's distribution point. The
     * third field shows the distribution point's number and description. The department and
     * weighingCategory fields, the popups and the weights table are left unchanged.
     */
    public void setHeaderInfo(ExchangeCart exchangeCart) {
        txtCustomer.setText(String.valueOf(exchangeCart.getDistributionPoint().getDepartment().getCustomer().getNumber()),
                exchangeCart.getDistributionPoint().getDepartment().getCustomer().getName());

        txtDepartment.setText(String.valueOf(exchangeCart.getDistributionPoint().getDepartment().getNumber()),
                exchangeCart.getDistributionPoint().getDepartment().getDescription());

        txtWeighingCategory.setText(String.valueOf(exchangeCart.getDistributionPoint().getDistributionPointNumber()),
                exchangeCart.getDistributionPoint().getDescription());

        this.customerId = exchangeCart.getDistributionPoint().getDepartment().getCustomer().getID();
    }

    public void enableManualButton() {
        // Short-circuit order means the server query in hasWeighingCategoryPerCustomer runs only
        // when a scale is attached. The workstation setting is read only when scanning is also
        // true.
        weight.enableManualButton(hasWeighingScale() && hasWeighingCategoryPerCustomer() && scanning && hasDefinedWeighSoilOnWorkstation());
    }

    private boolean hasDefinedWeighSoilOnWorkstation() {
        Workstation wk = ABSSettings.getWorkstationSettings();
        return wk.isWeightSoil();
    }

    private boolean hasWeighingScale() {
        return weight.isWeighingScaleAttached();
    }

    private boolean hasWeighingCategoryPerCustomer() {
        List<WeighingCategoryPerCustomer> list = new ArrayList<>();
        try {
            // On ServerArchipelException a dialog is shown and the list stays empty, so the method
            // returns false and the manual button stays disabled.
            list = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo())
                    .getWeighingCategoryPerCustomerForCleanWeigh(customerId);
        } catch (ServerArchipelException e) {
            ExceptionHandler.handleWithDialog(e, "");
        }
        return !list.isEmpty();
    }

    public void setScanning(boolean scanning) {
        this.scanning = scanning;
    }

    /**
     * Resets the customer id to -1 and drops both selections, but keeps the cached popups and the
     * table contents.
     */
    public void clearFields() {
        txtCustomer.clearField();
        txtDepartment.clearField();
        txtWeighingCategory.clearField();
        customerId = -1;
        department = null;
        weighingCategory = null;
        weight.clearField();
    }

    /**
     * Reads the selection right after setVisible(true) returns. A null result still overwrites the
     * earlier department, while the text field keeps its previous text.
     */
    private void selectDepartmentAction() {
        if (dlgSearchDepartment == null) {
            dlgSearchDepartment = new SearchDepartmentPopUp(getDialogInfo(), null, customerId);
        }
        dlgSearchDepartment.setVisible(true);
        department = dlgSearchDepartment.getSelectedObject();
        if (department != null) {
            txtDepartment.setText(String.valueOf(department.getNumber()), department.getDescription());
        }
        // Fires on every pick that leaves both values set, so listeners can get the event several
        // times.
        if (department != null && weighingCategory != null) {
            enableStartButton();
        }
    }

    private void enableStartButton() {
        notifyContentDetailPanelListeners(new ContentDetailsPanelEvent(ENABLE_START_BUTTON));
    }

    /**
     * Mirrors selectDepartmentAction for the weighing category, with the same null handling and
     * the same start-event check.
     */
    private void selectWeighingCategoryPerCustomerAction() {
        if (dlgSelectWeighingCategory == null) {
            dlgSelectWeighingCategory = new SelectWeighingCategoryPopUp(getDialogInfo(), null, customerId);
        }
        dlgSelectWeighingCategory.setVisible(true);
        weighingCategory = dlgSelectWeighingCategory.getSelectedObject();
        if (weighingCategory != null) {
            txtWeighingCategory.setText(String.valueOf(weighingCategory.getCode()), weighingCategory.getDescription());
        }
        if (department != null && weighingCategory != null) {
            enableStartButton();
        }
    }
    
    public WeighingCategory getWeighingCategory() {
        return weighingCategory;
    }

    /**
     * Does nothing. Popup results are read directly after setVisible in the two select actions.
     */
    @Override
    public void popupClosedOk() {
        
    }

    /**
     * customerId is assigned first because the table refresh and both preselection helpers that
     * follow read it.
     */
    public void setCustomerInfo(Customer customer) {
        this.customerId = customer.getID();
        txtCustomer.setText(String.valueOf(customer.getNumber()), customer.getName());
        weightsTable.setCustomerId(customerId);
        weightsTable.populate(null);
        setDepartmentIfOnlyOneExists();
        setWeighingCategoryIfOnlyOneExists();
    }

    public Department getDepartment() {
        return department;
    }
    
    public WeightNewTS getSoilWeight() {
        return this.weight;
    }

    /**
     * Listeners are kept in a plain list, so adding the same listener twice makes it receive each
     * event twice.
     */
    public void addContentDetailPanelListener(ContentDetailsPanelListener listener) {
        contentDetailsPanelListeners.add(listener);
    }

    public void removeContentDetailPanelListener(ContentDetailsPanelListener listener) {
        contentDetailsPanelListeners.remove(listener);
    }

    /**
     * Calls listeners in registration order on the calling thread. An exception from one listener
     * stops the rest from being called.
     */
    public void notifyContentDetailPanelListeners(ContentDetailsPanelEvent event) {
        contentDetailsPanelListeners.forEach(listener -> {
            listener.contentDetailsPanelEventOccurred(event);
        });
    }
}
