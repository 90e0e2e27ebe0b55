/*
 * A Swing form panel for viewing and editing one SpecialCharge record: a fixed amount or a
 * percentage, each with an old value, a new value and a start date, plus frequency, invoice amount
 * limits, tax and turnover group, invoice line types and optional module-dependent controls.
 * initialize first reads server modules and settings through loadSystemSettingsAndModules, and
 * those flags decide which optional controls are created; jbInit then lays them out, and every
 * later method repeats the same flag tests because absent controls stay null. mapObjectToScreen
 * fills the controls from a loaded charge and mapScreenToObject writes them back. validateObject
 * runs its checks before a save, and load, store, create and remove go through the billing
 * manager. Shared fields such as typeSelected, previousValue, previousCodeValue, lastTaxGroup and
 * existsBM6DeliveryDay carry state between these steps and the inner listener classes.
 */
package obvatia.forms.billing;

import obvatia.bl.ABSModules;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.LicenseModuleAvailable;
import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.billing.States;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.billing.TurnoverGroup;
import obvatia.bl.customer.Country;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.JPOCodeMLDescription;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSOptionsComboBox;
import obvatia.swing.JABSRadioButton;
import obvatia.swing.JABSRealTextField;
import obvatia.swing.JFlexComponent;
import obvatia.util.ABSCalendar;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Date;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Form panel for SpecialCharge. txtCode, txtDescription, descriptionsGrid, lblCode and
 * lblDescription are used here but not declared in this class, so they come from
 * JPOCodeMLDescription, whose initialize must run before this class configures them.
 */
public class JSpecialCharge extends JPOCodeMLDescription {

    /**
     * Preferred size shared by the old, new, minimum, maximum and invoice limit fields, for fixed
     * amounts as well as percentages.
     */
    private static Dimension PERCENT_FIELD = new Dimension(40, 19);
    private transient ABSResourceBundle res;
    private JLabel lblOld, lblNew, lblStartingFrom;
    private JABSRealTextField txtOldFA, txtOldPerc, txtNewFA, txtNewPerc;
    private JABSDateField dfStartDateFA, dfStartDatePerc;
    /**
     * The new amount or new percentage as loaded by mapObjectToScreen, depending on the stored
     * type. saveNewValueHelper and both focus listeners compare the edited new value against it to
     * tell whether the value changed.
     */
    private double previousValue;
    private boolean isTaxDefinitionEU;
    private boolean isSettlementActive;
    /**
     * Code of the charge as returned by load; validateObject compares it with the current code to
     * detect a rename.
     */
    private String previousCodeValue;
    private JLabel lblType;
    /**
     * 1 while the fixed amount radio button is selected and 2 for percentage, as set by
     * RBItemListenerType; initialize starts it at 1 and the listener briefly sets it to -1 before
     * deciding.
     */
    private int typeSelected;
    private JABSRadioButton rbFixedAmount, rbPercentage;
    private JLabel lblFrequency;
    private JABSOptionsComboBox cmbFrequency;
    private JABSCheckBox cbMinimumAmount, cbMaximumAmount;
    private JABSRealTextField txtMinimumAmount, txtMaximumAmount;
    private JABSCheckBox cbIncludeInInvoiceMinimum;
    private JABSCheckBox cbAutoAddToNewCustomer;
    private JABSCheckBox cbSpecificState;
    private StatesComboBox cmbSpecificState;
    private JABSCheckBox cbApplyWhenSetForProductGroup;
    private JABSCheckBox cbEnableBillAssure;
    private JLabel lblTaxGroup;
    private TaxGroupComboBox cmbTaxGroup;
    private JLabel lblTurnoverGroup;
    private TurnoverGroupComboBox cmbTurnoverGroup;
    private JABSFaddingLabel lblGeneral;
    private JABSCheckBox cbMinInvoiceAmount, cbMaxInvoiceAmount;
    private JABSRealTextField txtMinInvoiceAmount, txtMaxInvoiceAmount;
    private JABSCheckBox cbBM6MultipleDelWeek;
    private JABSOptionsComboBox cmbDelWeek;
    private boolean useTurnoverGroup;
    /**
     * Tax group ID the turnover combo was last refreshed for, so refreshTurnoverGroupCombo skips
     * repeated refreshes. -2 is never used as a refresh argument, so the first call always
     * refreshes; the EU branch stores 0 when no tax group is selected and the non-EU branch stores
     * -1.
     */
    long lastTaxGroup = -2;
    private JTabbedPane tab;
    private InvoiceLineTypeChildTable invoiceTable;
    private FocusListenerFA focusListenerNewFA;
    private FocusListenerPerc focusListenerNewPerc;
    private int decimals;
    /**
     * Tax group and ID of the charge as mapped to the screen; validateObject uses both to detect
     * and check a change of tax group.
     */
    private TaxGroup oldTaxGroup;
    private long scID;
    private boolean hasBDE;
    private boolean hasSpecialChargeControl;
    private boolean hasBillAssure;
    /**
     * Gates the controls for multiple deliveries per week. It carries the license-module
     * annotation for BILLINGMETHOD6 and this class never assigns it.
     */
    @LicenseModuleAvailable(module = ABSModules.BILLINGMETHOD6)
    private boolean hasBM6;

    /**
     * Integer setting; the value 1, or the BDE module, makes frequency options 7 and 8 visible for
     * fixed amounts.
     */
    private int allowChargeDeliveryFee;

    private boolean hasFlexFields;
    protected JFlexComponent jFlexComp;
    /**
     * Set by mapScreenToObject when the chosen deliveries-per-week count is already taken by
     * another special charge; validateObject then refuses the save, so the flag only reflects the
     * last mapping.
     */
    private boolean existsBM6DeliveryDay;
    /**
     * Integer setting; only the value 2, without the special-charge-control module, creates the
     * specific-state controls.
     */
    private int billingTab;

    /**
     * Starts with an empty SpecialCharge as the current object and resets lastTaxGroup so the
     * first turnover refresh is never skipped.
     */
    public JSpecialCharge(DTODialogInfo dialogInfo) {
        super(dialogInfo);
        lastTaxGroup = -2;
        this.setCurrentObject(new SpecialCharge());
        setDescriptionLength(40);
    }

