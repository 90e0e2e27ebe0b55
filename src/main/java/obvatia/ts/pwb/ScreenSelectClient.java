/*
 * Lets the operator pick a customer and one of its clients, by typing or by scanning an item code,
 * and then sends them on to inscan, counting, label or outscan screens; the integer mode decides
 * which widgets show and where each toolbar button leads. initialize builds the entity fields, and
 * jbInit and createToolBar lay them out and create the spacers and buttons, so all three must run
 * before setInitialMode, which prefills and enables the fields from the static PWBSettings state.
 * stateChanged reacts to each field: a customer loads its settings, route stop and pick-up date, a
 * client loads its delivery note and weight, and a scanned code fills both. processingOk checks
 * the choice, finds, creates or updates the client delivery note, and writes client, batch and
 * note back into PWBSettings for the next screen.
 */
package obvatia.ts.pwb;

import obvatia.bl.ABSModules;
import obvatia.bl.DescriptionObject;
import obvatia.bl.applicationaccess.CountInfo;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerCode;
import obvatia.bl.customer.Day;
import obvatia.bl.customer.Language;
import obvatia.bl.garment.Flag;
import obvatia.bl.product.WeighingCategory;
import obvatia.bl.pwb.Batch;
import obvatia.bl.pwb.BatchPickUp;
import obvatia.bl.pwb.Client;
import obvatia.bl.pwb.ClientDeliveryNote;
import obvatia.bl.pwb.ClientPrivatePerson;
import obvatia.bl.pwb.ClientResident;
import obvatia.bl.pwb.CustomerResidentialSettings;
import obvatia.bl.pwb.URIScanInfo;
import obvatia.exceptions.RecordChangedException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSFaddingLabel;
import obvatia.ts.ActionTS;
import obvatia.ts.ButtonTS;
import obvatia.ts.DialogErrorTS;
import obvatia.ts.EntityFileldTS;
import obvatia.ts.OptionPaneTS;
import obvatia.ts.ScreenEntityFieldsTS;
import obvatia.ts.TSSettings;
import obvatia.ts.TextFieldTS;
import obvatia.ts.fields.ClientTS;
import obvatia.ts.fields.CustomerTS;
import obvatia.ts.fields.IDCodeTS;
import obvatia.ts.fields.IIDCodeParent;
import obvatia.ts.fields.PickUpDayTS;
import obvatia.ts.fields.WeightTS;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.sql.Date;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.event.ChangeEvent;

/**
 * Screen driven by the mode value read throughout, set to one of the MODE_ constants below. It is
 * also the IIDCodeParent of its ID code field, so the field's scans are checked by validateURI and
 * resolved by getURI here before stateChanged sees them.
 */
@SuppressWarnings("serial")
public class ScreenSelectClient extends ScreenEntityFieldsTS implements IIDCodeParent {

    /**
     * Resource bundle TSPWB_Res, loaded in initialize; every caption and message on the screen
     * comes from it, so createToolBar and all dialogs need initialize to have run first.
     */
    private transient ABSResourceBundle res;

    /**
     * Values for mode. Modes 1 and 2 are handled alike almost everywhere through the local flag
     * mode12 and are the only ones that show the ID code, weight, spacers and COM panel; mode 6
     * also loads the client's delivery note and shows the pick-up day.
     */
    public static final int MODE_FIRST_SOIL_REC = 1;
    public static final int MODE_NEXT_SOIL_REC = 2;
    public static final int MODE_COUNT_BULK = 3;
    public static final int MODE_GEN_LABEL = 4;
    public static final int MODE_COUNT_OUTSCAN = 5;
    public static final int MODE_ADD_UNKNOWN_ID = 6;
    public static final int MODE_SELECT_CUSTOMER = 7;

    private transient CustomerTS tsCustomer;
    private transient ClientTS tsClient;
    /**
     * Blank two-space label used as a spacer row; it is created in jbInit only when showIDCode is
     * true, so its one use in setInitialMode checks that flag.
     */
    private JABSFaddingLabel dummy1;
    /**
     * Scan field for item codes; this screen validates each code through validateURI, and a
     * stateChanged event from it fills the customer and client fields.
     */
    private transient IDCodeTS tsIDCode;
    /**
     * dummy2 and dummy3 are spacer labels created in every case in jbInit and shown only in modes
     * 1 and 2.
     */
    private JABSFaddingLabel dummy2;
    private JABSFaddingLabel dummy3;
    
    /**
     * Label and two disabled text fields that only display the weighing category found by
     * setWeighingCategory.
     */
    private JLabel lblWCategory;
    private TextFieldTS txtWCategoryCode;
    private TextFieldTS txtWCategoryDescription;
    /**
     * Weight field; it is enabled only when the customer has a residential weighing category, and
     * its gross, tare, sequence number and timestamp go into the client delivery note in
     * processingOk.
     */
    private transient WeightTS tsWeight;
    /**
     * Pick-up date of the current batch for the chosen customer, used only when the BATCHPICKUP
     * setting is 1; while it has no date the inscan and count buttons are disabled.
     */
    private transient PickUpDayTS tsPickUpDay;
    /**
     * Kept as a field because an accepted scan in stateChanged fires it directly, without a button
     * press.
     */
    private ActionTS actionInscanPerClient;
    /**
     * Kept as a field because setFocusedField enables it only while the weight field has focus.
     */
    private ActionTS actionReadScales;
    private ButtonTS btnNextScreen;
    private ButtonTS btnInscanPerClient;
    private ButtonTS btnInCount;
    private ButtonTS btnReadScales;
    private ButtonTS btnNextBatch;
    /**
     * Screen number and mode to return to in modes 4 and 6; the caller must set them through the
     * setters before the Next or Next Batch button is used there.
     */
    private int callingScreen;
    private int callingScreenMode;
    /**
     * Set in jbInit to true when PWBSettings.uiConfigurations is non-null and non-empty; when
     * false, neither dummy1 nor the ID code row is laid out.
     */
    boolean showIDCode;
    /**
     * Date passed to the residential weighing-category lookup; set in setInitialMode only when the
     * parent is TSAppSoilReceiving, so under other parents it keeps its earlier value, null at
     * first.
     */
    Date deliveryDate;
    /**
     * PRINTBATCHCARDS setting, read once in initialize; when it is 1, Next Batch in modes 1 and 2
     * prints batch cards.
     */
    private int ssPrintBatchCards;
    /**
     * BATCHPICKUP setting, read again on each setInitialMode; the value 1 turns on all pick-up day
     * handling, and 0 lets a scan go straight to inscan.
     */
    private int settingBatchPickUp;
    /**
     * True when the server reports module INTERNALCALC; it adds a business-unit condition on
     * internal processing to the customer lookup.
     */
    boolean hasINTERNALCALC;
    /**
     * True when the company short name equals the SMG customer code, ignoring case; it turns on
     * the route assignment in processingOk when no route is set.
     */
    boolean isSMG;
    /**
     * Set by validateBulkCustomer once a scanned code's customer has been checked for bulk, so the
     * customer branch of stateChanged does not ask again; cleared when the operator changes the
     * customer while that field has focus, and at the start of each validateBulkCustomer.
     */
    private boolean isBulkCustomerAlreadyShown;

    /**
     * Only hands the dialog info to the base class; the fields, actions and buttons are built
     * later in initialize, jbInit and createToolBar.
     */
    public ScreenSelectClient(DTODialogInfo dialogInfo) {
        super(dialogInfo);
    }

    /**
     * Reads the server settings this screen needs, then builds the five entity fields and
     * registers them in the same order jbInit displays them: customer, client, ID code, weight,
     * pick-up day.
     */
    @Override
    protected void initialize() {

        // These two values are read once per screen object; BATCHPICKUP is read instead in
        // setInitialMode.
        ssPrintBatchCards = ProxyAppServer.getInstance().getIntegerSettingValue("PRINTBATCHCARDS");
        hasINTERNALCALC = ProxyAppServer.getInstance().hasModule(ABSModules.INTERNALCALC);
        // Defaults to false so that a failure reading the company name is only logged and leaves
        // the SMG route handling off.
        isSMG = false;
        try {
        	isSMG = CustomerCode.SMG.getCode().equalsIgnoreCase(ProxyAppServer.getInstance().getCompanyShortName());
        } catch (Exception e) {
        	ExceptionHandler.handleWithLogOnly(e, "");
        }

        res = ABSResourceBundle.getBundle("TSPWB_Res");
        setTitle(res.getString("Title2"));
        // One date shared by both activity-window conditions below, so they compare against the
        // same day.
        Date today = new Date(System.currentTimeMillis());

        // Anonymous subclass: when the customer changes while this field is focused, that is, by
        // the operator, the bulk question is allowed again; a customer set from a scan, with the
        // field not focused, keeps the flag that validateBulkCustomer set.
        tsCustomer = new CustomerTS(getDialogInfo(), false, false, true) {
            @Override
            public void itemStateChanged(ItemEvent e) {
                super.itemStateChanged(e);
                if (isFocused()) {
                    isBulkCustomerAlreadyShown = false;
                }
            }
        };
        tsCustomer.setNoOfRedisplays(1);
        // Conditions added to the customer lookup: active flag Y, the active and inactive dates
        // against today, the current business unit and the PWB filter; with INTERNALCALC, the
        // internal process business unit must also be the current one.
        SelectionCriteria sc = new SelectionCriteria();
        sc.addCondition("active_YN", 1, "Y", 9);
        sc.addCondition("dateactive", 5, today, 9);
        sc.addCondition("dateinactive", 4, today, 9);
        sc.addCondition("DPbusinessunit_id", 1,
                ABSSettings.getCurrentBusinessUnit().getID(), 9);
        sc.addCondition("filterForPWB", 1, Boolean.TRUE,
                9);
        if (hasINTERNALCALC) {
        	sc.addCondition("CAinternalProcesssBU_id", 1,
        			ABSSettings.getCurrentBusinessUnit().getID(), 9);
        }
        tsCustomer.setAdditionalSC(sc);

        tsClient = new ClientTS(getDialogInfo());

        // ID code field accepting the four listed code types at a preferred size of 120 by 45;
        // clear is overridden so it resets only the typed text and the parsed scan info.
        tsIDCode = new IDCodeTS(getDialogInfo(), new String[] { "BAR", "CHP", "MAT", "PRN" }, false,
                new Dimension(120, 45)) {
            @Override
            public void clear() {
                idCodeField.setText(null);
                uriScanInfo = null;
            }
        };
        // Routes every scan in this field through this screen's validateURI and getURI.
        tsIDCode.setIDCodeParent(this);

        lblWCategory = new JLabel();
        lblWCategory.setText(res.getString("lblWCategory_Text"));
        lblWCategory.setFont(TSSettings.TEXT_FIELD_FONT);
        // The code and description fields are disabled because they only show the category chosen
        // by setWeighingCategory.
        txtWCategoryCode = new TextFieldTS();
        txtWCategoryCode.setEnabled(false);
        txtWCategoryCode.setPreferredSize(TSSettings.MIN_BUTTON_SIZE);
        txtWCategoryDescription = new TextFieldTS();
        txtWCategoryDescription.setEnabled(false);
        tsWeight = new WeightTS(getDialogInfo());

        tsPickUpDay = new PickUpDayTS(getDialogInfo());

        addEntityField(tsCustomer);
        addEntityField(tsClient);
        addEntityField(tsIDCode);

        addEntityField(tsWeight);

        addEntityField(tsPickUpDay);
    }

