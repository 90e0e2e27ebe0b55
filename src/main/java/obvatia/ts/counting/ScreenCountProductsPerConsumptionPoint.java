/*
 * Shows a touch-screen panel for counting soil products for the consumption point, customer and
 * date held in PWBSettings, and sends the counts to the billing manager. setInitialMode builds the
 * layout with jbInit when needed. setDistributionPoint then loads the SoilCount from the server
 * and maps each product button of the tabbed pane to its soil count line by position. Counts are
 * kept in two modes, normal (0) and abused (1); setCountMode and switchMode add each button's
 * running count to the line's counted or abused value before flipping. getToolBar must run before
 * setInitialMode, because setInitialMode and setCountMode use btnAbused, which only the toolbar
 * creates.
 */
package obvatia.ts.counting;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.billing.SoilCount;
import obvatia.bl.billing.SoilCountLine;
import obvatia.bl.customer.Customer;
import obvatia.bl.pwb.TouchScreenButton;
import obvatia.forms.JABSPanel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSFaddingLabel;
import obvatia.ts.ActionTS;
import obvatia.ts.ButtonTS;
import obvatia.ts.IMainApplicationTS;
import obvatia.ts.IScreenTS;
import obvatia.ts.KeypadNumeric;
import obvatia.ts.OptionPaneTS;
import obvatia.ts.TSSettings;
import obvatia.ts.TextFieldTS;
import obvatia.ts.pwb.PWBSettings;
import obvatia.ts.pwb.TabbedPaneProducts;
import obvatia.ts.pwb.TabbedPaneProducts.CountButton;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;

/**
 * <p>Overview: Class is an entry screen to count products for the selected consumption point in the touch screen</p>
 *
 */

public class ScreenCountProductsPerConsumptionPoint extends JABSPanel implements IScreenTS {
    private ABSResourceBundle res = ABSResourceBundle.getBundle("TSSoilCountEntryPerConsumptionPoint_Res");
    /**
     * Used as the txtMode background in normal mode; abused mode uses red instead.
     */
    private Color backgroundDisabled = UIManager.getColor("ScrollBar.foreground");
    
    private JABSFaddingLabel titleCountProductsPerConsumptionPoint;

    private javax.swing.JLabel lblCustomer;
    private TextFieldTS txtCustomer;
    private javax.swing.JLabel lblDepartment;
    private TextFieldTS txtDepartment;
    private javax.swing.JLabel lblDistribPoint;
    private TextFieldTS txtDistribPoint;
    private javax.swing.JLabel lblDate;
    private TextFieldTS txtDate;
    private TextFieldTS txtMode;
    private JABSFaddingLabel titleProducts;

    private ActionTS actionSaveAndProcess;
    private ActionTS actionPlus1;
    private ActionTS actionPlus5;
    private ActionTS actionPlus10;
    private ActionTS actionClear;
    private ActionTS actionMinus1;
    private ActionTS actionAbuse;

    private ButtonTS btnSaveAndProcess;
    private ButtonTS btnPlus1;
    private ButtonTS btnPlus5;
    private ButtonTS btnPlus10;
    private ButtonTS btnClear;
    private ButtonTS btnMinus1;
    private ButtonTS btnAbused;
    
    private ActionTS actionCancel;
    private ButtonTS btnCancel;

    /**
     * 0 means normal counting and 1 means abused counting; the save and F5 actions flip it with 1
     * - mode.
     */
    private int mode;

    /** Structure to keep reference to parent TS screen. */
    private IMainApplicationTS parentTS;

    /** North part of the screen. */
    private ABSGridBagPanel northPanel;

    /** Center part of the screen. */
    private TabbedPaneProducts tabPanel;

    /** Soil count used to count product in the TS. */
    private SoilCount soilCount;

    /** Flag to indicate if all soil products are allowed. */
    private boolean isAllSoilProductsAllowed;

    /** Keep position of the soil count line, where the product button is found. */
    private ArrayList soilCountLineIdx;
    
    /** Flag to indicate if the screen has any changes */
    private boolean somethingChanged;
    
    /** Parent Frame */
    private Frame parentFrame;
    
    /** Flag to indicate that the screen should be closed. */
    private boolean closeScreen;    
   