    /**
     * Returns at once on null. Both old/new pairs are reset to 0 before only the stored type's
     * pair is filled, so the other line shows 0. Selecting a radio button can fire
     * RBItemListenerType, which clears the minimum and maximum and may force the frequency; that
     * is why minimum, maximum and frequency are set only after the radio selection.
     */
    protected void mapObjectToScreen(PersistentObject po) {
        if (po == null) {
            return;
        }
        super.mapObjectToScreen(po);
        SpecialCharge sc = (SpecialCharge) po;
        txtCode.setText(sc.getCode());
        txtDescription.setDescriptionObject(sc.getDescription(ABSSettings.getCurrentLanguage()));
        txtOldFA.setValue(0);
        txtOldFA.setFractionDigits(decimals);
        txtNewFA.setValue(0);
        txtNewFA.setFractionDigits(decimals);
        txtOldPerc.setValue(0);
        txtNewPerc.setValue(0);
        // In mode 2 the radio button of the type that is not stored is disabled, so the type
        // cannot be switched there; every radio button needs access level 0.
        boolean enableOtherLine = getMode() != 2;
        boolean fullAccess = getAccessLevel() == 0;
        if (sc.isFixedAmount()) {
            this.rbFixedAmount.setSelected(true);
            previousValue = sc.getNewAmount();
            txtOldFA.setValue(sc.getOldAmount());
            txtNewFA.setValue(previousValue);
            rbFixedAmount.setEnabled(fullAccess);
            rbPercentage.setEnabled(enableOtherLine && fullAccess);
        } else {
            this.rbPercentage.setSelected(true);
            previousValue = sc.getNewPercentage();
            txtOldPerc.setValue(sc.getOldPercentage());
            txtNewPerc.setValue(previousValue);
            rbPercentage.setEnabled(fullAccess);
            rbFixedAmount.setEnabled(enableOtherLine && fullAccess);
        }
        txtMinimumAmount.setFractionDigits(decimals);
        txtMaximumAmount.setFractionDigits(decimals);
        // Minimum and maximum amounts only apply to percentage charges; for a fixed amount both
        // check boxes are cleared whatever the stored flags say.
        if (!sc.isFixedAmount() && sc.isHasMinim()) {
            cbMinimumAmount.setSelected(true);
            txtMinimumAmount.setEnabled(true);
            txtMinimumAmount.setNotNull(true);
            txtMinimumAmount.setValue(sc.getMinimumAmount());
        } else {
            cbMinimumAmount.setSelected(false);
            txtMinimumAmount.setNotNull(false);
            txtMinimumAmount.clearField();
            txtMinimumAmount.setEnabled(false);
        }
        if (!sc.isFixedAmount() && sc.isHasMaxim()) {
            cbMaximumAmount.setSelected(true);
            txtMaximumAmount.setEnabled(true);
            txtMaximumAmount.setNotNull(true);
            txtMaximumAmount.setValue(sc.getMaximumAmount());
        } else {
            cbMaximumAmount.setSelected(false);
            txtMaximumAmount.setNotNull(false);
            txtMaximumAmount.clearField();
            txtMaximumAmount.setEnabled(false);
        }

        txtMinInvoiceAmount.setFractionDigits(decimals);
        txtMaxInvoiceAmount.setFractionDigits(decimals);
        // Options 1, 2, 5, 6 and 9 show only for a fixed amount at access level 0, and 7 and 8
        // additionally need BDE or allowChargeDeliveryFee 1. Visibility is set before the stored
        // frequency is selected, and refreshFieldsForFrequency then resets the invoice limit check
        // boxes before the stored limits are applied below.
        cmbFrequency.setOptionVisible(1, sc.isFixedAmount() && fullAccess);
        cmbFrequency.setOptionVisible(2, sc.isFixedAmount() && fullAccess);
        cmbFrequency.setOptionVisible(5, sc.isFixedAmount() && fullAccess);
        cmbFrequency.setOptionVisible(6, sc.isFixedAmount() && fullAccess);
        cmbFrequency.setOptionVisible(7, ((hasBDE || allowChargeDeliveryFee == 1) && sc.isFixedAmount() && fullAccess));
        cmbFrequency.setOptionVisible(8, ((hasBDE || allowChargeDeliveryFee == 1) && sc.isFixedAmount() && fullAccess));
        cmbFrequency.setOptionVisible(9, sc.isFixedAmount() && fullAccess);
        cmbFrequency.setSelectedOption(sc.getFrequency());
        refreshFieldsForFrequency();
        // -999 marks an invoice amount limit that is not set
        if (sc.getMinInvoiceAmount() == -999) {
            cbMinInvoiceAmount.setSelected(false);
            txtMinInvoiceAmount.clearField();
            txtMinInvoiceAmount.setEnabled(false);
        } else {
            cbMinInvoiceAmount.setSelected(true);
            txtMinInvoiceAmount.setEnabled(true);
            txtMinInvoiceAmount.setValue(sc.getMinInvoiceAmount());
        }
        if (sc.getMaxInvoiceAmount() == -999) {
            cbMaxInvoiceAmount.setSelected(false);
            txtMaxInvoiceAmount.clearField();
            txtMaxInvoiceAmount.setEnabled(false);
        } else {
            cbMaxInvoiceAmount.setSelected(true);
            txtMaxInvoiceAmount.setEnabled(true);
            txtMaxInvoiceAmount.setValue(sc.getMaxInvoiceAmount());
        }
        // A charge without a start date shows today's date from ABSCalendar; both date fields
        // always get the same date.
        Date startDate = sc.getStartDate() != null ? sc.getStartDate() : new Date(ABSCalendar.getInstance().getTime().getTime());
        dfStartDateFA.setDate(startDate);
        dfStartDatePerc.setDate(startDate);
        cbIncludeInInvoiceMinimum.setSelected(sc.isIncludeInInvoiceMinimum());
        cbAutoAddToNewCustomer.setSelected(sc.isAutoAddToNewCustomer());

        // The specific-state controls exist only under this condition; the state check box is
        // enabled only when auto-add to new customers is set.
        if ((billingTab == 2) && !hasSpecialChargeControl) {
            cbSpecificState.setEnabled(sc.isAutoAddToNewCustomer());
            cbSpecificState.setSelected(sc.isInASpecificState());
            cmbSpecificState.setEnabled(sc.isInASpecificState());
            cmbSpecificState.setSelectedItem(sc.getSpecificState());
        }
        if (hasBillAssure && isSettlementActive) {
            // The box is never shown checked in mode 4, even if the copied charge has bill assure
            // enabled; whether it may be changed is decided by server queries in
            // shouldEnableBillAssure.
            cbEnableBillAssure.setSelected(sc.isEnableBillAssure() && getMode() != 4);
            cbEnableBillAssure.setEnabled(shouldEnableBillAssure(sc));
        }
        if (isSettlementActive) {
            cbApplyWhenSetForProductGroup.setSelected(sc.isApplyWhenSetForProductGroup());
        }
        cmbTaxGroup.setSelectedItem(sc.getTaxGroup());
        // Because of the outer OR the condition reduces to: canEnable() and either an EU tax
        // definition in the combo or at least one tax group in it. Example: a non-EU combo with no
        // items stays disabled.
        cmbTaxGroup.setEnabled(canEnable() && (cmbTaxGroup.hasTaxDefinitionEU() || (!cmbTaxGroup.hasTaxDefinitionEU() && cmbTaxGroup.getItemCount() > 0)));
        oldTaxGroup = sc.getTaxGroup();
        scID = sc.getID();
        if (useTurnoverGroup) {
            // The refresh may repopulate the turnover combo for the selected tax group and, under
            // EU tax definition, clears its selection, so it must run before the stored turnover
            // group is selected.
            refreshTurnoverGroupCombo();
            cmbTurnoverGroup.setSelectedItem(sc.getTurnoverGroup());
        }
        ArrayList foreignDesc = (ArrayList) sc.getForeignDescriptions(ABSSettings.getCurrentLanguage());
        descriptionsGrid.setAllDescriptions(foreignDesc);
        // typeSelected already reflects the radio button selected above, so fixed amount charges
        // get a table at access level 1.
        if (typeSelected == 1) {
            this.invoiceTable.setAccessLevel(1);
        }
        this.invoiceTable.getTableModel().setDataArray(sc.getInvoiceLineTypes());
        // Re-arm both focus listeners so the first differing edit after loading copies
        // previousValue into the old field again.
        focusListenerNewFA.init();
        focusListenerNewPerc.init();
        // The old value fields only display values; their content is never read back in
        // mapScreenToObject.
        txtOldFA.setEnabled(false);
        txtOldPerc.setEnabled(false);
        if (hasBM6) {
            // Counts below 2 mean no multiple deliveries per week: the check box stays clear and
            // the combo is cleared and disabled.
            cbBM6MultipleDelWeek.setSelected(sc.getDeliveryDays() >= 2);
            if (cbBM6MultipleDelWeek.isSelected()) {
                cmbDelWeek.setEnabled(true);
                cmbDelWeek.setSelectedOption(sc.getDeliveryDays());
            } else {
                cmbDelWeek.setEnabled(false);
                cmbDelWeek.clearField();
            }
        }
        if (hasFlexFields) {
            jFlexComp.mapObjectToScreen(sc);
        }
        // With the special-charge-control module the value, limit and auto-add controls are
        // hidden.
        setFieldsVisible(!hasSpecialChargeControl);
    }