    /**
     * Prepares the fields and buttons from PWBSettings and the current mode. It uses the spacers
     * made in jbInit and the buttons made in createToolBar, so both must have run first.
     */
    @Override
    public void setInitialMode() {
        // Drops any code left from an earlier use and resets the previous customer ID to -1, so
        // the next customer chosen counts as a change and gets its route stop looked up.
        tsIDCode.clear();
        tsCustomer.setPrevCustID(-1);
        // The customer starts locked and is unlocked below when no customer is known, in mode 4
        // under special scans, when the batch has no customer, or in mode 7; mode 3 locks it again
        // at the end.
        tsCustomer.setEnabled(false);

        // Delivery date comes from the date field of the parent's batch selection screen and feeds
        // setWeighingCategory.
        if (getTSParent() instanceof TSAppSoilReceiving) {
            deliveryDate = (Date) ((TSAppSoilReceiving) getTSParent()).getSelectBatchScreen()
                    .getTsDate().getDataObject();
        } else if (getTSParent() instanceof TSAppSpecialScans) {
			if (mode == MODE_GEN_LABEL) {
				tsCustomer.setEnabled(true);
				setFocusedField(tsCustomer);
				// In label mode the client field is focused only when a customer is already known.
				tsClient.setFocused(PWBSettings.customer != null ? true : false);
			}
        }

        if (PWBSettings.customer == null) {
            tsCustomer.setEnabled(true);
            setFocusedField(tsCustomer);
        }
        tsCustomer.setFocused(PWBSettings.customer == null);
        // A client whose customer has a non-zero number decides the shown customer; otherwise
        // PWBSettings.customer is shown, which may be null.
        if ((PWBSettings.client != null) && (PWBSettings.client.getCustomer() != null)
                && (PWBSettings.client.getCustomer().getNumber() != 0)) {
            tsCustomer.setDataObject(PWBSettings.client.getCustomer());
        } else {
            tsCustomer.setDataObject(PWBSettings.customer);
        }

        if (getTSParent() instanceof TSAppSoilReceiving) {
            tsCustomer.setShowInstructions(true, (JFrame) getTSParent(), "TSSoilReceiving");
            // The parent's client filter replaces the client field's filter; addCondition adds to
            // the parent's own criteria object.
            SelectionCriteria additionalSC = ((TSAppSoilReceiving) getTSParent())
                    .getAdditionalSC();
            if (additionalSC != null) {
                // Conditions from the previous client filter are copied into the new one, except
                // the finishing-method exclusion; when the parent returns the same object already
                // set, nothing is copied, so it is never merged into itself.
                SelectionCriteria previousAdditionalSC = tsClient.getAdditionalSC();
                if ((previousAdditionalSC != null) && (previousAdditionalSC != additionalSC)) {
                    for (SelectionCriteria.ConditionObject conditionObject : previousAdditionalSC.getConditions()) {
                        if (!"excludeClientsWithoutFinishingMethodID"
                                .equals(conditionObject.field)) {
                            additionalSC.addCondition(conditionObject);
                        }
                    }
                }
                tsClient.setAdditionalSC(additionalSC);
            }
        } else if (getTSParent() instanceof TSAppOutscanSort) {
            tsCustomer.setShowInstructions(true, (JFrame) getTSParent(), "TSOutscanSort");
        }

        // The client field is usable once a customer or a client is known.
        tsClient.setEnabled((PWBSettings.customer != null) || (PWBSettings.client != null));
        boolean focusOnID = false;
        // When the customer's contract is PLPC unique coded, focus goes to the ID code instead of
        // the client; a failed lookup is only logged and leaves focus on the client.
        if (PWBSettings.customer != null) {
            try {
                focusOnID = ProxyAppServer.getInstance().getContractMgr(getDialogInfo())
                        .isPLPCUniqueCoded(PWBSettings.customer.getID());
            } catch (Exception e) {
                ExceptionHandler.handleWithLogOnly(e, "isPLPCUniqueCoded error");
            }
        }

        tsClient.setFocused((PWBSettings.customer != null) && (!focusOnID));
        boolean mode12 = (mode == ScreenSelectClient.MODE_FIRST_SOIL_REC)
                || (mode == ScreenSelectClient.MODE_NEXT_SOIL_REC);
        // The ID code field is visible only in modes 1 and 2, so in other modes focusOnID leaves
        // focus where the earlier steps put it.
        if (PWBSettings.customer != null) {
            if (!focusOnID) {
                setFocusedField(tsClient);
            } else if (mode12) {
                setFocusedField(tsIDCode);
                tsIDCode.setFocused(true);
            }
        }

        // A batch that has no customer lets the operator choose any customer, even when one is
        // already remembered.
        if ((PWBSettings.batch != null) && (PWBSettings.batch.getCustomer() == null)) {
            tsCustomer.setEnabled(true);
        }

        tsClient.setDataObject(PWBSettings.client);

        settingBatchPickUp = ProxyAppServer.getInstance()
                .getIntegerSettingValue("BATCHPICKUP");

        // The parent's weigh-unit version is shown only while receiving soil, in modes 1 and 2.
        getTSParent().setWeighUnitVersionVisible(mode12);
        // dummy1 exists only when showIDCode is true, hence the guard.
        if (showIDCode) {
            dummy1.setVisible(mode12);
        }
        tsIDCode.setVisible(mode12);

        // Weighing widgets appear only in modes 1 and 2 on a workstation set to weigh soil, and
        // only then is the category looked up.
        lblWCategory.setVisible(mode12 && ABSSettings.getWorkstationSettings().isWeightSoil());
        txtWCategoryCode
                .setVisible(mode12 && ABSSettings.getWorkstationSettings().isWeightSoil());
        txtWCategoryDescription
                .setVisible(mode12 && ABSSettings.getWorkstationSettings().isWeightSoil());
        tsWeight.setVisible(mode12 && ABSSettings.getWorkstationSettings().isWeightSoil());
        if (mode12 && ABSSettings.getWorkstationSettings().isWeightSoil()) {
            try {
                setWeighingCategory((Customer) tsCustomer.getDataObject());
            } catch (Exception e) {
                ExceptionHandler.handle(e);
            }
        }

        // The pick-up day is shown only with BATCHPICKUP 1 in modes 1, 2 or 6; in every other case
        // it is hidden.
        if ((settingBatchPickUp == 1) && (mode12 || mode == MODE_ADD_UNKNOWN_ID)) {
            tsPickUpDay.setVisible(
                    (settingBatchPickUp == 1) && (mode12 || mode == MODE_ADD_UNKNOWN_ID));
            // Starts as an empty list, so with no customer or a failed lookup its size is 0 and
            // the field stays disabled below.
            ArrayList deliveryDays = new ArrayList();
            Date tsPickUpDayDate = null;
            int typeOfMerchandise = 5; // pwb
            if (PWBSettings.customer != null) {
                try {
                    deliveryDays = ProxyAppServer.getInstance().getPWBMgr(getDialogInfo())
                            .loadCustomerDeliveryDays(PWBSettings.customer.getID(),
                                    typeOfMerchandise);
                    // The stored pick-up date for this batch and customer; when none is found,
                    // both the text and the value of the field are cleared.
                    tsPickUpDayDate = ABSDateUtils
                            .fromLongToDate(ProxyAppServer.getInstance().getPWBMgr(getDialogInfo())
                                    .determinePickUpDateForBPU(PWBSettings.batch.getID(),
                                            PWBSettings.customer.getID()));
                } catch (Exception e) {
                    ExceptionHandler.handleWithDialog(e, e.getMessage());
                }
            }
            // With more than one delivery day the operator may pick the day; with zero or one the
            // field is locked.
            tsPickUpDay.setEnabled(deliveryDays.size() > 1);
            if ((tsPickUpDayDate == null)) {
                try {
                    tsPickUpDay.setText("");
                    tsPickUpDay.setDataObject(null);
                } catch (Exception ex) {
                    ExceptionHandler.handleWithDialog(ex, "Error");
                }
            }
        } else {
            tsPickUpDay.setVisible(false);
        }

        dummy2.setVisible(mode12);
        dummy3.setVisible(mode12);
        // COM ports are opened on every call and closed in close.
        tsIDCode.openComPorts();
        if (mode12) {
            // In modes 1 and 2 the ID field's COM device panel is put into the parent, and close
            // removes it again.
            getTSParent().setCOMPanel(tsIDCode.getCOMDevicesPanel());
            PWBSettings.lastURI = null; // only an item scanned here chooses the client
        }
        btnNextScreen.setVisible(!mode12);
        btnInscanPerClient.setVisible(mode12);
        btnInCount.setVisible(mode12);
        // Read Scales is offered only in modes 1 and 2 with a weighing scale attached.
        btnReadScales.setVisible(mode12 && tsWeight.isWeighingScaleAttached());
        // The pick-up date is looked up again, apart from the block above, to decide the inscan
        // and count buttons; without a date they are disabled here and enabled again by
        // stateChanged once a customer or pick-up day supplies one.
        Date tsPickUpDayDate = null;
        try {
            if ((PWBSettings.customer != null) && (PWBSettings.batch != null)) {
                tsPickUpDayDate = ABSDateUtils
                        .fromLongToDate(ProxyAppServer.getInstance().getPWBMgr(getDialogInfo())
                                .determinePickUpDateForBPU(PWBSettings.batch.getID(),
                                        PWBSettings.customer.getID()));
            }
        } catch (Exception ex) {
            ExceptionHandler.handleWithDialog(ex, ex.getMessage());
        }
        if ((settingBatchPickUp == 1) && (tsPickUpDayDate == null)) {
            btnInscanPerClient.setEnabled(false);
            btnInCount.setEnabled(false);
        }
        // The Next Batch button gets one caption in modes 1 and 2 and another in all other modes.
        btnNextBatch.setText(
                mode12 ? res.getString(".btnNextBatch_Text") : res.getString(".btnNextBatch_Text1"));

        // Next is usable only once a client is chosen; mode 7 overrides this below with the
        // customer.
        btnNextScreen.setEnabled(tsClient.getDataObject() != null);
        // Outside modes 1, 2 and 6 a delivery note left from earlier is dropped, so processingOk
        // looks it up again for the client chosen now.
        if ((mode != MODE_FIRST_SOIL_REC) && (mode != MODE_NEXT_SOIL_REC)
                && (mode != MODE_ADD_UNKNOWN_ID)) {
            PWBSettings.clientDeliveryNote = null;
        }
        // In modes 3 and 5 the Next button reads OK with its own icon; every other mode shows Next
        // Screen.
        if ((mode == MODE_COUNT_BULK) || (mode == MODE_COUNT_OUTSCAN)) {
            btnNextScreen.setText(res.getString("Ok1"));
            btnNextScreen.setIconResource("/obvatia/ts/icons/Ok.gif");
        } else {
            btnNextScreen.setText(res.getString("Next_Screen"));
            btnNextScreen.setIconResource("/obvatia/ts/icons/NextScreen.gif");
        }
        // Mode 7 picks only a customer: the client stays locked and Next depends on the customer
        // alone.
        if (mode == MODE_SELECT_CUSTOMER) {
            tsCustomer.setEnabled(true);
            tsClient.setEnabled(false);
            btnNextScreen.setEnabled(tsCustomer.getDataObject() != null);
        }
        // Mode 3 keeps the known customer fixed and lets only the client be chosen.
        if (mode == MODE_COUNT_BULK) {
            tsCustomer.setEnabled(false);
            tsClient.setEnabled(true);
        }

    }