    /**
     * Constructor.
     *
     */
    public ScreenCountProductsPerConsumptionPoint(DTODialogInfo dialogInfo, Frame parentFrame) {
        super(dialogInfo);
        // Kept for the TabbedPaneProducts that jbInit creates.
        this.parentFrame = parentFrame;
        // Holds one Integer per count button, in the same order as tabPanel.countButtons;
        // mapTabButtonsToSoilCountLines refills it.
        soilCountLineIdx = new ArrayList();
        somethingChanged = false;
        closeScreen = false;
    }

    /**
     * {@inheritDoc}
     */
    public void selectNextField() {
    }

    /**
     * {@inheritDoc}
     */
    public void setScreenNumber(int screenNumber) {
    }

    /**
     * Change mode of the count - normal vs. abuse.
     *
     * @param newMode mode to switch to
     * @param saveOld flag to indicate if you should save existing count previously
     */
    private void switchMode(int newMode, boolean saveOld) {
        // There is nothing to store or restore until setDistributionPoint has loaded a soil count.
        if (soilCount == null) {
            return;
        }
        List lines = soilCount.getAllSoilLines();
        
        if (lines != null) {
            // Position i in countButtons must match position i in soilCountLineIdx, which
            // mapTabButtonsToSoilCountLines ensures by adding exactly one entry per button in
            // iteration order.
            for (int i = 0; i < tabPanel.countButtons.size(); i++) {
                CountButton cb = (CountButton) tabPanel.countButtons.get(i);
                cb.getTouchScreenButton();

                int idx = ((Integer) soilCountLineIdx.get(i)).intValue();
                // An index of -1 means no soil count line matched this button, so its counters are
                // left untouched.
                if (idx >= 0) {
                    SoilCountLine scl = (SoilCountLine) lines.get(idx);
                    
                    // With saveOld, the running count belongs to the mode being left, so switching
                    // to normal (0) adds it to abused and otherwise to counted. -999 marks an
                    // unset value that is replaced rather than added to: abused -999 with a
                    // running 3 gives 3, while abused 4 with 3 gives 7.
                    if (saveOld) {
                        if (newMode == 0) {
                            scl.setAbused(scl.getAbused() == -999 ? cb.getCurrentCount() : scl.getAbused() +
                                          cb.getCurrentCount());
                        }
                        else {
                            scl.setCounted(scl.getCounted() == -999 ? cb.getCurrentCount() : cb.getCurrentCount() +
                                           scl.getCounted());
                        }
                    }
                    // After the running count is cleared, the previous count shows the stored
                    // value of the mode being entered, with an unset -999 shown as 0.
                    cb.resetCounters();
                    if (newMode == 0) {
                        cb.setPrevCount(scl.getCounted() == -999 ? 0 : scl.getCounted());
                    }
                    else {
                        cb.setPrevCount(scl.getAbused() == -999 ? 0 : scl.getAbused());
                    }
                }
            } 
        }
    }

    /**
     * Map each product button to the index of its matching soil count line.
     */
    private void mapTabButtonsToSoilCountLines() {
        // Without a soil count, the old index list is kept as it is.
        if (soilCount == null) {
            return;
        }
        List lines = soilCount.getAllSoilLines();
        // Rebuilt from scratch so its positions line up with the current countButtons; if the soil
        // count has no lines, the list stays empty.
        soilCountLineIdx = new ArrayList();

        if (lines != null) {
            for (Iterator it2 = tabPanel.countButtons.iterator(); it2.hasNext();) {
                CountButton cb = (CountButton) it2.next();
                TouchScreenButton tsb = cb.getTouchScreenButton();

                // The scan does not stop at the first match, so when several lines share the
                // product, size and finishing method, the last match scanned sets idxFound.
                Iterator it = lines.iterator();
                Integer idxFound = -1;
                while (it.hasNext()) {
                    SoilCountLine scl = (SoilCountLine) it.next();
                    // match product, size and finishing method
                    if (tsb.getProduct().getID() == scl.getProduct().getID() &&
                        tsb.getSizeDefinition().getID() == scl.getSizeDefinition().getID() &&
                        tsb.getFinishingMethod().getID() == scl.getFinishingMethod().getID()) {

                        idxFound = lines.indexOf(scl);
                    }
                }

                // inactivate product if not found in soil count and not all soil products are allowed
                if (idxFound.intValue() < 0 && !isAllSoilProductsAllowed) {
                    cb.disableButton();
                }
                soilCountLineIdx.add(idxFound);
            }
        }
    }