    /**
     * Requires access level 0 and a mode other than 3. In modes 1 and 4 the box is enabled only if
     * no special charge has bill assure enabled yet. In mode 2 a charge that already has it may be
     * changed only if no customer uses it, otherwise the same single-charge rule applies. Other
     * modes keep the access-based result. If the server call fails, the error is handled and true
     * is returned.
     */
    private boolean shouldEnableBillAssure(SpecialCharge specialCharge) {
        boolean enable = getAccessLevel() == 0 && getMode() != 3;
        if (enable) {
            try {
                if (getMode() == 1 || getMode() == 4) {
                    enable = !ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).existsSpecialChargeWithEnableBillAssure();
                } else if (getMode() == 2) {
                    enable = specialCharge.isEnableBillAssure() ? !ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).existsCustomerUsingSpecialCharge(specialCharge.getID())
                            : !ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).existsSpecialChargeWithEnableBillAssure();
                }
            } catch (ServerArchipelException e) {
                ExceptionHandler.handle(e);
            }
        }
        return enable;
    }

    /**
     * Returns at once on null. Foreign descriptions are set first and the current-language
     * description is added after them. The active line's new value and start date are written,
     * then saveNewValueHelper rewrites both old/new pairs.
     */
    protected void mapScreenToObject(PersistentObject po) {
        if (po == null) {
            return;
        }
        super.mapScreenToObject(po);
        SpecialCharge sc = (SpecialCharge) po;
        sc.setCode(txtCode.getText());
        sc.setAllDescriptions(descriptionsGrid.getAllDescriptions());
        sc.addDescription(txtDescription.getDescriptionObject());
        if (typeSelected == 1) {
            sc.setNewAmount(txtNewFA.getValue());
            sc.setStartDate(dfStartDateFA.getSQLDate());
            saveNewValueHelper(typeSelected, txtNewFA, sc);
        } else {
            sc.setNewPercentage(txtNewPerc.getValue());
            sc.setStartDate(dfStartDatePerc.getSQLDate());
            saveNewValueHelper(typeSelected, txtNewPerc, sc);
        }
        sc.setFixedAmount(typeSelected == 1);
        // Minimum and maximum are stored only for percentage charges; otherwise both flags are
        // false and both amounts 0.
        if (typeSelected != 1 && cbMinimumAmount.isSelected()) {
            sc.setHasMinim(true);
            sc.setMinimumAmount(txtMinimumAmount.getValue());
        } else {
            sc.setHasMinim(false);
            sc.setMinimumAmount(0);
        }
        if (typeSelected != 1 && cbMaximumAmount.isSelected()) {
            sc.setHasMaxim(true);
            sc.setMaximumAmount(txtMaximumAmount.getValue());
        } else {
            sc.setHasMaxim(false);
            sc.setMaximumAmount(0);
        }
        if (!cbMinInvoiceAmount.isSelected()) {
            sc.setMinInvoiceAmount(-999);
        } else {
            sc.setMinInvoiceAmount(txtMinInvoiceAmount.getValue());
        }
        if (!cbMaxInvoiceAmount.isSelected()) {
            sc.setMaxInvoiceAmount(-999);
        } else {
            sc.setMaxInvoiceAmount(txtMaxInvoiceAmount.getValue());
        }
        sc.setFrequency(cmbFrequency.getSelectedOption());
        sc.setIncludeInInvoiceMinimum(cbIncludeInInvoiceMinimum.isSelected());
        sc.setAutoAddToNewCustomer(cbAutoAddToNewCustomer.isSelected());
        if ((billingTab == 2) && !hasSpecialChargeControl) {
            sc.setInASpecificState(cbSpecificState.isSelected());
            sc.setSpecificState((States) cmbSpecificState.getSelectedItem());
        }
        // When settlement is inactive the flag is forced to false only in modes 1 and 4; in other
        // modes the object keeps its earlier value.
        if (isSettlementActive) {
            sc.setApplyWhenSetForProductGroup(cbApplyWhenSetForProductGroup.isSelected());
        } else if (getMode() == 1 || getMode() == 4) {
            sc.setApplyWhenSetForProductGroup(false);
        }
        sc.setTaxGroup((TaxGroup) cmbTaxGroup.getSelectedItem());
        if (useTurnoverGroup) {
            sc.setTurnoverGroup((TurnoverGroup) cmbTurnoverGroup.getSelectedItem());
        }
        sc.setInvoiceLineTypes(invoiceTable.getTableModel().getDataArray());
        if (hasBillAssure && isSettlementActive) {
            sc.setEnableBillAssure(cbEnableBillAssure.isSelected());
        }
        if (hasBM6) {
            // The delivery count is written when it equals the stored count outside mode 4, or
            // when no other special charge uses it (existsBM6MultipleDelWeek gives 0, always for
            // counts under 2). Example: stored 3, user picks 4 and the server reports a charge
            // with 4: the flag becomes true, the object keeps 3 and validateObject refuses the
            // save.
            if ((cmbDelWeek.getSelectedOption() == sc.getDeliveryDays() && getMode() != 4) || existsBM6MultipleDelWeek(cmbDelWeek.getSelectedOption()) == 0) {
                existsBM6DeliveryDay = false;
                sc.setDeliveryDays(cmbDelWeek.getSelectedOption());
            } else {
                existsBM6DeliveryDay = true;
            }
        }
        if (this.hasFlexFields) {
            jFlexComp.mapScreenToObject(sc);
        }

    }

    /**
     * Works out the old value to store. If the new value differs from previousValue, mode 2 keeps
     * previousValue as old and every other mode stores 0; if it is unchanged, the object's own old
     * amount or old percentage stays. The pair of the other type is zeroed. Example: loaded fixed
     * amount old 8, new 10; in mode 2 entering 12 stores old 10, new 12; leaving 10 keeps old 8.
     */
    private void saveNewValueHelper(int typeSelected, JABSRealTextField txtNew, SpecialCharge sc) {
        double newValue = txtNew.getValue();
        double oldValue = 0;
        if (previousValue != newValue) {
            if (getMode() == 2) {
                oldValue = previousValue;
            } else if (getMode() == 1 || getMode() == 4) {
                oldValue = 0;
            }
        } else {
            double oldAmount = sc.getOldAmount();
            double oldPercentage = sc.getOldPercentage();
            oldValue = typeSelected == 1 ? oldAmount : oldPercentage;
        }
        if (typeSelected == 1) {
            sc.setOldAmount(oldValue);
            sc.setNewAmount(newValue);
            sc.setOldPercentage(0);
            sc.setNewPercentage(0);
        } else {
            sc.setOldAmount(0);
            sc.setNewAmount(0);
            sc.setOldPercentage(oldValue);
            sc.setNewPercentage(newValue);
        }
    }

    /**
     * Loads the charge by ID through the billing manager and remembers its code for the rename
     * check in validateObject.
     */
    public PersistentObject load(long oID) throws Exception {
        PersistentObject po = ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).genericLoad(oID, SpecialCharge.class);
        SpecialCharge sc = (SpecialCharge) po;
        previousCodeValue = sc.getCode();
        return po;
    }

    public void store() throws Exception {
        ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).genericUpdate(getCurrentObject());
    }

    public void create() throws Exception {
        PersistentObject po = getCurrentObject();
        // The ID returned by the server is put on the current object, so later calls such as
        // remove use it.
        po.setID(ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).genericCreate(po));
    }

    public void remove() throws Exception {
        ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).genericDelete(getCurrentObject().getID(), SpecialCharge.class);
    }

    /**
     * The parent's initialize runs first, then the module and setting flags are read, because they
     * decide which controls are created below. The resource bundle must be loaded before the
     * frequency and delivery combo models are built, since their constructors read texts from it.
     */
    protected void initialize() {
        super.initialize();
        loadSystemSettingsAndModules();
        res = ABSResourceBundle.getBundle("SpecialCharge_Res");
        txtCode.setPreferredSize(ABSGridBagPanel.TINY_FIELD);
        // The code is required and limited to six characters.
        txtCode.setNotNull(true);
        txtCode.setNoOfChars(6);

        txtDescription.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        setDescriptionLength(40);
        lblOld = new JLabel(res.getString("Old_Value"));
        lblNew = new JLabel(res.getString("New_Value"));
        lblStartingFrom = new JLabel(res.getString("Start_Date"));
        txtOldFA = new JABSRealTextField(10, 2);
        txtOldFA.setPreferredSize(PERCENT_FIELD);
        txtOldPerc = new JABSRealTextField(7, 2);
        txtOldPerc.setPreferredSize(PERCENT_FIELD);
        focusListenerNewFA = new FocusListenerFA();
        focusListenerNewPerc = new FocusListenerPerc();
        txtNewFA = new JABSRealTextField(10, 2);
        txtNewFA.setPreferredSize(PERCENT_FIELD);
        txtNewFA.addFocusListener(focusListenerNewFA);
        txtNewPerc = new JABSRealTextField(7, 2);
        txtNewPerc.setPreferredSize(PERCENT_FIELD);
        txtNewPerc.addFocusListener(focusListenerNewPerc);
        dfStartDateFA = new JABSDateField();
        dfStartDateFA.setNotNull(true);
        dfStartDatePerc = new JABSDateField();
        dfStartDatePerc.setNotNull(true);
        // No radio button is selected here, so typeSelected starts at 1 until mapObjectToScreen or
        // the user selects one.
        typeSelected = 1;
        lblType = new JLabel();
        lblType.setText(res.getString("Type"));
        ButtonGroup buttonGroupType = new ButtonGroup();
        RBItemListenerType rbItemListenerType = new RBItemListenerType();
        rbFixedAmount = new JABSRadioButton();
        rbFixedAmount.setText(res.getString("Fixed_Amount"));
        rbPercentage = new JABSRadioButton();
        rbPercentage.setText(res.getString("Percentage"));
        rbFixedAmount.addItemListener(rbItemListenerType);
        rbPercentage.addItemListener(rbItemListenerType);
        buttonGroupType.add(rbFixedAmount);
        buttonGroupType.add(rbPercentage);
        cbMinimumAmount = new JABSCheckBox();
        cbMinimumAmount.setText(res.getString("minimumAmount"));
        // The listener reads txtMinimumAmount at event time, so it may refer to the field before
        // it is created further down. Checking makes the amount required and sets it to 0;
        // unchecking clears it and drops the requirement. The maximum check box below works the
        // same way.
        cbMinimumAmount.addActionListener(e -> {
            if (cbMinimumAmount.isSelected()) {
                txtMinimumAmount.setNotNull(true);
                txtMinimumAmount.setValue(0);
            } else {
                txtMinimumAmount.setNotNull(false);
                txtMinimumAmount.clearField();
            }
            txtMinimumAmount.setEnabled(cbMinimumAmount.isSelected());
        });
        cbMaximumAmount = new JABSCheckBox();
        cbMaximumAmount.setText(res.getString("maximumAmount"));
        cbMaximumAmount.addActionListener(e -> {
            if (cbMaximumAmount.isSelected()) {
                txtMaximumAmount.setNotNull(true);
                txtMaximumAmount.setValue(0);
            } else {
                txtMaximumAmount.setNotNull(false);
                txtMaximumAmount.clearField();
            }
            txtMaximumAmount.setEnabled(cbMaximumAmount.isSelected());
        });

        txtMinimumAmount = new JABSRealTextField(7, 2);
        txtMinimumAmount.getAccessibleContext().setAccessibleName(res.getString("minimumAmount"));
        txtMinimumAmount.setNotNull(true);
        txtMinimumAmount.setPreferredSize(PERCENT_FIELD);
        txtMaximumAmount = new JABSRealTextField(7, 2);
        txtMaximumAmount.getAccessibleContext().setAccessibleName(res.getString("maximumAmount"));
        txtMaximumAmount.setNotNull(true);
        txtMaximumAmount.setPreferredSize(PERCENT_FIELD);
        lblFrequency = new JLabel();
        lblFrequency.setText(res.getString("Frequency"));
        cmbFrequency = new FrequencyComboModel().createComboBox(getDialogInfo());
        cmbFrequency.setNotNull(true);
        cmbFrequency.setPreferredSize(ABSGridBagPanel.MEDIUM_2_FIELD);
        lblFrequency.setLabelFor(cmbFrequency);
        // With settlement active, options 4 and 10 are hidden at creation; RBItemListenerType
        // later keeps option 10 hidden under the same condition.
        if (isSettlementActive) {
            cmbFrequency.setOptionVisible(4, false);
            cmbFrequency.setOptionVisible(10, false);
        }
        cbIncludeInInvoiceMinimum = new JABSCheckBox();
        cbIncludeInInvoiceMinimum.setText(res.getString("Include_In_Minimum"));

        lblGeneral = new JABSFaddingLabel();
        lblGeneral.setText(res.getString("titleGeneral"));

        cbMinInvoiceAmount = new JABSCheckBox();
        cbMinInvoiceAmount.setText(res.getString("cbOnlyApplywhenInvoiceAmount") + "  >");
        // Checking a limit sets its field to 0 and enables it; unchecking clears and disables it.
        // The text fields get the check box text, with its > or < suffix, as accessible name,
        // which validateObject uses in its messages.
        cbMinInvoiceAmount.addActionListener(e -> {
            if (cbMinInvoiceAmount.isSelected()) {
                txtMinInvoiceAmount.setValue(0);
            } else {
                txtMinInvoiceAmount.clearField();
            }
            txtMinInvoiceAmount.setEnabled(cbMinInvoiceAmount.isSelected());
        });

        cbMaxInvoiceAmount = new JABSCheckBox();
        cbMaxInvoiceAmount.setText(res.getString("cbOnlyApplywhenInvoiceAmount") + "  <");
        cbMaxInvoiceAmount.addActionListener(e -> {
            if (cbMaxInvoiceAmount.isSelected()) {
                txtMaxInvoiceAmount.setValue(0);
            } else {
                txtMaxInvoiceAmount.clearField();
            }
            txtMaxInvoiceAmount.setEnabled(cbMaxInvoiceAmount.isSelected());
        });
        txtMinInvoiceAmount = new JABSRealTextField(11, 2);
        txtMinInvoiceAmount.getAccessibleContext().setAccessibleName(cbMinInvoiceAmount.getText());

        txtMinInvoiceAmount.setPreferredSize(PERCENT_FIELD);
        txtMaxInvoiceAmount = new JABSRealTextField(11, 2);
        txtMaxInvoiceAmount.getAccessibleContext().setAccessibleName(cbMaxInvoiceAmount.getText());

        txtMaxInvoiceAmount.setPreferredSize(PERCENT_FIELD);

        cbAutoAddToNewCustomer = new JABSCheckBox();
        cbAutoAddToNewCustomer.setText(res.getString("Auto_Add_To_New"));

        if ((billingTab == 2) && !hasSpecialChargeControl) {
            // The listener refers to cbSpecificState and cmbSpecificState before they are created
            // just below; it only reads them when the box is clicked. Clearing auto-add also
            // clears and disables the state selection, because a specific state only applies to
            // auto-added customers.
            cbAutoAddToNewCustomer.addActionListener(e -> {
                cbSpecificState.setEnabled(cbAutoAddToNewCustomer.isSelected());
                if (!cbAutoAddToNewCustomer.isSelected()) {
                    cmbSpecificState.setSelectedNullItem();
                    cmbSpecificState.setEnabled(false);
                    cmbSpecificState.setNotNull(false);
                    cbSpecificState.setSelected(false);
                }
            });
            cbSpecificState = new JABSCheckBox();
            cbSpecificState.setText(res.getString("In_A_Specific_State"));
            cmbSpecificState = StatesComboBox.createActiveStatesComboBox(getDialogInfo());
            // The state combo is required only while its check box is selected; clearing the box
            // also clears the selection.
            cbSpecificState.addActionListener(e -> {
                cmbSpecificState.setEnabled(cbSpecificState.isSelected());
                cmbSpecificState.setNotNull(cbSpecificState.isSelected());
                if (!cbSpecificState.isSelected()) {
                    cmbSpecificState.setSelectedNullItem();
                }
            });

            cmbSpecificState.setNotNull(false);
            cmbSpecificState.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        }
        if (isSettlementActive) {
            cbApplyWhenSetForProductGroup = new JABSCheckBox();
            cbApplyWhenSetForProductGroup.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
            cbApplyWhenSetForProductGroup.setText(res.getString("Apply_When_Set_For_Product_Group"));
        }
        if (hasBillAssure && isSettlementActive) {
            cbEnableBillAssure = new JABSCheckBox();
            cbEnableBillAssure.setName("cbEnableBillAssure");
            cbEnableBillAssure.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
            cbEnableBillAssure.setText(res.getString("cbEnableBillAssure"));
        }

        TaxGroupPropertyChangeListener myActionListener = new TaxGroupPropertyChangeListener();
        lblTaxGroup = new JLabel();
        lblTaxGroup.setText(res.getString("Tax_Group"));
        cmbTaxGroup = TaxGroupComboBox.createComboBox(getDialogInfo());
        cmbTaxGroup.setNotNull(true);
        cmbTaxGroup.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
        // The listener is attached before cmbTurnoverGroup exists and is never removed when
        // turnover groups are off; its own null check covers both cases.
        cmbTaxGroup.addPropertyChangeListener(myActionListener);
        lblTaxGroup.setLabelFor(cmbTaxGroup);
        if (useTurnoverGroup) {
            lblTurnoverGroup = new JLabel();
            lblTurnoverGroup.setText(res.getString("Turnover_Group"));
            cmbTurnoverGroup = TurnoverGroupComboBox.createComboBox(getDialogInfo());
            cmbTurnoverGroup.setNotNull(true);
            cmbTurnoverGroup.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
            lblTurnoverGroup.setLabelFor(cmbTurnoverGroup);
        }
        tab = new JTabbedPane();
        invoiceTable = new InvoiceLineTypeChildTable(this);

        if (hasFlexFields) {
            jFlexComp = new JFlexComponent(getDialogInfo(), "SpecialCharge");
        }

        if (hasBM6) {
            displayMultipleDeliveriesPerWeekControls();
        }
    }

    /**
     * Creates the controls for multiple deliveries per week, offering 2 to 7 with 2 as default.
     * Checking the box selects 2; clearing it clears the combo and selects option 0, which is
     * below the 2 that mapObjectToScreen needs to check the box again.
     */
    private void displayMultipleDeliveriesPerWeekControls() {
        cbBM6MultipleDelWeek = new JABSCheckBox();
        cbBM6MultipleDelWeek.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
        cbBM6MultipleDelWeek.setText(res.getString("cbBM6MultipleDelWeek"));
        cmbDelWeek = new BM6MultipleDeliveryComboModel().createComboBox(getDialogInfo());
        cmbDelWeek.setPreferredSize(ABSGridBagPanel.MEDIUM_2_FIELD);
        cmbDelWeek.setDefaultOptionValue(2);
        cbBM6MultipleDelWeek.addActionListener(e -> {
            cmbDelWeek.setEnabled(cbBM6MultipleDelWeek.isSelected());
            if (!cbBM6MultipleDelWeek.isSelected()) {
                cmbDelWeek.clearField();
                cmbDelWeek.setSelectedOption(0);
            } else {
                cmbDelWeek.setSelectedOption(2);
            }
        });
    }

    /**
     * Reads modules and settings once per panel. decimals starts at 2 and is replaced by the
     * decimals of the default currency of the current plant's country, loaded from the server; on
     * any failure the error is handled and 2 stays.
     */
    private void loadSystemSettingsAndModules() {
        hasBDE = ProxyAppServer.getInstance().hasModule(ABSModules.BDE);
        hasSpecialChargeControl = ProxyAppServer.getInstance().hasModule(ABSModules.SPECIALCHARGECONTROL);
        decimals = 2;
        try {
            Country country = ABSSettings.getCurrentBusinessUnit().getPlant().getCountry();
            country = (Country) ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericLoad(country.getID(), Country.class);
            decimals = country.getDefaultCurrency().getDecimals();
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        useTurnoverGroup = ProxyAppServer.getInstance().getBooleanSettingValue("USETURNOVERGROUP");
        allowChargeDeliveryFee = ProxyAppServer.getInstance().getIntegerSettingValue("ALLOWCHARGEDELIVERYFEE");
        hasFlexFields = ProxyAppServer.getInstance().hasModule(ABSModules.FLEXFIELDS);
        // Only the exact setting value "EU" counts as the EU tax definition; a missing setting is
        // treated as non-EU.
        isTaxDefinitionEU = "EU".equals(ProxyAppServer.getInstance().getStringSettingValue("TAXDEFINITION"));
        isSettlementActive = ProxyAppServer.getInstance().isSettlementActive();
        hasBillAssure = ProxyAppServer.getInstance().hasModule(ABSModules.BILLASSURE);
        billingTab = ProxyAppServer.getInstance().getIntegerSettingValue("BILLINGTAB");
    }

    /**
     * Calls initialize first so every control exists before layout. Row 3 holds the column
     * headers, rows 4 and 5 hold the fixed amount and percentage lines with old, new and start
     * date in columns 3 to 5, rows 6 and 7 hold minimum and maximum, and the tabs fill row 8.
     */
    protected void jbInit() {
        initialize();
        ABSGridBagPanel gridBagPanel = new ABSGridBagPanel(getDialogInfo());
        gridBagPanel.addComponent(lblCode, 1, 1);
        gridBagPanel.addComponent(txtCode, 1, 2, 1, 1);
        gridBagPanel.addComponent(lblDescription, 2, 1);
        gridBagPanel.addFilledComponent(txtDescription, 2, 2, 4, 1, GridBagConstraints.HORIZONTAL);
        gridBagPanel.addComponent(lblOld, 3, 3, 1, 1);
        gridBagPanel.addComponent(lblNew, 3, 4, 1, 1);
        gridBagPanel.addComponent(lblStartingFrom, 3, 5, 1, 1);
        gridBagPanel.addComponent(lblType, 4, 1);
        gridBagPanel.addComponent(rbFixedAmount, 4, 2, 1, 1);
        gridBagPanel.addComponent(txtOldFA, 4, 3, 1, 1);
        gridBagPanel.addComponent(txtNewFA, 4, 4, 1, 1);
        gridBagPanel.addComponent(dfStartDateFA, 4, 5, 1, 1);
        gridBagPanel.addComponent(rbPercentage, 5, 2, 1, 1);
        gridBagPanel.addComponent(txtOldPerc, 5, 3, 1, 1);
        gridBagPanel.addComponent(txtNewPerc, 5, 4, 1, 1);
        gridBagPanel.addComponent(dfStartDatePerc, 5, 5, 1, 1);
        gridBagPanel.addComponent(cbMinimumAmount, 6, 3, 2, 1);
        gridBagPanel.addComponent(txtMinimumAmount, 6, 5, 1, 1);
        gridBagPanel.addComponent(cbMaximumAmount, 7, 3, 2, 1);
        gridBagPanel.addComponent(txtMaximumAmount, 7, 5, 1, 1);
        invoiceTable.setPreferredSize(new Dimension(300, 200));
        descriptionsGrid.setPreferredSize(new Dimension(300, 200));
        JPanel panelGeneral = jbInitGeneralTab();
        // Placing the general panel at NORTH of a BorderLayout keeps it at the top of its tab
        // instead of stretching it.
        JPanel nPanel = new JPanel(new BorderLayout());
        nPanel.add(panelGeneral, BorderLayout.NORTH);
        tab.addTab(res.getString("titleGeneral"), nPanel);
        tab.addTab(res.getString("Invoice_Line_Types"), invoiceTable);
        // The foreign descriptions tab appears only with more than one configured language; the
        // flex fields tab only when the flex component returns a panel.
        if (ABSSettings.getAllConfiguredLanguages().size() > 1) {
            tab.addTab(res.getString("Foreign_Descriptions"), descriptionsGrid);
        }
        if (hasFlexFields) {
            JPanel p = jFlexComp.initialize();
            if (p != null) {
                JPanel panel = new JPanel(new BorderLayout());
                panel.add(p, BorderLayout.NORTH);
                tab.addTab(res.getString("titleFlexFields"), panel);
            }
        }
        gridBagPanel.addFilledComponent(tab, 8, 1, 5, 3, GridBagConstraints.BOTH);
        this.setLayout(new BorderLayout());
        add(gridBagPanel, BorderLayout.CENTER);
    }

    /**
     * The row counter only advances for rows actually added, so missing optional controls leave no
     * gaps. Auto-add and the specific-state controls share one row, which is why the
     * multiple-deliveries block first moves to the next row.
     */
    protected JPanel jbInitGeneralTab() {
        ABSGridBagPanel generalPanel = new ABSGridBagPanel(getDialogInfo());
        int row = 1;
        generalPanel.addFilledComponent(lblGeneral, row++, 1, 4, 1, GridBagConstraints.HORIZONTAL);
        generalPanel.addComponent(lblFrequency, row, 1, 1, 1);
        generalPanel.addFilledComponent(cmbFrequency, row++, 2, 3, 1, GridBagConstraints.HORIZONTAL);
        generalPanel.addComponent(cbIncludeInInvoiceMinimum, row++, 2, 3, 1);
        generalPanel.addComponent(cbMinInvoiceAmount, row, 2, 1, 1);
        generalPanel.addComponent(txtMinInvoiceAmount, row++, 3, 2, 1);
        generalPanel.addComponent(cbMaxInvoiceAmount, row, 2, 1, 1);
        generalPanel.addComponent(txtMaxInvoiceAmount, row++, 3, 2, 1);
        generalPanel.addComponent(lblTaxGroup, row, 1, 1, 1);
        generalPanel.addFilledComponent(cmbTaxGroup, row++, 2, 3, 1, GridBagConstraints.HORIZONTAL);
        if (useTurnoverGroup) {
            generalPanel.addComponent(lblTurnoverGroup, row, 1, 1, 1);
            generalPanel.addFilledComponent(cmbTurnoverGroup, row++, 2, 3, 1, GridBagConstraints.HORIZONTAL);
        }
        if (isSettlementActive) {
            generalPanel.addFilledComponent(cbApplyWhenSetForProductGroup, row++, 2, 3, 1, GridBagConstraints.HORIZONTAL);
        }
        if (hasBillAssure && isSettlementActive) {
            generalPanel.addFilledComponent(cbEnableBillAssure, row++, 2, 3, 1, GridBagConstraints.HORIZONTAL);
        }
        generalPanel.addComponent(cbAutoAddToNewCustomer, row, 2, 1, 1);
        if ((billingTab == 2) && !hasSpecialChargeControl) {
            generalPanel.addComponent(cbSpecificState, row, 3, 1, 1);
            generalPanel.addFilledComponent(cmbSpecificState, row, 4, 1, 1, GridBagConstraints.HORIZONTAL);
        }
        if (hasBM6) {
            ++row;
            generalPanel.addFilledComponent(cbBM6MultipleDelWeek, row++, 2, 3, 1, GridBagConstraints.HORIZONTAL);
            generalPanel.addFilledComponent(cmbDelWeek, row, 2, 3, 2, GridBagConstraints.HORIZONTAL);
        }
        return generalPanel;
    }

    /**
     * Switching within the ButtonGroup fires a DESELECTED event for one button and a SELECTED
     * event for the other; only SELECTED is handled, so each switch runs this once. Each switch
     * resets minimum and maximum and the product-group flag, and enables only the chosen line's
     * new value and date at access level 0.
     */
    private class RBItemListenerType implements ItemListener {

        public void itemStateChanged(ItemEvent ie) {
            if (ie.getStateChange() == ItemEvent.SELECTED) {
                typeSelected = -1;
                boolean fullAccess = getAccessLevel() == 0;
                boolean fixedAmountLine = true;
                fixedAmountLine = rbFixedAmount.isSelected();
                typeSelected = fixedAmountLine ? 1 : 2;
                txtNewFA.setEnabled(fixedAmountLine && fullAccess);
                dfStartDateFA.setEnabled(fixedAmountLine && fullAccess);
                txtNewPerc.setEnabled(!fixedAmountLine && fullAccess);
                dfStartDatePerc.setEnabled(!fixedAmountLine && fullAccess);
                // Fixed amount charges get an invoice line table at access level 1 and have the
                // table cleared below; percentage charges take the panel's own access level.
                invoiceTable.setAccessLevel(fixedAmountLine ? 1 : getAccessLevel());
                txtMinimumAmount.setNotNull(false);
                txtMaximumAmount.setNotNull(false);
                txtMinimumAmount.clearField();
                txtMaximumAmount.clearField();
                txtMinimumAmount.setEnabled(false);
                txtMaximumAmount.setEnabled(false);
                cbMinimumAmount.setSelected(false);
                cbMaximumAmount.setSelected(false);
                cbMinimumAmount.setEnabled(!fixedAmountLine);
                cbMaximumAmount.setEnabled(!fixedAmountLine);
                refreshApplyWhenSetForProductGroup();
                // Frequency options follow the same visibility rules as in mapObjectToScreen, plus
                // option 10 only without settlement. For a percentage the frequency is forced to
                // 3, the Every_Invoice option of FrequencyComboModel.
                boolean enableRBs = typeSelected == 1;
                cmbFrequency.setOptionVisible(1, enableRBs && fullAccess);
                cmbFrequency.setOptionVisible(2, enableRBs && fullAccess);
                cmbFrequency.setOptionVisible(5, enableRBs && fullAccess);
                cmbFrequency.setOptionVisible(6, enableRBs && fullAccess);
                cmbFrequency.setOptionVisible(7, (enableRBs && fullAccess && (hasBDE || allowChargeDeliveryFee == 1)));
                cmbFrequency.setOptionVisible(8, (enableRBs && fullAccess && (hasBDE || allowChargeDeliveryFee == 1)));
                cmbFrequency.setOptionVisible(9, (enableRBs && fullAccess));
                cmbFrequency.setOptionVisible(10, (enableRBs && fullAccess && !isSettlementActive));
                if (!enableRBs) {
                    cmbFrequency.setSelectedOption(3);
                }
                if (fixedAmountLine) {
                    invoiceTable.clearTable();
                }
            }
        }

        /**
         * The check box exists only with settlement active. It can be enabled only for percentage
         * charges and is always cleared, so a type switch never keeps an earlier choice.
         */
        private void refreshApplyWhenSetForProductGroup() {
            if (!isSettlementActive) {
                return;
            }
            cbApplyWhenSetForProductGroup.setEnabled(canEnable() && rbPercentage.isSelected());
            cbApplyWhenSetForProductGroup.setSelected(false);
        }
    }

    /**
     * On the first focus loss after init where the new fixed amount differs from previousValue,
     * copies previousValue into the old field, showing the old value mapScreenToObject would store
     * in mode 2. After that it stays inactive until init is called again; if the value is
     * unchanged it stays armed. Example: previousValue 10, user types 12, the old field gets the
     * text "10.0".
     */
    private class FocusListenerFA extends FocusAdapter {

        private boolean firstTime = true;

        public FocusListenerFA() {
        }

        public void init() {
            firstTime = true;
        }

        public void focusLost(FocusEvent e) {
            if (firstTime) {
                if (previousValue == txtNewFA.getValue()) {
                    return;
                }
                txtOldFA.setText("" + previousValue);
                firstTime = false;
            }
        }
    }

    /**
     * Same behaviour as FocusListenerFA for the percentage line: on the first differing edit after
     * init, previousValue is copied into the old percentage field.
     */
    private class FocusListenerPerc extends FocusAdapter {

        private boolean firstTime = true;

        public FocusListenerPerc() {
        }

        public void init() {
            firstTime = true;
        }

        public void focusLost(FocusEvent e) {
            if (firstTime) {
                if (previousValue == txtNewPerc.getValue()) {
                    return;
                }
                txtOldPerc.setText("" + previousValue);
                firstTime = false;
            }
        }
    }

    /**
     * Under EU tax definition the turnover combo is refreshed with the selected tax group's ID, or
     * 0 when none is selected, only when that differs from lastTaxGroup, and its selection is
     * cleared on every call. Otherwise it is refreshed with -1 only once. Example: first call with
     * tax group 15 refreshes with 15; selecting 15 again skips the refresh but still clears the
     * turnover selection.
     */
    private void refreshTurnoverGroupCombo() {
        TaxGroup tg = (TaxGroup) (cmbTaxGroup.getSelectedItem());
        if (isTaxDefinitionEU) {
            if (tg == null) {
                if (lastTaxGroup != 0) {
                    lastTaxGroup = 0;
                    cmbTurnoverGroup.refresh(0);
                }
            } else {
                if (lastTaxGroup != tg.getID()) {
                    lastTaxGroup = tg.getID();
                    cmbTurnoverGroup.refresh(tg.getID());
                }
            }
            cmbTurnoverGroup.setSelectedItem(null);
        } else {
            if (lastTaxGroup != -1) {
                lastTaxGroup = -1;
                cmbTurnoverGroup.refresh(-1);
            }
        }
    }

    /**
     * Reacts only to the selectedItem property of the tax group combo and only once the turnover
     * combo exists.
     */
    private class TaxGroupPropertyChangeListener implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent evt) {
            if ("selectedItem".equals(evt.getPropertyName()) && evt.getSource() == cmbTaxGroup && cmbTurnoverGroup != null) {
                refreshTurnoverGroupCombo();
            }
        }
    }

    /**
     * Options for deliveries per week: values 2 to 7, each labelled with the number followed by
     * the localized deliveriesPerWeek text. Array position and value differ by 2.
     */
    private class BM6MultipleDeliveryComboModel extends ABSRBBtnGroupModel {

        public BM6MultipleDeliveryComboModel() {
            super();
            this.optionValues = new int[6];
            this.optionText = new String[6];
            this.optionValues[0] = 2;
            this.optionText[0] = optionValues[0] + " " + res.getString("deliveriesPerWeek");
            this.optionValues[1] = 3;
            this.optionText[1] = optionValues[1] + " " + res.getString("deliveriesPerWeek");
            this.optionValues[2] = 4;
            this.optionText[2] = optionValues[2] + " " + res.getString("deliveriesPerWeek");
            this.optionValues[3] = 5;
            this.optionText[3] = optionValues[3] + " " + res.getString("deliveriesPerWeek");
            this.optionValues[4] = 6;
            this.optionText[4] = optionValues[4] + " " + res.getString("deliveriesPerWeek");
            this.optionValues[5] = 7;
            this.optionText[5] = optionValues[5] + " " + res.getString("deliveriesPerWeek");
        }
    }

    /**
     * From position 2 on, option values do not follow array order: position 2 holds value 5,
     * position 3 value 3, position 4 value 4. Code elsewhere compares the selected option with
     * values such as 10, which only exists as a value, so it works with values, not positions.
     */
    private class FrequencyComboModel extends ABSRBBtnGroupModel {

        FrequencyComboModel() {
            super();
            this.optionValues = new int[10];
            this.optionText = new String[10];
            this.optionValues[0] = 1;
            this.optionText[0] = res.getString("Weekly");
            this.optionValues[1] = 2;
            this.optionText[1] = res.getString("Every_Delivery");
            this.optionValues[2] = 5;
            this.optionText[2] = res.getString("PerDeliveredPiece");
            this.optionValues[3] = 3;
            this.optionText[3] = res.getString("Every_Invoice");
            this.optionValues[4] = 4;
            this.optionText[4] = res.getString("Every_DirectInvoice");
            this.optionValues[5] = 6;
            this.optionText[5] = res.getString("EveryPrintedDeliveryNote");
            this.optionValues[6] = 7;
            this.optionText[6] = res.getString("everyNormalVisit");
            this.optionValues[7] = 8;
            this.optionText[7] = res.getString("everySpecialVisit");
            this.optionValues[8] = 9;
            this.optionText[8] = res.getString("everyActiveWearerForEveryInvoice");
            this.optionValues[9] = 10;
            this.optionText[9] = res.getString("perRegisteredWeight");
        }
    }

    /**
     * Example: fixed amount with frequency 3 enables both limit check boxes at access level 0;
     * frequency 6 clears and disables them. In the enabled branch the text fields are left as they
     * are and follow their check box listeners.
     */
    protected void refreshFieldsForFrequency() {
        final int freq = cmbFrequency.getSelectedOption();
        if (rbPercentage.isSelected() || (freq == 5
                || freq == 6 || freq == 7
                || freq == 8 || freq == 9
                || freq == 10)) {
            //fields should be disabled for this kind of frequency or if percentage is selected 
            cbMinInvoiceAmount.setEnabled(false);
            cbMinInvoiceAmount.setSelected(false);
            txtMinInvoiceAmount.setEnabled(false);
            txtMinInvoiceAmount.setText("");
            cbMaxInvoiceAmount.setEnabled(false);
            cbMaxInvoiceAmount.setSelected(false);
            txtMaxInvoiceAmount.setEnabled(false);
            txtMaxInvoiceAmount.setText("");
        } else {
            cbMinInvoiceAmount.setEnabled(this.getAccessLevel() == 0);
            cbMaxInvoiceAmount.setEnabled(this.getAccessLevel() == 0);
        }
    }

    /**
     * Returns 0 without a server call for counts below 2, and 0 when the call throws after the
     * error is handled; otherwise it returns what the server reports for that count.
     */
    protected long existsBM6MultipleDelWeek(int deliveriesPerWeek) {
        long specialChargeID = 0;
        try {
            if (deliveriesPerWeek >= 2) {
                specialChargeID = ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).existsSpecialChargeForBM6MultipleDeliveryDays(deliveriesPerWeek);
            }
        } catch (ServerArchipelException ex) {
            ExceptionHandler.handle(ex);
        }
        return specialChargeID;
    }

    /**
     * After the parent's handling, a change of frequency or of either radio button re-evaluates
     * the invoice limit fields.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        if (evt.getSource() == cmbFrequency || evt.getSource() == rbPercentage || evt.getSource() == rbFixedAmount) {
            refreshFieldsForFrequency();
        }
    }

    /**
     * Checks run in order and the first failure shows a dialog and returns false. Minimum must be
     * strictly below maximum: minimum 5 and maximum 5 fail. A checked invoice limit must have
     * non-blank text, and both invoice limits must also be strictly ordered.
     */
    protected boolean validateObject() {
        if (!rbFixedAmount.isSelected() && cbMinimumAmount.isSelected() && cbMaximumAmount.isSelected()) {
            if (txtMinimumAmount.getValue() >= txtMaximumAmount.getValue()) {
                JOptionPane.showMessageDialog(this, res.getString("msgMinMaxAmount"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);

                return false;
            }
        }

        if (cbMinInvoiceAmount.isSelected() && (txtMinInvoiceAmount.getText() == null || "".equals(txtMinInvoiceAmount.getText().trim()))) {
            JOptionPane.showMessageDialog(this, cbMinInvoiceAmount.getAccessibleContext().getAccessibleName() + ">  " + res.getString("msgShouldbefilled"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (cbMaxInvoiceAmount.isSelected() && (txtMaxInvoiceAmount.getText() == null || "".equals(txtMaxInvoiceAmount.getText().trim()))) {
            JOptionPane.showMessageDialog(this, cbMaxInvoiceAmount.getAccessibleContext().getAccessibleName() + ">  " + res.getString("msgShouldbefilled"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (cbMinInvoiceAmount.isSelected() && cbMaxInvoiceAmount.isSelected()) {
            if (txtMinInvoiceAmount.getValue() >= txtMaxInvoiceAmount.getValue()) {
                JOptionPane.showMessageDialog(this, res.getString("msgMinMaxInvoiceAmount"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        // The setting is read from the server again here rather than taken from useTurnoverGroup.
        boolean useTurnOverGroup = ProxyAppServer.getInstance().getBooleanSettingValue("USETURNOVERGROUP");
        PersistentObject po = getCurrentObject();
        SpecialCharge sc = (SpecialCharge) po;
        // if the user changes the code while editing we check 
        // whether the old one (previousCodeValue) still has unsettled invoice lines
        if (getMode() == 2 && useTurnOverGroup && previousCodeValue.compareTo(sc.getCode()) != 0) {
            boolean hasSpecialLineType = false;
            try {
                hasSpecialLineType = ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).hasUnSettledInvoiceLine(previousCodeValue);
                if (hasSpecialLineType) {
                    JOptionPane.showMessageDialog(this, res.getString("msgSpecialInvoiceLine"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            } catch (Exception ex) {
                ExceptionHandler.handleWithDialog(ex, "");
                return false;
            }
        }

        // A tax group change is refused while the server reports customers affected for this
        // charge and the new group. A server error is only logged, so the count stays 0 and the
        // save goes on.
        if (isTaxDefinitionEU && useTurnoverGroup && oldTaxGroup != null && cmbTaxGroup.getSelectedItem() != null) {
            long newTaxGroupID = ((TaxGroup) (cmbTaxGroup.getSelectedItem())).getID();
            if (oldTaxGroup.getID() != newTaxGroupID) {
                long noOfCustomers = 0;
                try {
                    noOfCustomers = ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).getNoOfCustGDefTaxChangedForSpecialCharge(scID, newTaxGroupID);
                } catch (Exception ex) {
                    ExceptionHandler.handleWithLogOnly(ex, "");
                }
                if (noOfCustomers > 0) {
                    JOptionPane.showMessageDialog(this, res.getString("msgTaxGroup1") + " " + noOfCustomers + " " + res.getString("msgTaxGroup2"));
                    return false;
                }
            }
        }
        // This table flag is reset here even if a later check fails.
        invoiceTable.setSpecialChargeForSpecialChargeDeletedForCurrentPO(false);

        if (this.hasFlexFields) {
            boolean isValidateObject = jFlexComp.validateObject();
            if (!isValidateObject) {
                return false;
            }
        }
        // Set by the last mapScreenToObject: the chosen count belongs to another special charge,
        // and the message shows that count.
        if (hasBM6 && existsBM6DeliveryDay) {
            JOptionPane.showMessageDialog(this, MessageFormat.format(res.getString("bm6DelDaysError"), cmbDelWeek.getSelectedOption()));
            return false;
        }

        return super.validateObject();
    }

    /**
     * Hides or shows the value, limit and auto-add controls together; the specific-state controls
     * are touched only when they were created.
     */
    private void setFieldsVisible(boolean visible) {
        lblOld.setVisible(visible);
        lblNew.setVisible(visible);
        lblStartingFrom.setVisible(visible);
        txtOldFA.setVisible(visible);
        txtNewFA.setVisible(visible);
        dfStartDateFA.setVisible(visible);
        txtOldPerc.setVisible(visible);
        txtNewPerc.setVisible(visible);
        dfStartDatePerc.setVisible(visible);
        cbMinimumAmount.setVisible(visible);
        cbMaximumAmount.setVisible(visible);
        txtMinimumAmount.setVisible(visible);
        txtMaximumAmount.setVisible(visible);
        cbMinInvoiceAmount.setVisible(visible);
        cbMaxInvoiceAmount.setVisible(visible);
        txtMinInvoiceAmount.setVisible(visible);
        txtMaxInvoiceAmount.setVisible(visible);
        cbAutoAddToNewCustomer.setVisible(visible);
        if ((billingTab == 2) && !hasSpecialChargeControl) {
            cbSpecificState.setVisible(visible);
            cmbSpecificState.setVisible(visible);
        }
    }

    /**
     * The parent is cleaned up first, then these controls are destroyed and their fields nulled;
     * the focus listeners are only nulled. The null checks let optional controls that were never
     * created, such as the bill assure or delivery check boxes, pass, and make a second call
     * harmless.
     */
    @Override
    public void actionDestroy() {
        super.actionDestroy();
        if (txtNewFA != null) {
            txtNewFA.actionDestroy();
            txtNewFA = null;
        }
        if (focusListenerNewFA != null) {
            focusListenerNewFA = null;
        }
        if (txtNewPerc != null) {
            txtNewPerc.actionDestroy();
            txtNewPerc = null;
        }
        if (focusListenerNewPerc != null) {
            focusListenerNewPerc = null;
        }
        if (cmbFrequency != null) {
            cmbFrequency.actionDestroy();
            cmbFrequency = null;
        }
        if (lblFrequency != null) {
            lblFrequency = null;
        }
        if (txtMaxInvoiceAmount != null) {
            txtMaxInvoiceAmount.actionDestroy();
            txtMaxInvoiceAmount = null;
        }
        if (txtMinInvoiceAmount != null) {
            txtMinInvoiceAmount.actionDestroy();
            txtMinInvoiceAmount = null;
        }
        if (cbMinimumAmount != null) {
            cbMinimumAmount.actionDestroy();
            cbMinimumAmount = null;
        }
        if (cbMaximumAmount != null) {
            cbMaximumAmount.actionDestroy();
            cbMaximumAmount = null;
        }
        if (cbIncludeInInvoiceMinimum != null) {
            cbIncludeInInvoiceMinimum.actionDestroy();
            cbIncludeInInvoiceMinimum = null;
        }
        if (cbAutoAddToNewCustomer != null) {
            cbAutoAddToNewCustomer.actionDestroy();
            cbAutoAddToNewCustomer = null;
        }
        if (cbSpecificState != null) {
            cbSpecificState.actionDestroy();
            cbSpecificState = null;
        }
        if (cmbSpecificState != null) {
            cmbSpecificState.actionDestroy();
            cmbSpecificState = null;
        }
        if (cbApplyWhenSetForProductGroup != null) {
            cbApplyWhenSetForProductGroup.actionDestroy();
            cbApplyWhenSetForProductGroup = null;
        }
        if (this.cbEnableBillAssure != null) {
            this.cbEnableBillAssure.actionDestroy();
            this.cbEnableBillAssure = null;
        }
        if (cbMinInvoiceAmount != null) {
            cbMinInvoiceAmount.actionDestroy();
            cbMinInvoiceAmount = null;
        }
        if (cbMaxInvoiceAmount != null) {
            cbMaxInvoiceAmount.actionDestroy();
            cbMaxInvoiceAmount = null;
        }
        if (cbBM6MultipleDelWeek != null) {
            cbBM6MultipleDelWeek.actionDestroy();
            cbBM6MultipleDelWeek = null;
        }
    }
}