    /**
     * Closes the COM ports opened in setInitialMode, leaves focus on the client field, and in
     * modes 1 and 2 removes the COM panel from the parent; a visible flag message pane is hidden.
     */
    @Override
    public void close() {
        setFocusedField(tsClient);
        tsIDCode.closeComPorts();
        boolean mode12 = (mode == ScreenSelectClient.MODE_FIRST_SOIL_REC)
                || (mode == ScreenSelectClient.MODE_NEXT_SOIL_REC);
        if (mode12) {
            tsClient.setFocused(true);
            setFocusedField(tsClient);
            getTSParent().removeCOMPanel(tsIDCode.getCOMDevicesPanel());
        }
        if (PWBSettings.messageFlagPane != null) {
            PWBSettings.messageFlagPane.setVisible(false);
        }
    }

    /**
     * Lays out the fields on a grid bag panel from row 1 downward; each display call returns a row
     * index that is advanced by one before the next item. The fields must already exist, so
     * initialize must run first.
     */
    @Override
    protected void jbInit() {
        panelKeypad = new JPanel();

        ABSGridBagPanel gridBagPanel = new ABSGridBagPanel(getDialogInfo());
        int rowIndex = 1;

        rowIndex = tsCustomer.display(rowIndex, gridBagPanel, 2);
        rowIndex++;
        rowIndex = tsClient.display(rowIndex, gridBagPanel, 2);
        rowIndex++;

        // Decides once, at layout time, whether the ID code row and its spacer exist at all.
        showIDCode = (PWBSettings.uiConfigurations != null)
                && (!PWBSettings.uiConfigurations.isEmpty());

        // The ID field gets the configurations even when it is not laid out.
        tsIDCode.setUniqueIdConfigurations(PWBSettings.uiConfigurations);
        if (showIDCode) {
            dummy1 = new JABSFaddingLabel();
            dummy1.setText("  ");

            gridBagPanel.addFilledComponent(dummy1, rowIndex++, 1, 5, 1, 2);

            rowIndex = tsIDCode.display(rowIndex, gridBagPanel, 2);
            rowIndex++;
        }

        dummy2 = new JABSFaddingLabel();
        dummy2.setText("  ");

        gridBagPanel.addFilledComponent(dummy2, rowIndex++, 1, 5, 1, 2);
        gridBagPanel.addComponent(lblWCategory, rowIndex, 1, 1, 1, 18,
                1);
        gridBagPanel.addFilledComponent(txtWCategoryCode, rowIndex, 2, 1);
        gridBagPanel.addFilledComponent(txtWCategoryDescription, rowIndex, 3, 3, 1, 1);

        rowIndex++;
        rowIndex = tsWeight.display(rowIndex, gridBagPanel, 2);
        rowIndex++;
        rowIndex = tsPickUpDay.display(rowIndex, gridBagPanel, 3);
        rowIndex++;

        dummy3 = new JABSFaddingLabel();
        dummy3.setText("  ");

        gridBagPanel.addFilledComponent(dummy3, rowIndex++, 1, 5, 1, 2);

        // The ID field's message area goes below the last spacer and is added whether or not the
        // ID field itself is laid out.
        gridBagPanel.addComponent(tsIDCode.getMessageArea(), rowIndex, 1, 5, 3,
                11, 1, 1.0, 1.0,
                new Insets(0, 0, 0, 0));

        // The keypad panel sits to the right of the fields, starting at row 1.
        gridBagPanel.addComponent(panelKeypad, 1, 6, 2, 12);

        setLayout(new BorderLayout());
        add(gridBagPanel, BorderLayout.NORTH);
    }

    /**
     * Every focus change also enables Read Scales only while the weight field is focused;
     * actionReadScales comes from createToolBar, so that must have run before any focus change.
     */
    @Override
    public void setFocusedField(EntityFileldTS ef) {
        super.setFocusedField(ef);
        actionReadScales.setEnabled(tsWeight.isFocused());
    }

    /**
     * Builds five buttons in a single row of five columns, each bound to its action;
     * setInitialMode later shows, hides and relabels them per mode. The rigid area fixes the
     * toolbar height at 55.
     */
    @Override
    protected Box createToolBar() {
        ActionTS actionNextScreen = new ActionNextScreen(getDialogInfo(), res.getString("Next_Screen"));
        actionInscanPerClient = new ActionInscanPerClient(getDialogInfo(), res.getString("Inscan_per_Client"));
        ActionTS actionInCount = new ActionInCount(getDialogInfo(), res.getString("In_Count"));
        actionReadScales = new ActionReadScales(getDialogInfo(), res.getString("Read_Scales"));
        // This caption is only a starting one; setInitialMode sets the text for the current mode.
        ActionTS actionNextBatch = new ActionNextBatch(getDialogInfo(), res.getString(".btnNextBatch_Text"));
        Box toolBarPanel = Box.createHorizontalBox();

        btnNextScreen = new ButtonTS();
        btnNextScreen.setAction(actionNextScreen);
        btnInscanPerClient = new ButtonTS();
        btnInscanPerClient.setAction(actionInscanPerClient);
        btnInCount = new ButtonTS();
        btnInCount.setAction(actionInCount);
        btnReadScales = new ButtonTS();
        btnReadScales.setAction(actionReadScales);
        btnNextBatch = new ButtonTS();
        btnNextBatch.setAction(actionNextBatch);
        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(1, 5, 4, 1));
        panel.add(btnNextScreen);
        panel.add(btnInscanPerClient);
        panel.add(btnInCount);
        panel.add(btnReadScales);
        panel.add(btnNextBatch);