    /**
     * Set distribution point to the screen and loads tab panel accordingly.
     */
    public void setDistributionPoint() {
        // If setting the customer ID or the button mask on tabPanel throws, the error goes to
        // ExceptionHandler.handle rather than handleWithDialog, and the customer text field is
        // still filled.
        if (PWBSettings.customer != null) {
            try {
                tabPanel.setCustomerID(PWBSettings.customer.getID());
                if (PWBSettings.client != null) {
                    Customer customer = PWBSettings.customer;
                    // The second argument is true only when the customer has residential settings
                    // that accept all products.
                    tabPanel.applyEnabledButtonsMaskForClient(
                            PWBSettings.client.getID(),
                            customer.getCustomerResidentialSettings() != null &&
                                    customer.getCustomerResidentialSettings().isAcceptAllProducts());
                }
            }
            catch (Exception e) {
                ExceptionHandler.handle(e, "");
            }
            txtCustomer.setText(PWBSettings.customer.getNumber() + " | " + PWBSettings.customer.getName());
        }
        else {
            txtCustomer.setText("");
        }

        if (PWBSettings.department != null) {
            txtDepartment.setText(PWBSettings.department.getNumber() +
                                  " | " + PWBSettings.department.getDescription());
        }
        else {
            txtDepartment.setText("");
        }

        if (PWBSettings.distribPoint != null) {
            txtDistribPoint.setText(PWBSettings.distribPoint.getDistributionPointNumber() +
                                    " | " + PWBSettings.distribPoint.getDescription());
        }
        else {
            txtDistribPoint.setText("");
        }

        if (PWBSettings.dateSelection != null) {
            // Concatenating with "" writes the date's toString form.
            txtDate.setText("" + PWBSettings.dateSelection);
        }
        else {
            txtDate.setText("");
        }
        
        try {
            // Loads the soil count for the selected distribution point, customer and date
            // (converted to a long). A null distribution point or customer makes the dereference
            // throw, which ends in the dialog below and leaves soilCount unchanged.
            soilCount = ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).getSoilCount(PWBSettings.distribPoint.getID(), PWBSettings.customer.getID(), ABSDateUtils.fromDateToLong(PWBSettings.dateSelection), false);
            // Mapping must come before switchMode, which reads soilCountLineIdx. Mode 0 with
            // saveOld false shows the stored counted values without adding any running counts to
            // the freshly loaded lines.
            mapTabButtonsToSoilCountLines();
            mode = 0;
            switchMode(mode, false);
        }
        catch (Exception e) {
            ExceptionHandler.handleWithDialog(e, "");
        }
    }

    /**
     * Inits screen and panels.
     *
     */
    private void jbInit() {
        // Read only when the layout is rebuilt; mapTabButtonsToSoilCountLines uses it to decide
        // whether buttons without a matching line are disabled.
        isAllSoilProductsAllowed = ProxyAppServer.getInstance().getBooleanSettingValue("ALLSOILPRODUCTSALLOWED");

        titleCountProductsPerConsumptionPoint = new JABSFaddingLabel();
        titleCountProductsPerConsumptionPoint.setText(res.getString("TSTitle"));
        titleCountProductsPerConsumptionPoint.setFont(TSSettings.TITLE_LABEL_FONT);

        lblCustomer = new JLabel();
        lblCustomer.setText(res.getString("lblCustomer_Text"));
        lblCustomer.setFont(TSSettings.TEXT_FIELD_FONT);
        txtCustomer = new TextFieldTS();
        txtCustomer.setPreferredSize(new Dimension(300, 30));
        // The header text fields only display values; setDistributionPoint fills them on every
        // entry.
        txtCustomer.setEnabled(false);

        lblDepartment = new JLabel();
        lblDepartment.setText(res.getString("lblDepartment"));
        lblDepartment.setFont(TSSettings.TEXT_FIELD_FONT);
        txtDepartment = new TextFieldTS();
        txtDepartment.setPreferredSize(new Dimension(300, 30));
        txtDepartment.setEnabled(false);

        lblDistribPoint = new JLabel();
        lblDistribPoint.setText(res.getString("lblConsPoint_Text"));
        lblDistribPoint.setFont(TSSettings.TEXT_FIELD_FONT);
        txtDistribPoint = new TextFieldTS();
        txtDistribPoint.setPreferredSize(new Dimension(300, 30));
        txtDistribPoint.setEnabled(false);

        lblDate = new JLabel();
        lblDate.setText(res.getString("lblDate_Text"));
        lblDate.setFont(TSSettings.TEXT_FIELD_FONT);
        txtDate = new TextFieldTS();
        txtDate.setPreferredSize(new Dimension(100, 30));
        txtDate.setEnabled(false);

        txtMode = new TextFieldTS();
        txtMode.setFont(TSSettings.TEXT_FIELD_FONT);
        txtMode.setPreferredSize(new Dimension(120, 72));
        // setCountMode sets this field's text and background to show the current mode.
        txtMode.setEditable(false);
        txtMode.setFocusable(false);
        txtMode.setHorizontalAlignment(SwingConstants.CENTER);
        txtMode.setForeground(Color.BLACK);
        
        titleProducts = new JABSFaddingLabel();
        titleProducts.setFont(TSSettings.TEXT_FIELD_FONT);
        titleProducts.setText(res.getString("titleProducts_Text1"));

        // create the tabbed pane here and set call back to this screen
        tabPanel = new TabbedPaneProducts(5, parentFrame, 2) {
            public void enableButtons(boolean b) {
                enableButtonsOnScreen(b);
            }

            public void setSomethingChangedForParent() {
                ScreenCountProductsPerConsumptionPoint.this.somethingChanged = true;
            }
        };

        // Header fields go in the north area, and the product tabs fill the centre of the
        // BorderLayout.
        northPanel = new ABSGridBagPanel(getDialogInfo());
        northPanel.addComponent(lblCustomer, 1, 1);
        northPanel.addComponent(txtCustomer, 1, 2);
        northPanel.addComponent(lblDepartment, 2, 1);
        northPanel.addComponent(txtDepartment, 2, 2);
        northPanel.addComponent(lblDistribPoint, 3, 1);
        northPanel.addComponent(txtDistribPoint, 3, 2);

        northPanel.addComponent(lblDate, 1, 3);
        northPanel.addComponent(txtDate, 1, 4);
        northPanel.addFilledComponent(txtMode, 2, 3, 2, 2, GridBagConstraints.HORIZONTAL);

        northPanel.addFilledComponent(titleProducts, 4, 1, 4, 1, GridBagConstraints.HORIZONTAL);

        setLayout(new BorderLayout());
        add(northPanel, BorderLayout.NORTH);
        add(tabPanel, BorderLayout.CENTER);
    }

    /**
     * {@inheritDoc}
     */
    public Box getToolBar() {
        // Actions and buttons are created fresh on every call and overwrite the fields, so later
        // enable and text calls act on the most recently built toolbar.
        actionSaveAndProcess = new ActionSaveAndProcess(getDialogInfo());
        actionPlus1 = new ActionPlus1(getDialogInfo());
        actionPlus5 = new ActionPlus5(getDialogInfo());
        actionPlus10 = new ActionPlus10(getDialogInfo());
        actionClear = new ActionClear(getDialogInfo());
        actionMinus1 = new ActionMinus1(getDialogInfo());
        actionAbuse = new ActionAbuse(getDialogInfo());
        actionCancel = new ActionCancel(getDialogInfo());

        Box toolBarPanel = Box.createHorizontalBox();

        btnSaveAndProcess = new ButtonTS();
        btnSaveAndProcess.setFont(TSSettings.BUTTON_BIG_FONT);
        btnSaveAndProcess.setAction(actionSaveAndProcess);
        btnSaveAndProcess.setMargin(new Insets(5, 5, 5, 5));

        btnPlus1 = new ButtonTS();
        btnPlus1.setAction(actionPlus1);
        btnPlus1.setMargin(new Insets(5, 5, 5, 5));
        btnPlus1.setFont(TSSettings.BUTTON_BIG_FONT);

        btnPlus5 = new ButtonTS();
        btnPlus5.setAction(actionPlus5);
        btnPlus5.setMargin(new Insets(5, 5, 5, 5));
        btnPlus5.setFont(TSSettings.BUTTON_BIG_FONT);

        btnPlus10 = new ButtonTS();
        btnPlus10.setAction(actionPlus10);
        btnPlus10.setMargin(new Insets(5, 5, 5, 5));
        btnPlus10.setFont(TSSettings.BUTTON_BIG_FONT);

        btnClear = new ButtonTS();
        btnClear.setAction(actionClear);
        btnClear.setMargin(new Insets(5, 5, 5, 5));
        btnClear.setFont(TSSettings.BUTTON_BIG_FONT);

        btnMinus1 = new ButtonTS();
        btnMinus1.setAction(actionMinus1);
        btnMinus1.setMargin(new Insets(5, 5, 5, 5));
        btnMinus1.setFont(TSSettings.BUTTON_BIG_FONT);

        btnAbused = new ButtonTS();
        btnAbused.setAction(actionAbuse);
        btnAbused.setMargin(new Insets(5, 5, 5, 5));
        btnAbused.setFont(TSSettings.BUTTON_BIG_FONT);

        btnCancel = new ButtonTS();
        btnCancel.setAction(actionCancel);
        btnCancel.setMargin(new Insets(5, 5, 5, 5));
        btnCancel.setFont(TSSettings.BUTTON_BIG_FONT);
        
        JPanel panel = new JPanel();
        // One row of eight cells, with 2 pixels between columns and 1 between rows; the order of
        // the add calls below is the on-screen order.
        panel.setLayout(new GridLayout(1, 8, 2, 1));
        panel.add(btnSaveAndProcess);
        panel.add(btnPlus1);
        panel.add(btnPlus5);
        panel.add(btnPlus10);
        panel.add(btnClear);
        panel.add(btnMinus1);
        panel.add(btnAbused);
        panel.add(btnCancel);
        toolBarPanel.add(panel);

        return toolBarPanel;
    }

    private class ActionSaveAndProcess extends ActionTS {
        ActionSaveAndProcess(DTODialogInfo dialogInfo) {
            super(dialogInfo, "<html><body><center>F10 " + res.getString("lblSave") + 
                  " &<br/>" + res.getString("lblProcess") + "</center></body></html>",
                  KeyEvent.VK_F10,
                  "/obvatia/ts/icons/Ok.gif");
        }

        public void actionPerformed(ActionEvent e) {
            // The mode flip through setCountMode adds each button's running count to the counted
            // or abused value of the mode being left, so the lines hold the latest counts when
            // processCountings sends them. The mode stays flipped afterwards.
            if (tabPanel.currentCountButton != null) {
                tabPanel.currentCountButton.dezactivate(false);
            }
            setCountMode(1 - mode);

            processCountings();
            somethingChanged = false;
            // The flag set through setCloseScreen decides whether the main application shuts down
            // or moves on to screen 8.
            if (isCloseScreen()) {
                parentTS.shutDown();
            }
            else {
                parentTS.showScreen(8);
            }
        }
    }

    private class ActionPlus1 extends ActionTS {
        ActionPlus1(DTODialogInfo dialogInfo) {
            super(dialogInfo, "+1", 0, null);
        }

        /**
         * Each plus action adds its fixed amount to the selected button only; with no button
         * selected, the press is ignored.
         */
        public void actionPerformed(ActionEvent e) {
            if (tabPanel.currentCountButton != null) {
                tabPanel.currentCountButton.addValueCount(1);
                somethingChanged = true;
            }
        }
    }

    private class ActionPlus5 extends ActionTS {
        ActionPlus5(DTODialogInfo dialogInfo) {
            // The 5 and 10 buttons are labelled without a plus sign but add their amounts, just
            // like +1.
            super(dialogInfo, "5", 0, null);
        }

        public void actionPerformed(ActionEvent e) {
            if (tabPanel.currentCountButton != null) {
                tabPanel.currentCountButton.addValueCount(5);
                somethingChanged = true;
            }
        }
    }

    private class ActionPlus10 extends ActionTS {
        ActionPlus10(DTODialogInfo dialogInfo) {
            super(dialogInfo, "10", 0, null);
        }

        public void actionPerformed(ActionEvent e) {
            if (tabPanel.currentCountButton != null) {
                tabPanel.currentCountButton.addValueCount(10);
                somethingChanged = true;
            }
        }
    }

    private class ActionClear extends ActionTS {
        ActionClear(DTODialogInfo dialogInfo) {
            super(dialogInfo, res.getString("Clear"), 0, null);
        }

        public void actionPerformed(ActionEvent e) {
            // Clear and -1 act only on the selected button, and the pane can switch both off
            // through enableButtonsOnScreen.
            if (tabPanel.currentCountButton != null) {
                tabPanel.currentCountButton.clear();
            }
        }
    }

    private class ActionMinus1 extends ActionTS {
        ActionMinus1(DTODialogInfo dialogInfo) {
            super(dialogInfo, "-1", 0, null);
        }

        public void actionPerformed(ActionEvent e) {
            if (tabPanel.currentCountButton != null) {
                tabPanel.currentCountButton.decrease();
                somethingChanged = true;
            }
        }
    }

    private class ActionCancel extends ActionTS {
        ActionCancel(DTODialogInfo dialogInfo) {
            super(dialogInfo, 7);
        }
        public void actionPerformed(ActionEvent e) {
            // confirm discarding the changes before leaving
            if (somethingChanged) {
                int opt = OptionPaneTS.showConfirmDialog(
                    ScreenCountProductsPerConsumptionPoint.this, res.getString("AbortQuestion"),
                    res.getString("Warning"), 2, 3);
                    
                if (opt == 2) {
                    return;
                }
            }
            // Running counts are discarded and soilCount is not sent to the server here; screen 8
            // is shown, just as after a save.
            somethingChanged = false;
            resetButtonCounters();
            tabPanel.currentCountButton = null;
            parentTS.showScreen(8);
        }
    }
    
    /**
     * Reset counters of the active buttons that have a count.
     */
    private void resetButtonCounters() {
        for (Iterator it = tabPanel.countButtons.iterator(); it.hasNext();) {
            CountButton cb = (CountButton) it.next();
            TouchScreenButton tsb = cb.getTouchScreenButton();

            // Only active buttons with a positive count are reset; all others keep their counters.
            if (tsb.isActive() && tsb.getCount() > 0) {
                cb.resetCounters();
            }
        }
    }

    /**
     * Update soil counts with counter values and process them.
     */
    public void processCountings() {
        try {
            // Sends the whole soil count in one call, including every line changed by earlier mode
            // switches.
            ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).updateAndProcessSoilCountLinesForTs(soilCount);
        }
        catch (Exception e) {
            ExceptionHandler.handleWithDialog(e, "");
        }
        // After the error dialog, counters are still reset and the selection is still cleared even
        // if the server call failed.
        resetButtonCounters();
        tabPanel.currentCountButton = null;
    }

    /**
     * {@inheritDoc}
     */
    public void setTSParent(IMainApplicationTS mainAppTS) {
        parentTS = mainAppTS;
    }

    /**
     * {@inheritDoc}
     */
    public void addKeyadNumeric(KeypadNumeric keypad) {
    }

    /**
     * {@inheritDoc}
     */
    public void removeKeyadNumeric(KeypadNumeric keypad) {
    }

    /**
     * {@inheritDoc}
     */
    public String getTitle() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public void setMode(int mode) {
        // Only stores the value; the mode text, button label and button counts are not refreshed
        // until setCountMode or switchMode runs.
        this.mode = mode;
    }

    /**
     * {@inheritDoc}
     */
    public void setInitialMode() {
        // The layout is rebuilt when there is no pane yet or no button is selected. The old panels
        // are removed first so that jbInit's add calls do not add a second copy. When a button is
        // selected, the existing pane is kept and that button is activated again below.
        if (tabPanel == null || tabPanel.currentCountButton == null) {
            if (northPanel != null) {
                remove(northPanel);
                remove(tabPanel);
            }

            try {
                jbInit();
            }
            catch (Exception e) {
                ExceptionHandler.handleWithDialog(e, e.getMessage());
            }
        }

        titleCountProductsPerConsumptionPoint.setText(res.getString("TSTitle"));

        lblDate.setVisible(true);
        txtDate.setVisible(true);
        btnAbused.setVisible(true);
        lblDistribPoint.setVisible(true);
        txtDistribPoint.setVisible(true);
        txtMode.setVisible(true);
        // Reloads the soil count and header texts on every entry, even when the layout is kept.
        setDistributionPoint();

        setPreferredSize(new Dimension(700, 400));

        if (tabPanel.currentCountButton != null) {
            tabPanel.currentCountButton.activate();
        }

        // The screen always starts in normal mode. Because switchMode runs again here with saveOld
        // true, any running counts still on mapped buttons are added to their abused values.
        setCountMode(0);
    }

    /**
     * {@inheritDoc}
     */
    public void close() {
    }

    /**
     * {@inheritDoc}
     */
    public void stateChanged(ChangeEvent e) {
    }

    /**
     * {@inheritDoc}
     */
    public void keypadTextEntered(String keypadText) {
    }
    
    /**
     * Switch mode - normal vs. abused.
     *
     * @param newMode mode to switch to
     */
    private void setCountMode(int newMode) {
        // The mode is stored before switchMode, which uses it to choose where running counts go
        // and which stored value to show. For example, from mode 0, 1 - mode gives 1, so running
        // counts are added to counted and the abused values are shown.
        mode = newMode;
        switchMode(mode, true);
        txtMode.setText(mode == 0 ? res.getString("lblNormalCount") : res.getString("lblAbusedCount"));
        // The F5 button names the mode it would switch to, which is the opposite of the mode shown
        // in txtMode.
        btnAbused.setText("F5 " + (mode == 0 ? res.getString("lblAbused") : res.getString("lblNormal")));
        txtMode.setBackground(mode == 0 ? backgroundDisabled : Color.RED);
    }

    private class ActionAbuse extends ActionTS { // F5 toggles between normal and abused count
        ActionAbuse(DTODialogInfo dialogInfo) {
            super(dialogInfo, "F5 " + res.getString("lblAbused"), KeyEvent.VK_F5,
                  "/obvatia/ts/icons/soilcountentry.gif");
        }

        public void actionPerformed(ActionEvent e) {
            // Does the same store-and-flip as the save action, but sends nothing to the server.
            if (tabPanel.currentCountButton != null) {
                tabPanel.currentCountButton.dezactivate(false);
            }
            setCountMode(1 - mode);
        }
    }
    
    /**
     * Enable or disable Minus 1 and Clear buttons from the screen.
     */
    public void enableButtonsOnScreen(boolean b) {
        // tabPanel calls this through the anonymous subclass created in jbInit.
        btnClear.setEnabled(b);
        btnMinus1.setEnabled(b);
    }
    
    /**
     * Unselect the current button.
     */
    public void setDezactivate(boolean b) {
        // With true, a button must be selected, because currentCountButton is dereferenced without
        // a null check; false does nothing.
        if (b) {
            tabPanel.currentCountButton.unselect();
            tabPanel.currentCountButton = null;                    
        }
    }    
    
    /**
     * Enable or disable all toolbar buttons of the TS screen.
     */
    public void enableAllButtons(boolean b) {
        // Covers all eight toolbar buttons, so getToolBar must have created them first.
        btnSaveAndProcess.setEnabled(b);
        btnPlus1.setEnabled(b);
        btnPlus5.setEnabled(b);
        btnPlus10.setEnabled(b);
        btnClear.setEnabled(b);
        btnMinus1.setEnabled(b);
        btnAbused.setEnabled(b);
        btnCancel.setEnabled(b);
    }

    /**
     * This will set the close screen condition.
     * 
     * @param closeScreen should the screen be closed?
     */
    public void setCloseScreen(boolean closeScreen) {
        // The save action reads this flag after processing to choose between shutting down and
        // showing screen 8.
        this.closeScreen = closeScreen;
    }
    
    /**
     * Returns true to indicate that the screen should be closed, false otherwise.
     * 
     * @return should the screen be closed?
     */
    public boolean isCloseScreen() {
        return closeScreen;
    }    
}
