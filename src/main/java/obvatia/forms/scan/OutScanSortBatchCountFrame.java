/*
 * Form for entering delivery quantities for one distribution point on one delivery date. The user
 * picks the date, the customer, the department and the distribution point, and the products table
 * below fills from the last two. Picking a customer refreshes the departments, picking a
 * department refreshes the distribution points, and each step recomputes the delivery date. The
 * distribution point handler repopulates the table only when the point or the date differs from
 * the last populated pair. While dontPopulate is set, the table's collection comes back empty. On
 * close, the process list or batch job table the frame was opened from is repopulated.
 */
package obvatia.forms.scan;

import obvatia.bl.ABSModules;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.scan.BatchJob;
import obvatia.forms.ABSSimpleFrame;
import obvatia.forms.customer.DepartmentComboBox;
import obvatia.forms.customer.DistributionPointComboBox;
import obvatia.forms.customer.JABSCustomerSearchField;
import obvatia.forms.customer.JABSDateFieldDelivery;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSSelectDeliveryDateField;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.sql.Date;
import java.util.Collection;
import java.util.Collections;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class OutScanSortBatchCountFrame extends ABSSimpleFrame {

    /**
     * Resource bundle for the labels and the title; it is created again when the field is
     * initialised and is not serialized with the frame.
     */
    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("OutscanSortBatchForm_Res");

    /**
     * Defines the delivery date
     */
    private JABSDateFieldDelivery txtDeliveryDate;

    /**
     * Select the customer
     */
    private JABSCustomerSearchField srfCustomer;

    /**
     * Select the department
     */
    private DepartmentComboBox cmbDepartment;

    /**
     * Select the distribution point
     */
    private DistributionPointComboBox cmbDistributionPoint;

    /**
     * The table for the products/articles
     */
    private CleanCountDeliveryTable productsTable;

    /**
     * The BatchJob
     */
    private BatchJob batchJob;

    /**
     * The CustomerProcessListTable
     */
    private CustomerProcessListTable cplTable;

    /**
     * The BatchJobContentTable
     */
    private BatchJobContentTable bjcTable;

    /**
     * The Outscan Screen
     */
    private JOutscanSortBatch2 outscanScreen;

    /**
     * When editing a Customer, make sure that we don't populate the complete
     * screen twice.
     */
    private boolean dontPopulate;

    /**
     * Stored as given by setPlannedDeliveryDate, even when a different date ends up in the date
     * field.
     */
    private Date plannedDeliveryDate;
    /**
     * Fixed when the frame is created, so every next-delivery search starts from that moment, not
     * from the time of the search.
     */
    private Date currentDate = new Date(System.currentTimeMillis());

    // To be able to detect changes
    private long lastDipID = -1;
    /**
     * Paired with lastDipID; together they hold the last distribution point and date the products
     * table was populated with. Resetting lastDipID to -1 makes the next call repopulate.
     */
    private Date lastDate = null;

    /**
     * Set in jbInit from the server's INTERNALCALC module check; together with batchJob it chooses
     * both the customer filter and how the department combo is refreshed.
     */
    boolean hasInternalCalc;

    /**
     * Passed to the products table each time its collection is fetched, so changing it takes
     * effect on the next populate.
     */
    private boolean isFromCompletenessCheck = false;

    public OutScanSortBatchCountFrame() throws Exception {
        // With no batch job and no parent tables, calculateDeliveryDate always takes the contract
        // next-delivery path, and no customers are added to OutScanSortBatchForm.
        this(null, null, null, null);
    }

    public OutScanSortBatchCountFrame(BatchJob batchJob,
                                      CustomerProcessListTable cplTable,
                                      BatchJobContentTable bjcTable,
                                      JOutscanSortBatch2 outscanScreen) throws Exception {
        // Dialog info is inherited from the outscan screen when there is one, otherwise null.
        super(outscanScreen != null ? outscanScreen.getDialogInfo() : null);
        // Switches to the default font for this frame; actionClose switches back to the delivery
        // note font.
        ABSSettings.setDefaultFont();
        this.batchJob = batchJob;
        this.cplTable = cplTable;
        this.bjcTable = bjcTable;
        this.outscanScreen = outscanScreen;
        this.jbInit();
        this.setTitleDialog(res.getString("Delivery_Quantities"));
        this.pack();
        // Cleared only after jbInit and pack have run.
        this.dontPopulate = false;
    }

    /**
     * Initialize the components.
     */
    @Override
    public void jbInit() throws Exception {
        super.jbInit();

        // the delivery date
        JLabel lblDeliveryDate = new JLabel();
        lblDeliveryDate.setText(res.getString("lblDeliveryDate_Text"));
        txtDeliveryDate = new JABSDateFieldDelivery(getDialogInfo());
        // Restricts the selectable dates to department days; the customer, department and
        // distribution point IDs are pushed into this field as each selection changes.
        txtDeliveryDate.setOnlyDepartmentDays(true);
        // A date change goes through the distribution point handler, which repopulates only if the
        // new date differs from lastDate.
        txtDeliveryDate.addDateChangeListener(e -> actionDistributionPointSelected());

        // the search field for the customer
        JLabel lblCustomer = new JLabel();
        lblCustomer.setText(res.getString("lblCustomer_Text"));

        // Overrides the customer setter so that, when an OutScanSortBatchForm instance exists, the
        // list of customers it already shows goes along with the object.
        srfCustomer = new JABSCustomerSearchField(getDialogInfo()) {
            @Override
            public void setPersistentObject(PersistentObject po) {
                if (OutScanSortBatchForm.getInstance() != null) {
                    super.setPersistentObject(po, OutScanSortBatchForm.getInstance().getAllCustomersShown());
                } else {
                    super.setPersistentObject(po);
                }
                // With a batch job, every non-null customer set here is also added to the
                // OutScanSortBatchForm instance; this branch assumes that instance exists whenever
                // batchJob is non-null.
                if (po != null && OutScanSortBatchCountFrame.this.batchJob != null) {
                    OutScanSortBatchForm.getInstance().addCustomer((Customer) po);
                }
            }
        };

        if (batchJob != null) {
            srfCustomer.setShowInstructions(true, this, "OutScanSortBatch");
        }

        // Restrict the selectable customers, depending on internal
        // calculation and whether a batch job is given
        hasInternalCalc = ProxyAppServer.getInstance().hasModule(ABSModules.INTERNALCALC);
        // Example: module present and batch job given means the internal-calc filter; module
        // present without a batch job, or no module at all, means the processed/default BU and
        // plant department filter.
        if (hasInternalCalc && batchJob != null) {
            srfCustomer.setFilterForInternalCalcAndBatchJob(true);
        } else {
            srfCustomer.setFilterForProcessedOrDefaultBUAndPlantDepartment(true);
        }

        srfCustomer.setNotNull(true);
        srfCustomer.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        lblCustomer.setLabelFor(srfCustomer);

        // Only the "selectedItem" property triggers the customer handler; other property changes
        // on the search field are ignored.
        srfCustomer.addPropertyChangeListener(evt -> {
            if ("selectedItem".equals(evt.getPropertyName())) {
                actionCustomerSelected();
            }
        });

        // the department combo to select the department
        JLabel lblDepartment = new JLabel();
        lblDepartment.setText(res.getString("lblDepartment_Text"));
        cmbDepartment = DepartmentComboBox.createComboBox(getDialogInfo());
        cmbDepartment.setNotNull(true);
        cmbDepartment.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        lblDepartment.setLabelFor(cmbDepartment);

        cmbDepartment.addActionListener(e -> actionDepartmentSelected());

        // the distribution point combo to select the distribution point from
        // the
        // department
        JLabel lblDistributionPoint = new JLabel();
        lblDistributionPoint.setText(res.getString("lblDistributionPoint_Text"));
        cmbDistributionPoint = DistributionPointComboBox.createComboBox(getDialogInfo());

        cmbDistributionPoint.setNotNull(true);
        cmbDistributionPoint.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        lblDistributionPoint.setLabelFor(cmbDistributionPoint);
        // Selecting a distribution point goes to the same handler as a date change, so both feed
        // the same change detection.
        cmbDistributionPoint.addActionListener(e -> actionDistributionPointSelected());

        // The inner subclass lets the frame suppress populating and relabel the exit button when
        // data changes.
        productsTable = new CleanCountDeliveryTableForProducts(getDialogInfo(), batchJob);
        productsTable.setOutscanScreen(outscanScreen);
        productsTable.setPreferredSize(new Dimension(600, 200));

        ABSGridBagPanel northPanel = new ABSGridBagPanel(getDialogInfo());
        northPanel.addComponent(lblDeliveryDate, 1, 1);
        northPanel.addComponent(txtDeliveryDate, 1, 2);
        northPanel.addComponent(lblCustomer, 2, 1);
        northPanel.addComponent(srfCustomer, 2, 2);
        northPanel.addComponent(lblDepartment, 3, 1);
        northPanel.addComponent(cmbDepartment, 3, 2);
        northPanel.addComponent(lblDistributionPoint, 4, 1);
        northPanel.addComponent(cmbDistributionPoint, 4, 2);

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(northPanel, BorderLayout.WEST);

        JPanel panel2 = new JPanel(new BorderLayout()) {
            @Override
            public boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
                if (e.isControlDown()) {
                    switch (e.getKeyCode()) {
                        case KeyEvent.VK_I:
                            if (srfCustomer.getSelectedCustomer() != null) {
                                srfCustomer.showManualInfo(srfCustomer.getSelectedCustomer(), true);
                            }
                            break;
                        default:
                            break;
                    }
                }

                return super.processKeyBinding(ks, e, condition, pressed);
            }
        };
        panel2.add(panel, BorderLayout.NORTH);
        panel2.add(productsTable, BorderLayout.CENTER);

        getContentPane().add(panel2, BorderLayout.CENTER);

        // The default exit listener is swapped out so that unsaved quantities are saved first; if
        // the save fails, the frame stays open.
        this.btnExit.removeActionListener(exitListener);
        this.btnExit.addActionListener(e -> {
            if (productsTable.isBtnSaveEnabled()) {
                if (!productsTable.actionSave()) {
                    return;
                }
            }
            actionClose();
        });
    }

    /**
     * While true, the products table returns an empty collection on every populate; forcePopulate
     * clears it.
     */
    public void setDoNotPopulate(boolean doNotPopulate) {
        this.dontPopulate = doNotPopulate;
    }

    /**
     * Whenever a customer was selected, then the available departments and
     * distribution points need to be modified.
     */
    private void actionCustomerSelected() {
        if (srfCustomer.getSelectedCustomer() != null) {
            // Remembers the caller's flag so that a setDoNotPopulate(true) made from outside
            // survives a customer change.
            boolean prevDontPopulate = dontPopulate;
            dontPopulate = true;
            // Changing the customer changes which delivery days the date field allows.
            txtDeliveryDate.setCustomerID(srfCustomer.getSelectedCustomer().getID());

            // Refresh the department combo box
            if (hasInternalCalc && batchJob != null) {
                cmbDepartment.refreshForInternalCalcAndBatchJob(srfCustomer.getSelectedCustomer().getID());
            } else {
                if (batchJob != null) {
                    cmbDepartment.refresh(srfCustomer.getSelectedCustomer().getID(), true, ABSSettings.getCurrentPlantDepartment().getID());
                } else {
                    cmbDepartment.refresh(srfCustomer.getSelectedCustomer().getID(), true);
                }
                // The first department is picked only outside the internal-calc batch job branch;
                // in that branch the combo keeps whatever selection its refresh leaves.
                if (cmbDepartment.getModel().getSize() >= 1) {
                    cmbDepartment.setSelectedIndex(0);
                }
            }
            // Populating is enabled again before the date is computed and the distribution point
            // handler runs, so the final populate below can take effect.
            dontPopulate = prevDontPopulate;
            // Recomputed after the department refresh because the planned batch job date depends
            // on the selected department.
            calculateDeliveryDate();

            // Forces the handler below to repopulate even when the distribution point ID matches
            // the previous customer's.
            lastDipID = -1;

            actionDistributionPointSelected();
        } else {
            cmbDepartment.removeAllItems();
        }
    }

    private void actionDepartmentSelected() {
        if (cmbDepartment.getSelectedItem() != null) {
            // The department ID narrows the selectable dates, and the distribution point combo is
            // reloaded for that department.
            txtDeliveryDate.setDepartmentID(((Department) cmbDepartment.getSelectedItem()).getID());
            cmbDistributionPoint.refresh(((Department) cmbDepartment.getSelectedItem()).getID());
            // With exactly one distribution point it is handled at once; with several, the handler
            // runs only when the user picks one.
            if (cmbDistributionPoint.getModel().getSize() == 1) {
                actionDistributionPointSelected();
            }
            // The planned batch job date is looked up per department, so it is recomputed on each
            // department change.
            calculateDeliveryDate();
        } else {
            cmbDistributionPoint.removeAllItems();
        }
    }

    private void calculateDeliveryDate() {
        try {
            // Opened from a process list, a batch job content table or the outscan screen.
            if (cplTable != null || bjcTable != null || this.outscanScreen != null) {
                // coming from the ProcessList for one customer or batch job
                // Determine the next delivery date of the customer

                // if there's a date planned in the process list or
                // batchjob for the department (when the department is selected),
                // just use that one
                Date deliveryDate = batchJob == null ? null : ABSDateUtils.fromLongToDate(ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).getPlannedDeliveryDate(
                        batchJob.getID(), cmbDepartment.getSelectedItem() != null ? ((Department) cmbDepartment.getSelectedItem()).getID() : -1,
                        srfCustomer.getSelectedCustomer().getID()));

                // Example: a batch job with a planned date for department 12 and the selected
                // customer shows that date; with no planned date, or no batch job at all, the next
                // route-stop delivery date from currentDate is used.
                if (deliveryDate != null) {
                    txtDeliveryDate.setDate(deliveryDate);
                } else {
                    txtDeliveryDate.setDate(ABSDateUtils.fromLongToDate(ProxyAppServer.getInstance().getContractMgr(getDialogInfo())
                            .getNextDeliveryDateWithRouteStop(ABSDateUtils.fromDateToLong(currentDate), srfCustomer.getSelectedCustomer().getID(), -1, 0, true, -1)));
                }

            } else {
                // otherwise determine the next delivery date of the customer

                txtDeliveryDate.setDate(ABSDateUtils.fromLongToDate(ProxyAppServer.getInstance().getContractMgr(getDialogInfo())
                        .getNextDeliveryDateWithRouteStop(ABSDateUtils.fromDateToLong(currentDate), srfCustomer.getSelectedCustomer().getID(), -1, 0, true, -1)));
            }

        } catch (Exception ex) {
            // Failures are only logged, and the date field keeps its previous value.
            ExceptionHandler.handleWithLogOnly(ex, "Error");
        }
    }

    /**
     * Forces a repopulate, also when dontPopulate was still set to true.
     */
    public void forcePopulate() {
        // Clearing the flag and lastDipID together makes the handler repopulate, provided a date
        // and a distribution point are selected.
        setDoNotPopulate(false);

        lastDipID = -1;

        actionDistributionPointSelected();
    }

    private void actionDistributionPointSelected() {
        // With no distribution point selected, the table is emptied and the change detection is
        // reset.
        if (cmbDistributionPoint.getSelectedItem() != null) {
            DistributionPoint dp = (DistributionPoint) cmbDistributionPoint.getSelectedItem();
            txtDeliveryDate.setDistributionPointID(dp.getID());

            // the internal distribution point does not store the department
            // automatically, set it manually, in case anything else is done with
            // it
            dp.setDepartment((Department) cmbDepartment.getSelectedItem());
            // The point gets the selected department, and that department gets the selected
            // customer, so the table sees the full chain.
            if (dp.getDepartment() != null) {
                dp.getDepartment().setCustomer(srfCustomer.getSelectedCustomer());
            }

            // Populates only when a date is set and either the point ID or the date differs from
            // the last pair; example: the same point 7 and the same date skip, while point 7
            // followed by point 8 repopulates.
            if (txtDeliveryDate.getSQLDate() != null && (lastDipID != dp.getID() || ABSDateUtils.compareSQLDates(txtDeliveryDate.getSQLDate(), lastDate) != 0)) {
                // something changed, populate again
                lastDipID = dp.getID();
                lastDate = txtDeliveryDate.getSQLDate();

                // show all the products
                productsTable.populate(dp, txtDeliveryDate.getSQLDate());
            }
        } else {
            // Resetting lastDate as well makes the next valid selection always populate.
            productsTable.getTableModel().removeAllRows();

            lastDipID = -1;
            lastDate = null;
        }
    }

    /**
     * @see obvatia.forms.ABSSimpleFrame#actionClose()
     */
    @Override
    public boolean actionClose() {
        // Cleanup runs only when the base class actually closes the frame; a refused close returns
        // false and leaves everything as it was.
        if (super.actionClose()) {
            // Restores the font swapped in by the constructor.
            ABSSettings.setDeliveryNoteFont();

            // The parent tables are repopulated once the frame has closed.
            if (cplTable != null) {
                cplTable.populate();
            }

            if (bjcTable != null) {
                bjcTable.populate();
            }
            return true;
        } else {
            return false;
        }
    }

    public void setDepartment(Department dep) {
        // A null department leaves the current customer in place but still runs the cascade below.
        if (dep != null) {
            srfCustomer.setPersistentObject(dep.getCustomer());
        }
        // The customer cascade may select the first department, so the requested department is
        // selected only afterwards.
        actionCustomerSelected();

        cmbDepartment.setSelectedItem(dep);
        actionDepartmentSelected();
    }

    public void setDistributionPoint(DistributionPoint dp) {
        setDistributionPoint(dp, false);
    }

    public void setDistributionPoint(DistributionPoint dp, boolean alwaysPerformAction) {
        // Callers must pass a non-null point, since the else branch reads its ID.
        cmbDistributionPoint.setSelectedItem(dp);

        // Example: with a single entry in the combo, or with alwaysPerformAction true, the table
        // is populated; with several entries, only the date field learns the point ID.
        if (cmbDistributionPoint.getModel().getSize() == 1 || alwaysPerformAction) {

            actionDistributionPointSelected();
        } else {
            txtDeliveryDate.setDistributionPointID(dp.getID());
        }

    }

    public void setPlannedDeliveryDate(Date plannedDeliveryDate) {
        this.plannedDeliveryDate = plannedDeliveryDate;
        // Only acts when opened from a parent screen, and needs a customer already selected,
        // usually through setDepartment.
        if (plannedDeliveryDate != null && (cplTable != null || bjcTable != null || this.outscanScreen != null)) {
            // coming from the ProcessList

            // determine the next delivery date of the customer

            JABSSelectDeliveryDateField dfPanel = new JABSSelectDeliveryDateField(getDialogInfo(), 4, null);
            // A temporary date field is set up with the same customer, department and distribution
            // point (-1 where none is selected) only to test the planned date.
            JABSDateFieldDelivery dfDate = dfPanel.getDateField();
            dfDate.setCustomerID(srfCustomer.getSelectedCustomer().getID());
            if (cmbDepartment.getSelectedItem() != null) {
                dfDate.setDepartmentID(((Department) cmbDepartment.getSelectedItem()).getID());
            } else {
                dfDate.setDepartmentID(-1);
            }
            if (cmbDistributionPoint.getSelectedItem() != null) {
                dfDate.setDistributionPointID(((DistributionPoint) cmbDistributionPoint.getSelectedItem()).getID());
            } else {
                dfDate.setDistributionPointID(-1);
            }
            // Route stops are also checked, so the planned date must be both a delivery day and a
            // visit day.
            dfDate.setCheckStops(true);

            if (dfDate.isDeliveryAndVisitDay(plannedDeliveryDate)) {
                txtDeliveryDate.setDate(plannedDeliveryDate);
            } else {
                // find the next one that is a delivery and visit day
                try {
                    // The fallback searches forward from currentDate, not from the planned date.
                    txtDeliveryDate.setDate(ABSDateUtils.fromLongToDate(ProxyAppServer.getInstance().getContractMgr(getDialogInfo())
                            .getNextDeliveryDateWithRouteStop(ABSDateUtils.fromDateToLong(currentDate), srfCustomer.getSelectedCustomer().getID(), -1, 0, true, -1)));
                } catch (Exception ex) {
                    ExceptionHandler.handle(ex);
                }
            }
        }
    }

    /**
     * Returns what the caller set, not the date now shown in the field.
     */
    public Date getPlannedDeliveryDate() {
        return this.plannedDeliveryDate;
    }

    public JABSDateField getTxtDeliveryDate() {
        return txtDeliveryDate;
    }

    public void setScansAndCountsParameters(long processingBusinessUnitId,
                                            long internalBusinessUnitId,
                                            long processingPlantDepartmentId,
                                            long internalPlantDepartmentId) {
        // Forwards the business unit and plant department IDs to the table, and the two business
        // unit IDs to the customer search filters, so both use the same scope.
        if (productsTable != null) {
            productsTable.setProcessingBusinessUnitId(processingBusinessUnitId);
            productsTable.setInternalBusinessUnitId(internalBusinessUnitId);
            productsTable.setProcessingPlantDepartmentId(processingPlantDepartmentId);
            productsTable.setInternalPlantDepartmentId(internalPlantDepartmentId);
        }
        if (srfCustomer != null) {
            srfCustomer.setFilterDefaultBUOrCustActivitiesProcessingBU(processingBusinessUnitId);
            srfCustomer.setFilterCustActivitiesInternalProcessBU(internalBusinessUnitId);
        }
    }

    // ////////////////////// inner classes

    private class CleanCountDeliveryTableForProducts extends CleanCountDeliveryTable {
        /**
         * Constructor
         *
         * @param dialogInfo
         * @param batchJob    -- may be null
         */
        public CleanCountDeliveryTableForProducts(DTODialogInfo dialogInfo, BatchJob batchJob) {
            // batchJob may be null, as in the frame's default constructor.
            super(dialogInfo, batchJob);
        }

        @Override
        public Collection getCollection(SelectionCriteria conditions) throws Exception {
            // override this method and return nothing if we're working
            // in the current edit mode of this dialog
            if (OutScanSortBatchCountFrame.this.dontPopulate) {
                // Suppresses database reads while the frame is rebuilding its selections.
                return Collections.emptyList();
            }

            // Picks up the frame's current completeness-check flag before each fetch.
            super.setFromCompletenessCheck(OutScanSortBatchCountFrame.this.isFromCompletenessCheck());

            return super.getCollection(conditions);
        }

        @Override
        public void setSomethingChanged(boolean somethingChanged) {
            super.setSomethingChanged(somethingChanged);

            // Once something has changed, the exit button reads as save and exit with an OK icon;
            // a later false leaves that label in place.
            if (somethingChanged) {
                ABSResourceBundle res2 = ABSResourceBundle.getBundle("Buttons_Res");
                OutScanSortBatchCountFrame.this.btnExit.setText(res2.getString("btnSave_and_Exit"));
                OutScanSortBatchCountFrame.this.btnExit.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Ok.gif"));
                if (ABSSettings.isShowToolbarText()) {
                    OutScanSortBatchCountFrame.this.btnExit.setABSText();
                }
            }
        }

    }

    public boolean isFromCompletenessCheck() {
        return isFromCompletenessCheck;
    }

    public void setFromCompletenessCheck(boolean fromCompletenessCheck) {
        isFromCompletenessCheck = fromCompletenessCheck;
    }
}