        toolBarPanel.add(panel);
        toolBarPanel.add(Box.createRigidArea(new Dimension(1, 55)));
        return toolBarPanel;
    }

    /**
     * One listener for all fields, branching on the event source; the branches test the source one
     * after another. A branch that rejects a value clears a field and returns, skipping
     * selectNextField; otherwise focus moves on at the end, and any exception shows a dialog with
     * its message.
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        try {
            // Customer branch: loads the customer's residential settings and its PWB delivery
            // days, merchandise type 5, onto the customer object, then may refuse the customer by
            // clearing the field and returning.
            if (e.getSource() == tsCustomer) {
                Customer customer = (Customer) tsCustomer.getDataObject();
                if (customer != null) {
                    CustomerResidentialSettings crs = ProxyAppServer.getInstance()
                            .getPWBMgr(getDialogInfo())
                            .getCustomerResidentialSettings(customer.getID());
                    customer.setPwbDeliveryDays(ProxyAppServer.getInstance()
                            .getCustomerMgr(getDialogInfo()).getDeliveryDaysPerCustomer(
                                    customer.getID(), 5));
                    customer.setCustomerResidentialSettings(crs);
                    // A bulk customer is confirmed here unless validateBulkCustomer already asked
                    // for the scanned code; refusing clears the customer.
                    if (!isBulkCustomerAlreadyShown && !isBulkCustomerAccepted(crs,
                            customer.getNumber(), customer.getName())) {
                        tsCustomer.setDataObject(null);
                        return;
                    }
                    // An outscan-bulk or presort customer is refused while the current batch has a
                    // non-zero status and no customer; the message says which of the two applies.
                    if ((crs.isOutscanBulk()) || crs.isPresortCustomer()) {
                        Batch batch = PWBSettings.batch;
                        if ((batch != null) && (batch.getStatus() != 0)
                                && (batch.getCustomer() == null)) {
                            String message = crs.isOutscanBulk()
                                    ? res.getString("Customer_is_scanned")
                                    : res.getString("Customer_is_presorted");
                            DialogErrorTS.getInstance().showDialogError(getDialogInfo(),
                                    (JFrame) getTSParent(), message);
                            tsCustomer.setDataObject(null);
                            return;
                        }
                    }
                    // With a route and a batch, the route stop for the batch date is looked up
                    // only when the customer differs from prevCustID. A stop found records the ID,
                    // so choosing the same customer again skips the lookup; none found refuses the
                    // customer with the route number in the message.
                    if ((PWBSettings.route != null) && (PWBSettings.batch != null)) {
                        if (tsCustomer.getPrevCustID() != customer.getID()) {
                            PWBSettings.routeStop = ProxyAppServer.getInstance()
                                    .getDeliveryMgr(getDialogInfo())
                                    .getRouteStopForCustomerForRoute(customer.getID(),
                                            PWBSettings.route.getID(),
                                            ABSDateUtils.fromDateToLong(
                                                    PWBSettings.batch.getBatchDate()));
                            if (PWBSettings.routeStop != null) {
                                tsCustomer.setPrevCustID(customer.getID());
                            } else {
                                DialogErrorTS.getInstance().showDialogError(getDialogInfo(),
                                        (JFrame) getTSParent(),
                                        res.getString("Customer_is_not_in")
                                                + PWBSettings.route.getRouteNumber());
                                tsCustomer.setDataObject(null);
                                return;
                            }
                        }
                    }
                } else {
                    // Clearing the customer also clears the route stop.
                    PWBSettings.routeStop = null;
                }

                // When the customer has exactly one active client today, that client's number is
                // typed into the client field; a result of 0 or less, or a failed lookup, leaves
                // the field empty.
                String clientNumberStr = null;
                if (customer != null) {
                    try {
                        Date today = new Date(System.currentTimeMillis());
                        long clientNr = ProxyAppServer.getInstance().getPWBMgr(getDialogInfo())
                                .getActiveClientNumberIfOnlyOne(customer.getID(),
                                        ABSDateUtils.fromDateToLong(today),
                                        true);
                        if (clientNr > 0L) {
                            clientNumberStr = clientNr + "";
                        }
                    } catch (Exception ex) {
                        ExceptionHandler.handle(ex);
                    }
                }
                // The client field opens only with a customer, and never in mode 7.
                tsClient.setEnabled((customer != null) && (mode != ScreenSelectClient.MODE_SELECT_CUSTOMER));
                // The presort number is passed along only for a presort batch; -1 is passed
                // otherwise.
                tsClient.setCustomerAndPresort(customer,
                        (PWBSettings.batch != null) && (PWBSettings.batch.isPresortBatch())
                                ? PWBSettings.presortNumber
                                : -1);
                // Any client chosen for the previous customer is cleared before the single
                // client's number is typed in.
                tsClient.setDataObject(null);
                if (clientNumberStr != null) {
                    tsClient.setText(clientNumberStr);
                }
                if (((mode == ScreenSelectClient.MODE_FIRST_SOIL_REC)
                                || (mode == ScreenSelectClient.MODE_NEXT_SOIL_REC))
                                && (ABSSettings.getWorkstationSettings().isWeightSoil())) {
                    setWeighingCategory(customer);
                }
                // In mode 7 the choice is not stored yet; ActionNextScreen stores it in
                // PWBSettings.customer when Next is pressed.
                if (mode != ScreenSelectClient.MODE_SELECT_CUSTOMER) {
                    PWBSettings.customer = customer;
                }
                if (mode == ScreenSelectClient.MODE_SELECT_CUSTOMER) {
                    btnNextScreen.setEnabled(customer != null);
                }
                // With BATCHPICKUP 1 and a batch, a stored pick-up date fills the field and
                // enables the inscan and count buttons; without one, the field shows the
                // not-specified text.
                if ((customer != null) && (PWBSettings.batch != null)
                        && (settingBatchPickUp == 1)) {
                    Date tsPickUpDayDate = null;
                    try {
                        tsPickUpDayDate = ABSDateUtils.fromLongToDate(
                                ProxyAppServer.getInstance().getPWBMgr(getDialogInfo())
                                        .determinePickUpDateForBPU(PWBSettings.batch.getID(),
                                                customer.getID()));
                    } catch (Exception ex) {
                        ExceptionHandler.handleWithDialog(ex, ex.getMessage());
                    }

                    if (tsPickUpDayDate != null) {
                        try {
                            tsPickUpDay.setDataObject(tsPickUpDayDate);
                        } catch (Exception ex) {
                            ExceptionHandler.handleWithDialog(ex, "Error");
                        }
                        btnInscanPerClient.setEnabled(true);
                        btnInCount.setEnabled(true);

                    } else {
                        try {
                            tsPickUpDay.setDataObject(null);
                            tsPickUpDay.setText(res.getString("msgNotSpecified"));
                        } catch (Exception ex) {
                            ExceptionHandler.handleWithDialog(ex, "Error");
                        }
                    }
                    int noOfDeliveryDays = 0;
                    ArrayList deliveryDays = new ArrayList();
                    // PWBSettings.customer was set just above in every mode but 7, so in mode 7
                    // the count stays 0 and the field is left as it is.
                    if ((tsCustomer.getDataObject() != null) && (PWBSettings.customer != null)) {
                        int typeOfMerchandise = 5; // pwb
                        try {
                            deliveryDays = ProxyAppServer.getInstance().getPWBMgr(getDialogInfo())
                                    .loadCustomerDeliveryDays(PWBSettings.customer.getID(),
                                            typeOfMerchandise);
                            noOfDeliveryDays = deliveryDays.size();
                        } catch (Exception ex) {
                            ExceptionHandler.handleWithDialog(ex, ex.getMessage());
                        }

                    }
                    // Exactly one delivery day and no stored date: a batch pick-up is created at
                    // once for that day and the field is locked. The offset is the day's number
                    // minus today's day-of-week number, added to today; for example 3 minus 5
                    // gives -2, the date two days earlier.
                    if (noOfDeliveryDays == 1) {
                        if ((tsPickUpDayDate == null)) {
                            tsPickUpDay.setEnabled(false);
                            Date currentDate = new Date(System.currentTimeMillis());
                            int dayOfWeek = ABSDateUtils.getABSDayOfWeek(currentDate);

                            int dd = Integer.valueOf(((Day) deliveryDays.get(0)).getDayNumber());
                            int dayDifference = dd - dayOfWeek;
                            Date pickupdate = ABSDateUtils.getDatePlusDays(currentDate,
                                    dayDifference);
                            BatchPickUp batchPickUp = new BatchPickUp();
                            batchPickUp.setBatch(PWBSettings.batch);
                            batchPickUp.setCustomer(PWBSettings.customer);
                            batchPickUp.setPickUpDate(pickupdate);
                            batchPickUp.setPickUpDay(((Day) deliveryDays.get(0)));
                            // A failed create is reported, and the computed date is still put into
                            // the field.
                            try {
                                ProxyAppServer.getInstance().getPWBMgr(getDialogInfo())
                                        .createBPU(batchPickUp);
                            } catch (Exception ex) {
                                ExceptionHandler.handleWithDialog(ex, ex.getMessage());
                            }

                            try {
                                tsPickUpDay.setDataObject(pickupdate);
                            } catch (Exception ex) {
                                ExceptionHandler.handleWithDialog(ex, "Error");
                            }

                        }
                    } else if (noOfDeliveryDays > 1) {
                        tsPickUpDay.setEnabled(true);
                    }
                }
            }

            // Client branch: acts only while a customer is set. In modes 1, 2 and 6 it loads the
            // client's delivery note and weight, then reloads the client, checks its deceased date
            // and flags, and stores it in PWBSettings.
            if (e.getSource() == tsClient) {
                Client c = (Client) tsClient.getDataObject();
                Customer customer = (Customer) tsCustomer.getDataObject();
                if (customer != null) {
                    CustomerResidentialSettings crs = ProxyAppServer.getInstance()
                            .getPWBMgr(getDialogInfo())
                            .getCustomerResidentialSettings(customer.getID());

                    if ((mode == ScreenSelectClient.MODE_FIRST_SOIL_REC)
                            || (mode == ScreenSelectClient.MODE_NEXT_SOIL_REC)
                            || (mode == ScreenSelectClient.MODE_ADD_UNKNOWN_ID)) {
                        if (c != null) {
                            // The delivery note ID in the batch for this client; 0 or less means
                            // no note yet.
                            long clientDelNoteID = PWBSettings
                                    .getClientDeliveryNoteInBatch((Frame) getTSParent(), c, mode);
                            PWBSettings.clientDeliveryNote = clientDelNoteID <= 0
                                    ? null
                                    : new ClientDeliveryNote(clientDelNoteID);
                        } else if (mode != ScreenSelectClient.MODE_NEXT_SOIL_REC) {
                            PWBSettings.clientDeliveryNote = null;
                        }
                        // The note is reloaded so its stored gross weight, sequence number and
                        // weighing timestamp are shown; a failed load, or no note, resets the
                        // weight to 0 with no timestamp.
                        if (PWBSettings.clientDeliveryNote != null) {
                            try {
                                PWBSettings.clientDeliveryNote = (ClientDeliveryNote) ProxyAppServer
                                        .getInstance().getPWBMgr(getDialogInfo())
                                        .genericLoad(PWBSettings.clientDeliveryNote.getID(),
                                                ClientDeliveryNote.class);
                                tsWeight.setWeight(PWBSettings.clientDeliveryNote.getGrossWeight(),
                                        PWBSettings.clientDeliveryNote.getWeightSequenceNumber());
                                tsWeight.setWeightTimestamp(
                                        PWBSettings.clientDeliveryNote.getWeighingTimestamp());
                            } catch (Exception ex) {
                                tsWeight.setWeight(0, null);
                                tsWeight.setWeightTimestamp(null);
                            }
                        } else {
                            tsWeight.setWeight(0, null);
                            tsWeight.setWeightTimestamp(null);
                        }
                    }
                    // The client is loaded again from the server, replacing the object taken from
                    // the field.
                    if (c != null) {
                        c = ProxyAppServer.getInstance().getPWBMgr(getDialogInfo())
                                .getClient(c.getID());
                        ClientResident cr = null;
                        // A resident whose deceased date is today or earlier is refused with a
                        // message and the client field is cleared, unless the customer's settings
                        // allow inactive clients.
                        if (c instanceof ClientResident) {
                            cr = (ClientResident) c;
                            if (cr.getDeceseadDate() != null
                                    && crs.getAllowInactiveClients() == 0) {
                                if (ABSDateUtils.compareSQLDates(cr.getDeceseadDate(),
                                        new Date(System.currentTimeMillis())) <= 0) {
                                    tsClient.setDataObject(null);
                                    OptionPaneTS.showMessageDialog((Frame) getTSParent(),
                                            res.getString("msgResidentialSrv"),
                                            res.getString("Error1"), 0);
                                }
                            }
                        }
                        // The client's flag is loaded and listed, except for a resident whose flag
                        // start date is still in the future, who gets an empty list. When
                        // confirmFlags returns true and its pane was not accepted, the client is
                        // cleared and the branch returns; when it was accepted, the flags not
                        // confirmed are shown.
                        if (c.getFlag() != null) {
                            Flag f = (Flag) ProxyAppServer.getInstance()
                                    .getGarmentMgr(getDialogInfo())
                                    .genericLoad(c.getFlag().getID(), Flag.class);
                            ArrayList flags = new ArrayList();
                            if (cr == null || cr.getFlagStartDate() == null
                                            || (ABSDateUtils.compareSQLDates(cr.getFlagStartDate(),
                                                    new Date(System.currentTimeMillis())) <= 0)) {
                                flags.add(f);
                            }
                            if (PWBSettings.confirmFlags((Frame) getTSParent(), flags)) {
                                if (!PWBSettings.confirmFlagPane.isAccepted()) {
                                    tsClient.setDataObject(null);
                                    return;
                                }
                                PWBSettings.showNotConfirmedFlags(getDialogInfo(),
                                        (Frame) getTSParent(), flags);
                            }
                        }
                        // The client's customer is replaced by the full customer info from the
                        // server.
                        c.setCustomer((Customer) ProxyAppServer.getInstance()
                                .getCustomerMgr(getDialogInfo()).getCustomerInfo(c.getCustomer().getID()));
                    }
                    if (c != null) {
                        // The previous client is kept in prevClient before the new one is stored.
                        PWBSettings.prevClient = PWBSettings.client;
                        PWBSettings.client = c;
                    }
                    btnNextScreen.setEnabled((c != null));
                }
            }

            // Scan branch: resolves the scanned code's client and takes that client's customer. It
            // refuses deceased residents and, while the customer field is locked, items of another
            // customer; an accepted code fills both fields, runs the client branch and counts the
            // scan.
            if (e.getSource() == tsIDCode) {
                Customer customer = (Customer) tsCustomer.getDataObject();

                // Editing of ID Code
                URIScanInfo uri = tsIDCode.getURIScanInfo();
                if (uri != null) {
                    try {
                        Client c = ProxyAppServer.getInstance().getPWBMgr(getDialogInfo())
                                .getClient(uri.getClientID());

                        // The customer is loaded again only when none is shown or the client
                        // belongs to a different one.
                        if (customer == null || customer.getID() != c.getCustomer().getID()) {
                            customer = (Customer) ProxyAppServer.getInstance()
                                    .getCustomerMgr(getDialogInfo()).getCustomerInfo(c.getCustomer().getID());

                        }
                        CustomerResidentialSettings crs = ProxyAppServer.getInstance()
                                .getPWBMgr(getDialogInfo())
                                .getCustomerResidentialSettings(customer.getID());
                        // Set by either refusal below; a refused code is cleared and the branch
                        // returns without touching the fields.
                        boolean idCodeClear = false;

                        if (c instanceof ClientResident) {
                            ClientResident cr = (ClientResident) c;
                            if (cr.getDeceseadDate() != null && crs.getAllowInactiveClients() == 0) {
                                if (ABSDateUtils.compareSQLDates(cr.getDeceseadDate(),
                                        new Date(System.currentTimeMillis())) <= 0) {
                                    OptionPaneTS.showMessageDialog((Frame) getTSParent(),
                                            res.getString("msgResidentialSrv"),
                                            res.getString("Error1"), 0);
                                    tsIDCode.clear();
                                    idCodeClear = true;
                                }
                            }
                        }
                        if (!idCodeClear) {
                            c.setCustomer(customer);
                            // While the customer field is locked, a code of another customer is
                            // refused and cleared.
                            if (!tsCustomer.isEnabled() && c.getCustomer().getID() != ((Customer) tsCustomer.getDataObject()).getID()) {
                                OptionPaneTS.showMessageDialog((Frame) getTSParent(), res.getString("Item_belongs_to_a2"),
                                        res.getString("Error1"), 0);
                                tsIDCode.clear();
                                idCodeClear = true;
                            }
                        }
                        if (idCodeClear) {
                            return;
                        }
                        // stateChanged is called directly for the client, so its branch runs for
                        // this code: delivery note, weight, flags and PWBSettings.client.
                        tsCustomer.setDataObject(c.getCustomer());
                        tsClient.setDataObject(c);
                        stateChanged(new ChangeEvent(tsClient));
                        // Each accepted scan adds one to the workstation's batch and day counts.
                        incrementValueForCountInfo();
                        // Without a pick-up date, the inscan and count buttons are disabled and
                        // the pick-up day field is fired as if it had been used.
                        if (settingBatchPickUp == 1 && tsPickUpDay.getDataObject() == null) {
                            btnInscanPerClient.setEnabled(false);
                            btnInCount.setEnabled(false);
                            tsPickUpDay.actionPerformed(new ActionEvent(tsIDCode, ActionEvent.ACTION_PERFORMED, ""));
                        }
                        
                        // With no weighing category, and either BATCHPICKUP 0 or a pick-up date
                        // present, the scan goes straight to Inscan per client and returns;
                        // otherwise the operator stays here to weigh or choose a day.
                        if (tsWeight.getWeighingCategory() == null 
                        		&& (settingBatchPickUp == 0 || tsPickUpDay.getDataObject() != null)) {
                        	actionInscanPerClient.actionPerformed(null);
	                    	return;
                        }
                    } catch (Exception ex) {
                        DialogErrorTS.getInstance().showDialogError(getDialogInfo(), (JFrame) getTSParent(),
                                ex.getMessage());
                        tsClient.setDataObject(null);
                    }
                }
            }

            // Pick-up day branch, BATCHPICKUP 1 only: the chosen date and its weekday are saved as
            // the batch pick-up for the batch and customer, created when none is stored yet and
            // updated otherwise.
            if ((settingBatchPickUp == 1) && (e.getSource() == tsPickUpDay)) {

                if (tsPickUpDay.getDataObject() != null) {
                    Date batchPickUpDate = (Date) tsPickUpDay.getDataObject();
                    int batchPickUpDay = ABSDateUtils.getABSDayOfWeek(batchPickUpDate);
                    Day day = new Day(batchPickUpDay);
                    Date tsPickUpDayDate = null;
                    try {
                        tsPickUpDayDate = ABSDateUtils.fromLongToDate(
                                ProxyAppServer.getInstance().getPWBMgr(getDialogInfo())
                                        .determinePickUpDateForBPU(PWBSettings.batch.getID(),
                                                PWBSettings.customer.getID()));
                    } catch (Exception ex) {
                        ExceptionHandler.handleWithDialog(ex, ex.getMessage());
                    }

                    BatchPickUp batchPickUp = new BatchPickUp();

                    batchPickUp.setBatch(PWBSettings.batch);
                    batchPickUp.setCustomer(PWBSettings.customer);
                    batchPickUp.setPickUpDate(batchPickUpDate);
                    batchPickUp.setPickUpDay(day);

                    if (tsPickUpDayDate == null) {
                        try {
                            ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).createBPU(batchPickUp);
                        } catch (Exception ex) {
                            ExceptionHandler.handleWithDialog(ex, ex.getMessage());
                        }
                    } else {
                        try {
                            ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).storeBPU(batchPickUp);
                        } catch (Exception ex) {
                            ExceptionHandler.handleWithDialog(ex, ex.getMessage());
                        }
                    }
                    // A customer with a single delivery day gets the field locked again after
                    // saving; the inscan and count buttons are enabled in any case.
                    int noOfDeliveryDays = 0;
                    if (tsCustomer.getDataObject() != null) {
                        int typeOfMerchandise = 5; // pwb
                        try {
                            ArrayList deliveryDays = ProxyAppServer.getInstance()
                                    .getPWBMgr(getDialogInfo())
                                    .loadCustomerDeliveryDays(PWBSettings.customer.getID(),
                                            typeOfMerchandise);
                            noOfDeliveryDays = deliveryDays.size();
                        } catch (Exception ex) {
                            ExceptionHandler.handleWithDialog(ex, ex.getMessage());
                        }

                    }
                    if (noOfDeliveryDays == 1) {
                        tsPickUpDay.setEnabled(false);
                    }
                    btnInscanPerClient.setEnabled(true);
                    btnInCount.setEnabled(true);
                }
            }

            selectNextField();
        } catch (Exception ex) {
            ExceptionHandler.handleWithDialog(ex, ex.getMessage());
        }
    }

	/**
	 * Returns true without asking unless getInscanBulkAllowed is 1; then it shows a warning naming
	 * the customer's number and name, and only answer 0 counts as accepted.
	 */
	private boolean isBulkCustomerAccepted(CustomerResidentialSettings crs,
			long customerNumber, String customerName) {
		
		if (crs.getInscanBulkAllowed() != 1) {
			return true;
		}
		String msg = MessageFormat.format(res.getString("msgBulkCustomer"), 
				String.valueOf(customerNumber), customerName);
		return 0 == OptionPaneTS.showConfirmDialog((JFrame) getTSParent(), msg, 
        		res.getString("Warning"), 0, 
        		2);
    }

    /**
     * Checks the customer first and then the client; for the first one missing it shows its
     * message, focuses that field and returns false.
     */
    private boolean validateData() {

        if (tsCustomer.getDataObject() == null) {
            DialogErrorTS.getInstance().showDialogError(getDialogInfo(), (JFrame) getTSParent(),
                    res.getString("Customer_must_be_filled"));
            tsCustomer.setFocused(true);
            setFocusedField(tsCustomer);
            return false;
        }

        if (tsClient.getDataObject() == null) {
            DialogErrorTS.getInstance().showDialogError(getDialogInfo(), (JFrame) getTSParent(),
                    res.getString("Client_must_be_filled"));
            tsClient.setFocused(true);
            setFocusedField(tsClient);
            return false;
        }

        return true;
    }

    /** Shows the customer's residential weighing category; the soil is weighed only under one. */
    private void setWeighingCategory(Customer customer) throws Exception {
        // The lookup uses deliveryDate set by setInitialMode. The weight field is enabled only
        // when a category is found, and its code and the description in the current language are
        // shown or blanked; a null customer disables weighing and blanks all three.
        if (customer != null) {
        	WeighingCategory wc = ProxyAppServer.getInstance()
                    .getContractMgr(getDialogInfo()).getResidentialWeighingCategory(
                            customer.getID(),
                            ABSDateUtils.fromDateToLong(deliveryDate));
            tsWeight.setEnabled(wc != null);
            tsWeight.setWeighingCategory(wc);
            txtWCategoryCode.setText(wc == null ? null : wc.getCode());
            DescriptionObject dObj = wc == null
                    ? null
                    : wc.getDescription(ABSSettings.getCurrentLanguage());
            txtWCategoryDescription.setText(dObj == null ? null : dObj.getDescription());
        } else {
            tsWeight.setEnabled(false);
            tsWeight.setWeighingCategory(null);
            txtWCategoryCode.setText(null);
            txtWCategoryDescription.setText(null);
        }
    }

    /**
     * True when the server finds any client delivery note of PWBSettings.customer in the current
     * batch; a failed lookup is reported and counts as none.
     */
    private boolean existsCDNForCustomerInBatch() {
        long idCDN = 0;
        try {
            idCDN = ProxyAppServer.getInstance().getPWBMgr(getDialogInfo())
                    .getAnyClientDelNoteIDInBatch(PWBSettings.customer.getID(),
                            PWBSettings.batch.getID());
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }

        return idCDN > 0L;
    }

    /**
     * Commits the selection before the screen is left: mode 7 returns true at once, and every
     * other mode validates, finds or creates the delivery note, adds new weight to it, and stores
     * client, batch and scan in PWBSettings. False keeps the operator here; a locked note names
     * the user holding it when that can be read.
     */
    private boolean processingOk() {
        try {

            if (mode == ScreenSelectClient.MODE_SELECT_CUSTOMER) {
                return true;
            }
            if (!validateData()) {
                return false;
            }
            Customer customer = (Customer) tsCustomer.getDataObject();
            Client client = (Client) tsClient.getDataObject();

            // Modes 1 and 2 already loaded the note in stateChanged; other modes look it up now,
            // mode 3 through the NoValidations variant that takes no frame.
            if ((mode != ScreenSelectClient.MODE_FIRST_SOIL_REC) && (mode != ScreenSelectClient.MODE_NEXT_SOIL_REC)) {

                long clientDelNoteID = -1;
                if (mode == ScreenSelectClient.MODE_COUNT_BULK) {
                    clientDelNoteID = PWBSettings.getClientDeliveryNoteInBatchNoValidations(client);
                } else {
                    clientDelNoteID = PWBSettings.getClientDeliveryNoteInBatch((Frame) getTSParent(),
                            client, mode);
                }
                PWBSettings.clientDeliveryNote = clientDelNoteID <= 0 ? null
                        : new ClientDeliveryNote(clientDelNoteID);
            }
            // the note as stored, with the lines scanned since the client was chosen
            if (PWBSettings.clientDeliveryNote != null) {
                PWBSettings.clientDeliveryNote = (ClientDeliveryNote) ProxyAppServer.getInstance()
                        .getPWBMgr(getDialogInfo()).genericLoad(PWBSettings.clientDeliveryNote.getID(),
                                ClientDeliveryNote.class);
            }

            // Mode 5: with no note for the client and none for the customer in the batch, the
            // operator is asked; any answer but 0 clears the client and the note and stays here.
            if ((mode == ScreenSelectClient.MODE_COUNT_OUTSCAN) && (PWBSettings.clientDeliveryNote == null) && !existsCDNForCustomerInBatch()) {
                int opt = OptionPaneTS.showConfirmDialog(this,
                        res.getString("There_is_no_delivery"), res.getString("Question1"),
                        0, 3);
                if (opt != 0) {
                    tsClient.setDataObject(null);
                    PWBSettings.clientDeliveryNote = null;
                    return false;
                }
            }
            // Mode 3 neither creates nor updates a note.
            if (mode != ScreenSelectClient.MODE_COUNT_BULK) {
                if (PWBSettings.clientDeliveryNote == null) {
                	try {
                        // For SMG with no route yet, the server assigns a route to the batch for
                        // this customer, and the route and its stop for the batch date are stored;
                        // a batch without route, or any failure, is only logged and the note is
                        // still created.
                        if (isSMG && PWBSettings.route == null) {
                        	Batch b = ProxyAppServer.getInstance().getPWBMgr(getDialogInfo())
                        			.updateRouteForBatch(PWBSettings.batch.getID(), customer.getID());
                        	if (b != null && b.getRoute() != null) {
                        		PWBSettings.route = b.getRoute();
                                PWBSettings.routeStop = ProxyAppServer.getInstance()
                                        .getDeliveryMgr(getDialogInfo())
                                        .getRouteStopForCustomerForRoute(customer.getID(),
                                                PWBSettings.route.getID(),
                                                ABSDateUtils.fromDateToLong(
                                                        PWBSettings.batch.getBatchDate()));
                        		
                        	} else {
                        		ExceptionHandler.addToLog("updateRouteForBatch do not return route!!");
                        	}
                        }
                	} catch (Exception e) {
                		// insert oricum, si daca asta da eroare
                		ExceptionHandler.addToLog("Err. on updateRouteForBatch:"+e.getMessage());
                	}

                    // The weighing category is passed only when gross minus tare is non-zero; for
                    // example gross 12 and tare 12 give 0, so no category. A null result means the
                    // note was not created and processing stops.
                    ClientDeliveryNote cdn = PWBSettings.createCDN(getDialogInfo(),
                            (JFrame) getTSParent(), client,
                            (tsWeight.getGrossWeight() - tsWeight.getTareWeight()) == 0
                                    ? null
                                    : tsWeight.getWeighingCategory(),
                            tsWeight.getGrossWeight(), tsWeight.getTareWeight(),
                            tsWeight.getWeightDecimals(), tsWeight.getSequenceNr(),
                            tsWeight.getWeightTimestamp(), mode);
                    if (cdn == null) {
                        return false;
                    }
                    PWBSettings.clientDeliveryNote = cdn;
                } else if (PWBSettings.clientDeliveryNote.getWeighingTimestamp() == null
                        || (PWBSettings.clientDeliveryNote.getWeighingTimestamp() != null)
                                && (tsWeight.getWeightTimestamp() != null)
                                && (!PWBSettings.clientDeliveryNote.getWeighingTimestamp()
                                        .equals(tsWeight.getWeightTimestamp()))) {
                    // An existing note is updated only when it has no weighing timestamp or both
                    // timestamps exist and differ, so the same scale reading is not added twice.
                    // The reading is added to the stored gross, e.g. 8 stored plus 3 read gives
                    // 11, and the category is replaced only for a non-zero reading.
                    if (tsWeight.getGrossWeight() != 0) {
                        PWBSettings.clientDeliveryNote
                                .setWeighingCategory(tsWeight.getWeighingCategory());
                    }
                    PWBSettings.clientDeliveryNote.setGrossWeight(
                            PWBSettings.clientDeliveryNote.getGrossWeight()
                                    + tsWeight.getGrossWeight());
                    PWBSettings.clientDeliveryNote.setWeightSequenceNumber(tsWeight.getSequenceNr());
                    PWBSettings.clientDeliveryNote.setWeighingTimestamp(tsWeight.getWeightTimestamp());
                    ProxyAppServer.getInstance().getPWBMgr(getDialogInfo())
                            .updateClientDeliveryNote(PWBSettings.clientDeliveryNote);
                }
                PWBSettings.setPrevClientDeliveryNote(PWBSettings.clientDeliveryNote);
            }
            PWBSettings.prevClient = PWBSettings.client;
            PWBSettings.client = client;
            PWBSettings.client.setCustomer(customer);
            // The batch is reloaded from the server so later screens see its current state.
            PWBSettings.batch = (Batch) ProxyAppServer.getInstance().getPWBMgr(getDialogInfo())
                    .genericLoad(PWBSettings.batch.getID(), Batch.class);
            // In mode 5 with a presort batch, the client's presort number becomes the current one.
            if ((mode == ScreenSelectClient.MODE_COUNT_OUTSCAN) && (PWBSettings.batch.isPresortBatch())) {
                PWBSettings.presortNumber = client.getPresortNumber();
            }
            // In modes other than 3 and 5, the code scanned here, or else the one kept in lastURI,
            // is linked to the delivery note with the flags from the confirm pane.
            if (((tsIDCode.getURIScanInfo() != null)
                    || (PWBSettings.lastURI != null)) && mode != ScreenSelectClient.MODE_COUNT_BULK && mode != ScreenSelectClient.MODE_COUNT_OUTSCAN) {
                ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).processURIforINSCANClient(
                        (tsIDCode.getURIScanInfo() != null ? tsIDCode.getURIScanInfo().getId()
                                : PWBSettings.lastURI.getId()),
                        PWBSettings.clientDeliveryNote.getID(),
                        PWBSettings.confirmFlagPane.getScanFlags(), false, -1L);
            }
            
        } catch (RecordChangedException ex) {
            // Names the user stored on the note when the name can be read; otherwise, or when that
            // lookup fails, the general locked message is shown.
            String sysUserName = null;
            try {
                long sysUserId = PWBSettings.clientDeliveryNote.getSystemUserID();
                sysUserName = ProxyAppServer.getInstance().getSysUserName(sysUserId);
                if (sysUserName != null) {
					ExceptionHandler.handleWithDialog(ex,
							res.getString("msgCDNLockedByUser") + " " + sysUserName);
                } else {
                    ExceptionHandler.handleWithDialog(ex, res.getString("msgCDNLocked"));
                }
            } catch (Exception ex2) {
                ExceptionHandler.handleWithDialog(ex, res.getString("msgCDNLocked"));
            }
            return false;
        } catch (Exception ex) {
            ExceptionHandler.handleWithDialog(ex, ex.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Scan check chain: the optional customer acceptance question, then the bulk-customer
     * question, then the shared inscan check on the typed text; the first refusal returns false.
     */
    @Override
    public boolean validateURI(URIScanInfo uri, JTextPane txtMessageArea) throws Exception {
        if (!validateShouldAllowCust(uri, res, (Frame) getTSParent())) {			
			return false;
		}
        if (!validateBulkCustomer(uri)) {
			return false;
		}
        return ScreenSoilReceivingInscan.validateURIForInscan(getDialogInfo(), (Frame) getTSParent(), tsIDCode.getText(),
                uri, 3, false);
    }

	/**
	 * Clears the asked flag, then returns true when the code has no customer, with ID 0 or less,
	 * or its settings cannot be read. Otherwise it asks through isBulkCustomerAccepted, marks the
	 * customer as handled so stateChanged skips the question, and clears the customer on refusal.
	 */
	private boolean validateBulkCustomer(URIScanInfo uri) {
		isBulkCustomerAlreadyShown = false;
		if (uri.getCustomerID() <= 0) {
			return true;
		}
		
		CustomerResidentialSettings crs = null;
		try {
			crs = ProxyAppServer.getInstance().getPWBMgr(getDialogInfo())
					.getCustomerResidentialSettings(uri.getCustomerID());
		} catch (ServerArchipelException e) {
        	ExceptionHandler.handleWithLogOnly(e, "");
		}
		if (crs == null) {
			return true;
		}
		boolean accept = isBulkCustomerAccepted(crs, uri.getCustomerNumber(), uri.getCustomerName());
		isBulkCustomerAlreadyShown = true;
		if (!accept) {
			tsCustomer.setDataObject(null);
		}
		return accept;
	}

    /**
     * Resolves a typed or scanned code through the inscan screen's static helper, with the fixed
     * arguments 1 and false.
     */
    @Override
    public URIScanInfo getURI(String idCode) throws Exception {
        return ScreenSoilReceivingInscan.getURIForInscan(idCode,
                1, false);
    }

    public void setCallingScreen(int callingScreen) {
        this.callingScreen = callingScreen;
    }

    public void setCallingScreenMode(int callingScreenMode) {
        this.callingScreenMode = callingScreenMode;
    }

    /**
     * Types the number into the customer field as if the operator had entered it; errors show a
     * dialog.
     */
    public void setCustomerNumber(long customerNumber) {
        try {
            tsCustomer.setText(customerNumber + "");
        } catch (Exception ex) {
            ExceptionHandler.handleWithDialog(ex, "Error");
        }
    }

    /**
     * Action of the Next or OK button; what it does depends on the mode.
     */
    private class ActionNextScreen extends ActionTS {

        ActionNextScreen(DTODialogInfo dialogInfo, String description) {
            super(dialogInfo, description, 155, "/obvatia/ts/icons/NextScreen.gif");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Mode 5: a private-person client without a delivery point gets a dialog to choose
            // among its notes, shown only when there is more than one; otherwise processing runs
            // directly. When the dialog is shown, processing and the move to screen 5 mode 3
            // happen in its actionClose.
            if (mode == ScreenSelectClient.MODE_COUNT_OUTSCAN) {
				DialogSelectClientDeliveryNote dlg = null;
				Client client = PWBSettings.client;
				if ((client != null) && (client instanceof ClientPrivatePerson)
						&& (((ClientPrivatePerson) client).getDeliveryPoint() == null)) {

					dlg = new DialogSelectClientDeliveryNote((JFrame) getTSParent()) {
						@Override
						public void actionClose() {
							super.actionClose();
							if (processingOk()) {

								getTSParent().showScreen(5, 3);
							}

						}
					};
				}
				if ((dlg != null) && (dlg.getNumberOfCDN() > 1)) {
					dlg.setVisible(true);
					
				} else if (processingOk()) {
					getTSParent().showScreen(5, 3);
				}
            }
            // Modes 3 and 7 go to screen 5 mode 2 after processing; mode 7 stores the chosen
            // customer first.
            if ((mode == ScreenSelectClient.MODE_COUNT_BULK) || (mode == ScreenSelectClient.MODE_SELECT_CUSTOMER)) {
            	if (processingOk()) {
                    if (mode == ScreenSelectClient.MODE_SELECT_CUSTOMER) {
                        PWBSettings.customer = (Customer) tsCustomer.getDataObject();
                    }
                    getTSParent().showScreen(5, 2);
                }
            }
            // Modes 4 and 6 return to the calling screen with a flag in the parameters, and
            // neither runs processingOk.
            if (mode == ScreenSelectClient.MODE_GEN_LABEL) {
            	HashMap params = new HashMap();
                params.put("genLabel", Boolean.TRUE);
                getTSParent().showScreen(callingScreen, callingScreenMode, params);
            }
            if (mode == ScreenSelectClient.MODE_ADD_UNKNOWN_ID) {
                HashMap params = new HashMap();
                params.put("addID", Boolean.TRUE);
                getTSParent().showScreen(callingScreen, callingScreenMode, params);
            }
        }
    }

    /**
     * After processing, it keeps the scan and typed code in PWBSettings, shows screen 4 mode 1,
     * and brings a visible flag pane to the front; the new current screen is cast to
     * ScreenSoilReceivingInscan to focus its ID code field.
     */
    private class ActionInscanPerClient extends ActionTS {

        ActionInscanPerClient(DTODialogInfo dialogInfo, String description) {
            super(dialogInfo, description, 155, "/obvatia/ts/icons/inscan4.gif");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (processingOk()) {
                PWBSettings.lastURI = tsIDCode.getURIScanInfo();
                PWBSettings.lastIDCode = tsIDCode.getText();
                getTSParent().showScreen(4, 1);
                if ((PWBSettings.messageFlagPane != null)
                        && (PWBSettings.messageFlagPane.isBackgroundSet())
                        && (PWBSettings.messageFlagPane.getIt() != null)) {
                    ((ScreenSoilReceivingInscan) getTSParent().getCurrentScreen())
                            .setMessageFlagPanOnVisible();
                    ((Frame) getTSParent()).toFront();
                    ((ScreenSoilReceivingInscan) getTSParent().getCurrentScreen())
                            .requestFocusInWindow();
                }
                ((ScreenSoilReceivingInscan) getTSParent().getCurrentScreen()).idCodeField.requestFocus();
            }
        }
    }

    /**
     * Goes to screen 5 mode 1 only when processing succeeds.
     */
    private class ActionInCount extends ActionTS {

        ActionInCount(DTODialogInfo dialogInfo, String description) {
            super(dialogInfo, description, 155, "/obvatia/ts/icons/soilcountentry.gif");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (processingOk()) {
                getTSParent().showScreen(5, 1);
            }
        }
    }
    
    
    /**
     * Starts event delivery from the weight field and sends the scale its init string; nothing
     * happens if the weight field is null.
     */
    private class ActionReadScales extends ActionTS {

        ActionReadScales(DTODialogInfo dialogInfo, String description) {
            super(dialogInfo, description, 155, "/obvatia/ts/icons/container.gif");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (tsWeight != null) {
                tsWeight.startSendingEvents();
                tsWeight.sendInitStringWScale();
            }
        }
    }

    /**
     * Leaves for a new batch or back to the previous screen, depending on the mode; the flag
     * message pane is always hidden and dropped first.
     */
    private class ActionNextBatch extends ActionTS {

        ActionNextBatch(DTODialogInfo dialogInfo, String description) {
            super(dialogInfo, description, 155, "/obvatia/ts/icons/newbatch.gif");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (PWBSettings.messageFlagPane != null) {
                PWBSettings.messageFlagPane.setVisible(false);
                PWBSettings.messageFlagPane = null;
            }
            if ((mode == ScreenSelectClient.MODE_FIRST_SOIL_REC) || (mode == ScreenSelectClient.MODE_NEXT_SOIL_REC)) {
				// In modes 1 and 2, delivery notes are printed when the server reports customers
				// in the batch for delivery-note printing with the value 2 in the list, and batch
				// cards when PRINTBATCHCARDS is 1, before screen 1 is shown; a failed check prints
				// no notes.
				boolean enableDelivNoteButtons = false;
				try {
					enableDelivNoteButtons = ProxyAppServer.getInstance().getPWBMgr(getDialogInfo())
							.existsCustomersInBatchForDeliveryNotePrinting(PWBSettings.batch.getID(),
									Arrays.asList(new Integer[] { 2 }));
				} catch (Exception ex) {
					ExceptionHandler.handleWithLogOnly(ex, "Error");
					enableDelivNoteButtons = false;
				}
				if (enableDelivNoteButtons) {
					PrintClientDeliveryNoteUtil.printClientDeliveryNotes(getDialogInfo(), PWBSettings.batch.getID(),
							"SoilReceiving", res.getString("Error1"));
				}
                if (ssPrintBatchCards == 1) {
                    ScreenSelectClient.printBatchCards(getDialogInfo(),"SoilReceiving", PWBSettings.batch.getID());
                }
                getTSParent().showScreen(1);
            }
            // Mode 5 goes to screen 6 unless PWBSettings.scan is set, and otherwise to screen 7,
            // mode 2 for bulk and 1 if not.
            if ((mode == ScreenSelectClient.MODE_COUNT_OUTSCAN) ) {
        		if ( !PWBSettings.scan) {
						getTSParent().showScreen(6);
				}else {
					PWBSettings.scan = true;
					getTSParent().showScreen(7, 
							(PWBSettings.bulk ? 2 : 1));
				}
            }
            if ((mode == ScreenSelectClient.MODE_GEN_LABEL) ) {
                getTSParent().showScreen(callingScreen, callingScreenMode);
            }
            // Mode 3 returns to screen 5 mode 2 with the Dezactivate parameter set.
            if ((mode == ScreenSelectClient.MODE_COUNT_BULK) ) {
                HashMap params = new HashMap();
                params.put("Dezactivate", Boolean.TRUE);
                getTSParent().showScreen(5, 2, params);
            }
            if (mode == ScreenSelectClient.MODE_ADD_UNKNOWN_ID) {
                HashMap params = new HashMap();
                params.put("addID", Boolean.FALSE);
                getTSParent().showScreen(callingScreen, callingScreenMode, params);
            }
            if (mode == ScreenSelectClient.MODE_SELECT_CUSTOMER) {
            	getTSParent().showScreen(5, 2);
            }
        }
    }

    /**
     * Reads the workstation's count info of type 1, and when its date is not today sets it to
     * today with both totals at 0, then adds one to each and saves. For example, yesterday's
     * totals 40 and 300 become today's 1 and 1; failures are only logged.
     */
    private void incrementValueForCountInfo() {
        try {

            CountInfo countInfo = ProxyAppServer.getInstance().getConfigurationMgr(getDialogInfo())
                    .getCountInfoForResidentials(ABSSettings.getWorkstationSettings().getID(),
                            1);
            boolean sameInscanDay = ABSDateUtils.compareSQLDates(countInfo.getCountDate(),
                    new Date(System.currentTimeMillis())) == 0;
            if (!sameInscanDay) {
                countInfo.setCountDate(new Date(System.currentTimeMillis()));
                countInfo.setBatchTotal(0);
                countInfo.setDayTotal(0L);
            }
            countInfo.setBatchTotal(countInfo.getBatchTotal() + 1);
            countInfo.setDayTotal(countInfo.getDayTotal() + 1);
			ProxyAppServer.getInstance().getConfigurationMgr(getDialogInfo()).updateCountInfo(countInfo);
        } catch (Exception ex) {
            ExceptionHandler.handleWithLogOnly(ex, "Cannot save count info !");
        }
    }

	/**
	 * Marks batches for batch-card printing on the server, then queues one BatchCards.rpt print
	 * per batch returned on one background thread, with workstation code, plant language and batch
	 * ID. shutdown in finally lets queued prints finish while refusing new ones, and runs even
	 * when a lookup fails.
	 */
	public static void printBatchCards(DTODialogInfo dialogInfo, String dialogCode, long batchID) {
		ExecutorService es = Executors.newSingleThreadExecutor();
		try {
			ArrayList<Batch> batchesToPrint = ProxyAppServer.getInstance().getPWBMgr(dialogInfo)
					.updateBatchesForPrintBatchCards(batchID);
			if ((batchesToPrint != null) && !batchesToPrint.isEmpty()) {
			    Language language = (Language) ProxyAppServer.getInstance().getCustomerMgr(dialogInfo).genericLoad(
			            ABSSettings.getCurrentBusinessUnit().getPlant().getLanguage().getID(), Language.class);
				for (int i = 0; i < batchesToPrint.size(); i++) {
					// A new engine per batch, captured by its own task, so each print keeps its
					// own batch ID.
					final ReportEngineNew ren = new ReportEngineNew("BatchCards.rpt");
					ren.setParameter("{?PARAM_WORKSTATION_CODE}", String.valueOf(ABSSettings.getWorkstationSettings().getCode()));
					ren.setParameter("{?PARAM_LANGUAGECODE}", language.getCode());	
					ren.setParameter("{?PARAM_GARMENTS}","false");
					ren.setParameter("{?PARAM_BATCH_ID}",String.valueOf(batchesToPrint.get(i).getID()));
					es.execute(() -> printBatchCardReport(dialogCode, ren));
				}
			}
		} catch (Exception ex) {
			ExceptionHandler.handle(ex);
		} finally {
			es.shutdown();
		}
	}

	/**
	 * Prints one copy through the printing configured for the dialog code; each report catches its
	 * own error, so one failure does not stop the others.
	 */
	private static void printBatchCardReport(String dialogCode, final ReportEngineNew ren) {
		try {
			PrintingEngineManager.getInstance().doPrintConfigured(ren,
					ren.getReportFileName(), 1, dialogCode, true, 0, ABSSettings.getWorkstationSettings());
		} catch (Exception ex) {
			ExceptionHandler.handle(ex);
		} 
	}

	/**
	 * Asks only when the scan's warning contains askAcceptCustomer, naming the customer's number
	 * and name; answer 0 accepts and anything else refuses, and a scan without that warning is
	 * accepted.
	 */
	private boolean validateShouldAllowCust(URIScanInfo uri, ABSResourceBundle res, Frame f) {
		if (uri.getWarning() != null && uri.getWarning().contains("askAcceptCustomer")) {
			String msg= MessageFormat.format(res.getString("askAllowedToAddThisCust"),
					String.valueOf(uri.getCustomerNumber()), uri.getCustomerName());
			int opt = OptionPaneTS.showConfirmDialog(f, msg, res.getString("Question"),
					0, 3);
			return (opt == 0);
		}
		return true;
	}

}
