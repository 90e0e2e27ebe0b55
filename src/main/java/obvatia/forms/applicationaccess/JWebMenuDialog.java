/*
 * Swing form that adds or edits one web menu entry linking a server dialog to its parent web menu
 * group, with optional BI analysis settings when the WEBPORTALBI module is present. create, load
 * and store pass the current object to the application server's access manager. jbInit must run
 * initialize first: initialize fetches the selectable dialog lists and builds every component, and
 * only then are they laid out. Add-mode and modify-mode components share the same grid rows;
 * showComponents and enableDisableDialogCombo keep one set visible, with getMode() == 1 treated as
 * add mode. mapObjectToScreen fills the fields and rebuilds the tab pane, mapScreenToObject copies
 * them back, and the two listeners swap the dialog list and the invoice frequency tab as the user
 * picks a type.
 */
package obvatia.forms.applicationaccess;

import obvatia.bl.ABSModules;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.applicationaccess.WebMenuDialog;
import obvatia.bl.applicationaccess.WebMenuGroup;
import obvatia.models.applicationaccess.WebMenuDialogTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSRBBtnGroup;
import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSDescriptionField;
import obvatia.swing.JABSDescriptionsGrid;
import obvatia.swing.JABSOptionsComboBox;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSStringTextField;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class JWebMenuDialog extends JABSPresentationObject {

    /**
     * Option values of the dialog type radio group; DATA_ENTRY and REPORT are also passed to
     * getWebDialogsForComboBox to fetch their lists, while the BI_ANALYSIS list is fetched by
     * dialog code instead.
     */
    private static final int DLG_TYPE_DATA_ENTRY = 3;
    private static final int DLG_TYPE_REPORT = 4;
    private static final int DLG_TYPE_BI_ANALYSIS = 9;

    /** Global index for the TAB that shows INVOICE FREQUENCIES TABLE */
    public static final int TAB_INDEX_WEB_MENU_INV_FREQUENCY = 0;

    /** Data entry dialogs available in the APP SERVER to set web menu */
    private ArrayList<Dialogs> allDialogsWebDataEntry;

    /** Report dialogs (excluding Bi Analysis Dialog) available in the APP SERVER to set web menu */
    private ArrayList<Dialogs> allDialogsWebReport; // NB: excluding the Bi Content dlg

    /** Bi Analysis dialogs available in the APP SERVER to set web menu */
    private List<Dialogs> allDialogsWebBiAnalysis;

    /**
     * Loaded in initialize before any component or the radio group model reads a label from it;
     * transient keeps it out of Java serialization.
     */
    private transient ABSResourceBundle res;

    /**
     * Add-mode fields: the dialog type radio group picks which list feeds cmbDialogs.
     */
    JLabel lblMenuGroup;
    /**
     * Read-only display of the parent group's description, shown in both modes.
     */
    JABSRedisplayField txtMenuGroup;
    JLabel lblDialogType;
    ABSRBBtnGroup rbDialogType; // Add Dialog(Data Entry, Report) or Bi-analysis
    JLabel lblDialogs;
    /**
     * Its list is replaced whenever the dialog type changes; its selection becomes the entry's
     * dialog in add mode.
     */
    WebDialogComboBox cmbDialogs;

    // for Bi Analysis
    private JLabel lblBiAnalysis; 
    /**
     * Shows the BIROOTPATH setting value read in initialize; created only when the BI module is
     * present, like every BI component, so each use is guarded by hasWebPortalBiModule.
     */
    private JLabel lblBiAnalysisSystemSetting; 
    /**
     * BI analysis text entered in add mode, up to 80 characters.
     */
    private JABSStringTextField txtBiAnalysis;  

    JLabel lblDescription;
    JABSDescriptionField txtDescription;
    JABSCheckBox cbActive;

    // for update (second)
    private JLabel lblBiAnalysis2; 
    /**
     * Modify-mode counterparts of the BI analysis fields, placed in the same grid rows as the
     * add-mode set.
     */
    private JLabel lblBiAnalysisSystemSetting2; 
    private JABSStringTextField txtBiAnalysis2;

    /**
     * Modify-mode description and active flag; mapScreenToObject reads these instead of
     * txtDescription and cbActive when not in add mode.
     */
    JLabel lblDescription2;
    JABSDescriptionField txtDescription2;
    JABSCheckBox cbActive2;

    /**
     * Read-only name of the linked dialog, shown in modify mode for non-BI entries.
     */
    JLabel lblDialog;
    JABSRedisplayField txtDialog;

    /**
     * Descriptions in other languages, shown as a tab only when more than one language is
     * configured.
     */
    JABSDescriptionsGrid descriptionsGrid;
    WebUserPerWebDialogTable webUsersTable;
    /**
     * Invoice frequencies of a BI content entry; its tab is kept at
     * TAB_INDEX_WEB_MENU_INV_FREQUENCY.
     */
    WebMenuDialogInvFrequencyTable webMenuDialogInvFrequencyTable;

    /**
     * Tab pane below the form; cleared and refilled in mapObjectToScreen according to mode and
     * dialog.
     */
    JTabbedPane panel2;

    // for Bi Analysis 
    JLabel lblBIFilter;
    JLabel lblBIShow;

    /**
     * BI content and filter options; their visibility also tells mapScreenToObject whether to save
     * BI settings.
     */
    JABSOptionsComboBox cmbWebPortalContent;
    JABSOptionsComboBox cmbBIFilter;

    JABSCheckBox cbIncludeResidentialCustomers;
    JABSCheckBox cbIncludeGarmentCustomers;

    // BI Export settings
    JABSCheckBox cbPrintExport;
    JABSCheckBox cbBIShowPrompt;

    /** True if the application has WEBPORTALBI module. */
    private boolean hasWebPortalBiModule;

    /**
     * Saves the actual radio button selected to refresh Dialogs dependant on this value
     */
    private int oldRbValue = -1;

    /**
     * Starts with a fresh WebMenuDialog as the current object.
     */
    public JWebMenuDialog(DTODialogInfo dialogInfo) {
        super(dialogInfo);
        setCurrentObject(new WebMenuDialog());
    }

    /**
     * The server returns the new ID, which is set on the current object so later store calls
     * update that row.
     */
    public void create() throws Exception {
        WebMenuDialog wmd = (WebMenuDialog) getCurrentObject();
        wmd.setID(ProxyAppServer.getInstance().
                getApplicationAccessMgr(getDialogInfo()).
                genericCreate(wmd));
    }

    public PersistentObject load(long id) throws Exception {
        return ProxyAppServer.getInstance().
                getApplicationAccessMgr(getDialogInfo()).
                genericLoad(id, WebMenuDialog.class);
    }

    public void remove() throws Exception {
        return;
    }

    public void store() throws Exception {
        ProxyAppServer.getInstance().
                getApplicationAccessMgr(getDialogInfo()).
                genericUpdate(getCurrentObject());
    }

    /**
     * Copies screen values into the object, creating one when null; in add mode the add-mode
     * fields are read, otherwise the modify-mode ones.
     */
    protected void mapScreenToObject(PersistentObject po) {
        WebMenuDialog webMenuDialog = (WebMenuDialog) po;
        if (webMenuDialog == null) {
            webMenuDialog = new WebMenuDialog();
        }
        // The parent object is expected to be the owning WebMenuGroup.
        webMenuDialog.setWebMenuGroup((WebMenuGroup) getParentObject());
        // always the list of ForeignDescriptions must be completed (for existing or new WebMenuDialog)
        webMenuDialog.setAllDescriptions(descriptionsGrid.getAllDescriptions());
        // For the BI type the combo is hidden but still holds the WebBIContent dialog selected by
        // the type listener, so the dialog is set the same way for every type.
        if (getMode() == 1) {
            webMenuDialog.setDialog((Dialogs) cmbDialogs.getSelectedItem());
            // The main-language description from the field is added after the grid's full list has
            // been set.
            webMenuDialog.addDescription(txtDescription.getDescriptionObject());
            webMenuDialog.setActive(cbActive.isSelected());

            // for Bi Analysis
            if (hasWebPortalBiModule) {
                webMenuDialog.setBiAnalysis(txtBiAnalysis.getText()); 
            }
        } else {
            //  for Bi Analysis on modify 
            if (hasWebPortalBiModule) {
                webMenuDialog.setBiAnalysis(txtBiAnalysis2.getText()); 
            }

            webMenuDialog.addDescription(txtDescription2.getDescriptionObject());
            webMenuDialog.setActive(cbActive2.isSelected());
        }

        // save the new settings for BI Analysis Content if exist 
        if (hasWebPortalBiModule) {
            // The portal content combo is visible only for a BI entry: in add mode when the BI
            // type is chosen, in modify mode when the dialog is WebBIContent; otherwise the BI
            // settings are reset to zero and false.
            if (cmbWebPortalContent.isVisible()) {
                webMenuDialog.setBiFilter(cmbBIFilter.getSelectedOption());
                webMenuDialog.setBiWebPortalContent(cmbWebPortalContent.getSelectedOption());
                webMenuDialog.setShowForGarmentCustOnly(cbIncludeGarmentCustomers.isSelected());
                webMenuDialog.setShowForResidentialCustOnly(cbIncludeResidentialCustomers.isSelected());
                // BI Export settings
                webMenuDialog.setOptionsPrintExport((byte) (cbPrintExport.isSelected() ? 0 : 1));
                webMenuDialog.setBiShowPrompt(cbBIShowPrompt.isSelected());
            } else {
                webMenuDialog.setBiFilter(0);
                webMenuDialog.setBiWebPortalContent(0);
                webMenuDialog.setShowForGarmentCustOnly(false);
                webMenuDialog.setShowForResidentialCustOnly(false);
                // BI Export settings
                webMenuDialog.setOptionsPrintExport((byte) 0);
                webMenuDialog.setBiShowPrompt(false);
            }            
        }

        // The frequency list is copied in every mode and for every type, from whatever the table
        // holds at this point.
        webMenuDialog.setWebMenuDialogInvFrequencyList(webMenuDialogInvFrequencyTable.getTableModel().getDataArray());
    }

    /**
     * Fills the screen from the object; visibility is set first so the following steps work on the
     * components of the current mode.
     */
    protected void mapObjectToScreen(PersistentObject po) {
        WebMenuDialog webMenuDialog = (WebMenuDialog) po;
        showComponents(getMode() == 1);
        // Foreign descriptions are loaded into the grid here; add mode then replaces them with an
        // empty list.
        ArrayList foreignDesc = (ArrayList) webMenuDialog.getForeignDescriptions(
                ABSSettings.getCurrentLanguage());
        descriptionsGrid.setAllDescriptions(foreignDesc);

        // Tabs are rebuilt on each call; the invoice frequency tab is added first so it lands at
        // index 0, the index later used to find and remove it.
        panel2.removeAll();
        // Shows web Bi Analysis invoice frequencies, according to dialog selected
        if (webMenuDialog.getDialog() != null && webMenuDialog.getDialog().getCode().equals("WebBIContent")) {
            panel2.addTab(res.getString("titleBIInvoiceFrequencies"), webMenuDialogInvFrequencyTable);
            webMenuDialogInvFrequencyTable.populate(webMenuDialog.getWebMenuDialogInvFrequencyList());
        }

        if (getMode() == 1) {
            descriptionsGrid.setAllDescriptions(new ArrayList<>());

            // Add mode always starts on the data entry type with its list loaded.
            rbDialogType.setSelectedValue(DLG_TYPE_DATA_ENTRY);
            cmbDialogs.refreshDataModel(allDialogsWebDataEntry);
            // The BI choice is enabled only when at least one WebBIContent dialog was found in
            // initialize.
            rbDialogType.getRBButton(DLG_TYPE_BI_ANALYSIS).setEnabled(allDialogsWebBiAnalysis != null && !allDialogsWebBiAnalysis.isEmpty());
            txtDescription.setDescriptionObject(webMenuDialog.getDescription(ABSSettings.getCurrentLanguage()));
            cbActive.setSelected(true);

            // With a single configured language there is nothing to show below, so the tab pane is
            // hidden.
            if (ABSSettings.getAllConfiguredLanguages().size() > 1) {
                JPanel panelLang = new JPanel(new BorderLayout());
                panelLang.add(descriptionsGrid, BorderLayout.CENTER);
                panel2.addTab(res.getString("titleForeign_descriptions"), panelLang);
                panel2.setVisible(true);
                repaint();
            } else {
                panel2.setVisible(false);
                repaint();
            }

            // Initialize all Bi Analysis combos fields
            if (hasWebPortalBiModule) {
                cmbBIFilter.setSelectedOption(0);
                cmbWebPortalContent.setSelectedOption(0);
                cbIncludeGarmentCustomers.setSelected(false);
                cbIncludeResidentialCustomers.setSelected(false);
                // BI Export settings
                cbPrintExport.setSelected(true);
                cbBIShowPrompt.setSelected(false);
            }
        } else { // MODIFY mode 
            // The dialog cannot be changed in modify mode; its name is only shown.
            if (webMenuDialog.getDialog() != null) {
                txtDialog.setText(webMenuDialog.getDialog().getDescription());
            }

            // display BI Settings only if module enabled
            if (hasWebPortalBiModule) {
                txtBiAnalysis2.setText(webMenuDialog.getBiAnalysis());

                cmbBIFilter.setSelectedOption(webMenuDialog.getBiFilter());
                cmbWebPortalContent.setSelectedOption(webMenuDialog.getBiWebPortalContent());
                cbIncludeGarmentCustomers.setSelected(webMenuDialog.isShowForGarmentCustOnly());
                cbIncludeResidentialCustomers.setSelected(webMenuDialog.isShowForResidentialCustOnly());

                // BI Export settings
                cbPrintExport.setSelected(webMenuDialog.getOptionsPrintExport() == 0);
                cbBIShowPrompt.setSelected(webMenuDialog.isBiShowPrompt());
            }

            txtDescription2.setDescriptionObject(webMenuDialog.getDescription(ABSSettings.getCurrentLanguage()));
            // For a dialog outside the license, the active box is locked and cleared, so saving
            // stores the entry as inactive.
            if (webMenuDialog.isNotInTheLicense()) {
                cbActive2.setEnabled(false);
                cbActive2.setSelected(false);
            } else {   // in the license
                cbActive2.setEnabled(true);
                cbActive2.setSelected(webMenuDialog.isActive());
            }

            // Modify-mode tab order: invoice frequencies (BI only), in-use-by users, then foreign
            // descriptions when several languages exist.
            panel2.addTab(res.getString("titleInUseBy"), webUsersTable);
            if (ABSSettings.getAllConfiguredLanguages().size() > 1) {
                JPanel panelLang = new JPanel(new BorderLayout());
                panelLang.add(descriptionsGrid, BorderLayout.CENTER);
                panel2.addTab(res.getString("titleForeign_descriptions"), panelLang);
            }

            panel2.setVisible(true);
            repaint();
        }
        // The users table is reloaded in both modes from this entry's ID.
        webUsersTable.setWebMenuDialogID(webMenuDialog.getID());
        webUsersTable.populate();

        if (getParentObject() != null) {
            txtMenuGroup.setText(((WebMenuGroup) getParentObject()).getDescription(ABSSettings.getCurrentLanguage()).getDescription());
        }
        resizeParentFrame();
    }

    /**
     * Loads labels, checks the BI module, fetches the dialog lists and creates every component;
     * jbInit calls it before layout.
     */
    protected void initialize() {
        res = ABSResourceBundle.getBundle("WebMenuDialogDlg_Res");
        hasWebPortalBiModule = ProxyAppServer.getInstance().hasModule(ABSModules.WEBPORTALBI);

        // A failed fetch is passed to the exception handler and leaves the list null; the
        // filtering below skips a null list.
        try {   // Data entry screens
            allDialogsWebDataEntry = ProxyAppServer.getInstance().
                    getApplicationAccessMgr(getDialogInfo()).
                    getWebDialogsForComboBox(DLG_TYPE_DATA_ENTRY);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        try {   // Reports
            allDialogsWebReport = ProxyAppServer.getInstance().
                    getApplicationAccessMgr(getDialogInfo()).
                    getWebDialogsForComboBox(DLG_TYPE_REPORT);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }

        // remove bi dialog
        if (allDialogsWebReport != null && !allDialogsWebReport.isEmpty()) {
            ArrayList<Dialogs> newRptDlgs = new ArrayList<Dialogs>();
            for (Dialogs dlg : allDialogsWebReport) {
                if (dlg != null && !"WebBIContent".equals(dlg.getCode())) {
                    newRptDlgs.add(dlg);
                }
            }
            allDialogsWebReport = newRptDlgs;
        }

        // Stays empty without the BI module; otherwise it holds the BIROOTPATH setting for the
        // current business unit's plant.
        String sBIRootPath = "";
        if (hasWebPortalBiModule) {
            sBIRootPath = (String) ProxyAppServer.getInstance().getSettingValue(ABSSettings.getCurrentBusinessUnit().getPlant(), "BIROOTPATH");
            SelectionCriteria sc = new SelectionCriteria();
            // Fetches the dialogs whose code condition matches WebBIContent; this list backs the
            // BI type choice.
            sc.addCondition("code", 1, "WebBIContent", 9);
            try {
                allDialogsWebBiAnalysis = ProxyAppServer.getInstance().
                        getApplicationAccessMgr(getDialogInfo()).
                        genericGetAll(sc, Dialogs.class);
            } catch (Exception e) {
                ExceptionHandler.handle(e);
            }
            // Reports a missing BI content dialog; the BI radio button is then disabled in add
            // mode.
            if (allDialogsWebBiAnalysis == null || allDialogsWebBiAnalysis.isEmpty()) {
                JOptionPane.showMessageDialog(this, "WebBIContent " + res.getString("msgNoBiDialogFound"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
            }
        }

        lblMenuGroup = new JLabel(res.getString("lblMenuGroup"));
        lblMenuGroup.setPreferredSize(ABSGridBagPanel.SHORT_4_FIELD);
        txtMenuGroup = new JABSRedisplayField();
        txtMenuGroup.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
        txtMenuGroup.setEnabled(false);
        lblMenuGroup.setLabelFor(txtMenuGroup);

        lblDialogType = new JLabel(res.getString("lblAdd"));
        // The group model reads its labels from res, so the bundle must already be loaded.
        rbDialogType = (new DialogTypeRBBtnGroup()).createABSRBBtnGroup();

        lblDialogs = new JLabel(res.getString("lblDialogs"));
        cmbDialogs = WebDialogComboBox.createComboBox(getDialogInfo());
        cmbDialogs.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
        cmbDialogs.setNotNull(true);
        // Picking a dialog fills in a default description.
        cmbDialogs.addActionListener(new DialogChangeListener());
        lblDialogs.setLabelFor(cmbDialogs);

        rbDialogType.addPropertyChangeListener(new DialogTypeChangeListener());

        lblDialog = new JLabel(res.getString("lblDialog"));
        txtDialog = new JABSRedisplayField();
        txtDialog.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
        txtDialog.setEnabled(false);
        lblDialog.setLabelFor(txtDialog);

        lblDescription = new JLabel(res.getString("lblDescription"));
        txtDescription = new JABSDescriptionField();
        txtDescription.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
        // The description length of 40 matches the length set on the foreign descriptions grid.
        txtDescription.setNoOfChars(40);
        txtDescription.setNotNull(true);
        lblDescription.setLabelFor(txtDescription);
        cbActive = new JABSCheckBox(res.getString("lblActive"));

        webUsersTable = new WebUserPerWebDialogTable(this);
        webUsersTable.setPreferredSize(new Dimension(300, 200));

        webMenuDialogInvFrequencyTable = new WebMenuDialogInvFrequencyTable(getDialogInfo(), this);
        // Edits in the frequency table or the descriptions grid mark the form as changed.
        webMenuDialogInvFrequencyTable.addPropertyChangeListener(evt -> {
            setSomethingChanged(true);
        });

        descriptionsGrid = new JABSDescriptionsGrid(getDialogInfo());
        descriptionsGrid.setDescriptionLength(40);
        descriptionsGrid.addPropertyChangeListener(evt -> {
            setSomethingChanged(true);
        });

        lblDescription2 = new JLabel(res.getString("lblDescription"));
        txtDescription2 = new JABSDescriptionField();
        txtDescription2.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
        txtDescription2.setNoOfChars(40);
        txtDescription2.setNotNull(true);
        lblDescription2.setLabelFor(txtDescription2);
        cbActive2 = new JABSCheckBox();
        cbActive2.setText(res.getString("lblActive"));

        /** ****************************BI ANALYSIS SETTINGS* 0 */
        if (hasWebPortalBiModule) {

            // first panel
            lblBiAnalysis = new JLabel(res.getString("lblBiAnalysis"));
            lblBiAnalysisSystemSetting = new JLabel(sBIRootPath);
            txtBiAnalysis = new JABSStringTextField();
            txtBiAnalysis.setNoOfChars(80);
            txtBiAnalysis.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
            txtBiAnalysis.setNotNull(true);
            lblBiAnalysis.setLabelFor(txtBiAnalysis);

            // second panel
            lblBiAnalysis2 = new JLabel(res.getString("lblBiAnalysis"));
            lblBiAnalysisSystemSetting2 = new JLabel(sBIRootPath);
            txtBiAnalysis2 = new JABSStringTextField();
            txtBiAnalysis2.setNoOfChars(80);
            txtBiAnalysis2.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
            txtBiAnalysis2.setNotNull(true);
            lblBiAnalysis2.setLabelFor(txtBiAnalysis2);

            lblBIFilter = new JLabel(res.getString("lblBIFilter"));
            cmbBIFilter = new WebMenuDialogTableModel.BIFilterBtnGroup().createComboBox(getDialogInfo());
            cmbBIFilter.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);

            lblBIShow = new JLabel(res.getString("lblBIShow"));
            cmbWebPortalContent = new WebMenuDialogTableModel.WebPortalContentBtnGroup().createComboBox(getDialogInfo());
            cmbWebPortalContent.setPreferredSize(ABSGridBagPanel.LONG_7_FIELD);

            cbIncludeResidentialCustomers = new JABSCheckBox(res.getString("cbIncludeResidentialCustomers"));
            cbIncludeGarmentCustomers = new JABSCheckBox(res.getString("cbIncludeGarmentCustomers"));

            // BI Export settings
            cbPrintExport = new JABSCheckBox(res.getString("cbPrintExport"));
            cbBIShowPrompt = new JABSCheckBox(res.getString("cbBIShowPrompt"));

        }
        /**
         * ****************************END BI ANALYSIS SETTINGS* 0
         */
    }

    /**
     * Builds the layout: a grid form on top and the tab pane below.
     */
    protected void jbInit() {
        initialize();

        // FIRST PANEL
        ABSGridBagPanel gridBagPanel = new ABSGridBagPanel(getDialogInfo());

        // Grid row counter; the row after the menu group is saved so modify-mode rows can start at
        // the same place.
        int idx = 1;
        gridBagPanel.addComponent(lblMenuGroup, idx, 1);
        gridBagPanel.addFilledComponent(txtMenuGroup, idx++, 2, 4, 1, 2);

        // Add mode  
        int savIdx = idx;
        // The type label shares its row with the first radio button; each button then takes its
        // own row.
        gridBagPanel.addComponent(lblDialogType, idx, 1);
        gridBagPanel.addComponent(rbDialogType.getRBButton(DLG_TYPE_DATA_ENTRY), idx++, 2, 4, 1);
        gridBagPanel.addComponent(rbDialogType.getRBButton(DLG_TYPE_REPORT), idx++, 2, 4, 1);
        if (hasWebPortalBiModule) {
            gridBagPanel.addComponent(rbDialogType.getRBButton(DLG_TYPE_BI_ANALYSIS), idx++, 2, 4, 1);
        }

        gridBagPanel.addComponent(lblDialogs, idx, 1);
        gridBagPanel.addFilledComponent(cmbDialogs, idx++, 2, 4, 1, 2);

        // BI widgets are laid out once, in the add-mode rows; modify mode reuses the same
        // components at those positions.
        if (hasWebPortalBiModule) {
            gridBagPanel.addComponent(lblBiAnalysisSystemSetting, idx++, 2);

            gridBagPanel.addComponent(lblBiAnalysis, idx, 1);
            gridBagPanel.addFilledComponent(txtBiAnalysis, idx++, 2, 4, 1, 2);

            // The label sits in column 2 and its combo in column 3 of the same row.
            gridBagPanel.addFilledComponent(lblBIFilter, idx, 2, 1, 1, 2);
            gridBagPanel.addFilledComponent(cmbBIFilter, idx++, 3, 3, 1, 2);

            gridBagPanel.addFilledComponent(lblBIShow, idx, 2, 1, 1, 2);
            gridBagPanel.addFilledComponent(cmbWebPortalContent, idx++, 3, 3, 1, 2);

            gridBagPanel.addFilledComponent(cbIncludeResidentialCustomers, idx++, 2, 4, 1, 2);
            gridBagPanel.addFilledComponent(cbIncludeGarmentCustomers, idx++, 2, 4, 1, 2);
            // BI Export settings
            gridBagPanel.addComponent(cbPrintExport, idx++, 2);
            gridBagPanel.addComponent(cbBIShowPrompt, idx++, 2);
        }

        gridBagPanel.addComponent(lblDescription, idx, 1);
        gridBagPanel.addFilledComponent(txtDescription, idx++, 2, 4, 1, 2);
        // The active box goes on the last row without advancing idx, since no add-mode row
        // follows.
        gridBagPanel.addComponent(cbActive, idx, 2);

        // Modify mode
        idx = savIdx; 
        gridBagPanel.addComponent(lblDialog, idx, 1);
        gridBagPanel.addFilledComponent(txtDialog, idx++, 2, 4, 1, 2);
       
        if (hasWebPortalBiModule) {
            gridBagPanel.addComponent(lblBiAnalysisSystemSetting2, idx++, 2);

            gridBagPanel.addComponent(lblBiAnalysis2, idx, 1);
            gridBagPanel.addFilledComponent(txtBiAnalysis2, idx++, 2, 4, 1, 2);
        }
        
        gridBagPanel.addComponent(lblDescription2, idx, 1);
        gridBagPanel.addFilledComponent(txtDescription2, idx++, 2, 4, 1, 2);
        gridBagPanel.addComponent(cbActive2, idx, 2);

        // create TOP panel (first) and mount all
        this.setLayout(new BorderLayout());
        JPanel panel1 = new JPanel(new BorderLayout());
        panel1.add(gridBagPanel, BorderLayout.CENTER);

        // SECOND Panel - TAB panel
        panel2 = new JTabbedPane();

        // Fixed form at the top, tab pane filling the rest of the panel.
        this.add(panel1, BorderLayout.NORTH);
        this.add(panel2, BorderLayout.CENTER);
    }

    /**
     * Shows the correct components for view/update/add mode
     *
     * @param addMode boolean
     */
    private void showComponents(boolean addMode) {

        // Each add-mode field is shown only in add mode and each modify-mode field only otherwise;
        // the required flags follow the same split.
        lblDialogType.setVisible(addMode);
        rbDialogType.getRBButton(DLG_TYPE_DATA_ENTRY).setVisible(addMode);
        rbDialogType.getRBButton(DLG_TYPE_REPORT).setVisible(addMode);
        if (hasWebPortalBiModule) {
            rbDialogType.getRBButton(DLG_TYPE_BI_ANALYSIS).setVisible(addMode);
        }
        enableDisableDialogCombo(addMode);
        lblDescription.setVisible(addMode);
        txtDescription.setVisible(addMode);
        txtDescription.setNotNull(addMode);
        cbActive.setVisible(addMode);
        lblDescription2.setVisible(!addMode);
        txtDescription2.setVisible(!addMode);
        txtDescription2.setNotNull(!addMode);
        cbActive2.setVisible(!addMode);

    }

    /**
     * Repacks the enclosing frame so it fits components shown or hidden after mode or type
     * changes; does nothing without a frame.
     */
    protected void resizeParentFrame() {
        if (getParentFrame() != null) {
            getParentFrame().pack();
        }
    }    

    /** 
     * Private class to manage Dialog Type radio button
     *
     */
    private class DialogTypeRBBtnGroup extends ABSRBBtnGroupModel {

        /**
         * Option order is data entry, report, BI analysis; the stored values are the DLG_TYPE
         * constants, which the class passes to getRBButton and setSelectedValue.
         */
        DialogTypeRBBtnGroup() {

            optionValues = new int[3]; 
            optionText = new String[3]; 

            optionValues[0] = DLG_TYPE_DATA_ENTRY;
            optionText[0] = res.getString("typeDataEntryScreen");

            optionValues[1] = DLG_TYPE_REPORT;
            optionText[1] = res.getString("typeReport");

            optionValues[2] = DLG_TYPE_BI_ANALYSIS;
            optionText[2] = res.getString("typeBiAnalysis"); 
        }
    }

    /**
     * Manages Change Dialog Type radio button
     */
    private class DialogTypeChangeListener implements PropertyChangeListener {

        /**
         * Reacts only to events raised by the dialog type group; the tab is shown or removed
         * before the combo list is swapped.
         */
        public void propertyChange(PropertyChangeEvent evt) {
            if (evt.getSource() == rbDialogType) {
                // possibly it is shown or hided the TAB for Bi Analysis
                setVisibilityForTabWebMenuInvoiceFrequency(rbDialogType.getSelectedValue());

                switch (rbDialogType.getSelectedValue()) {
                    case DLG_TYPE_DATA_ENTRY:
                        enableDisableDialogCombo(getMode() == 1);
                        cmbDialogs.refreshDataModel(allDialogsWebDataEntry);
                        break;
                    case DLG_TYPE_REPORT:
                        enableDisableDialogCombo(getMode() == 1);
                        cmbDialogs.refreshDataModel(allDialogsWebReport);
                        break;
                    // For BI the combo is hidden, so its first entry is selected automatically and
                    // becomes the saved dialog.
                    case DLG_TYPE_BI_ANALYSIS: 
                        enableDisableDialogCombo(getMode() == 1);
                        cmbDialogs.refreshDataModel(allDialogsWebBiAnalysis);
                        if (cmbDialogs.getModel().getSize() > 0) {
                            cmbDialogs.setSelectedIndex(0);
                        }
                        break;
                    default:
                        break;
                }

                // Fields are cleared only when the type really changes; oldRbValue starts at -1,
                // so the first event always clears. This runs after the list swap, so any text the
                // combo listener put into the description during it is cleared as well.
                if (oldRbValue != rbDialogType.getSelectedValue()) {
                    if (hasWebPortalBiModule) {
                        txtBiAnalysis.clearField();
                    }
                    txtDescription.clearField();
                    txtDescription2.clearField();
                    resizeParentFrame();
                    oldRbValue = rbDialogType.getSelectedValue();
                }
            }
        }
    }

    /**
     * Case-insensitive title match over all tabs; used to avoid inserting the frequency tab twice
     * and to check it exists before removal.
     */
    protected boolean existsTabTitle(String title) {
        for (int i = 0; i < panel2.getTabCount(); i++) {
            if (panel2.getTitleAt(i).equalsIgnoreCase(title)) {
                return true;
            }
        }
        return false;
    }

    /** Manages the Visibility and the NotNull for Bi Analysis Combo
     *
     * @param addMode 
     */
    private void enableDisableDialogCombo(boolean addMode) {

        boolean biAnalysis = (rbDialogType.getSelectedValue() == DLG_TYPE_BI_ANALYSIS);

        // In add mode the combo is shown and required only for the data entry and report types; BI
        // uses the analysis text field instead.
        lblDialogs.setVisible(addMode && !biAnalysis);
        cmbDialogs.setVisible(addMode && !biAnalysis);
        cmbDialogs.setNotNull(addMode && !biAnalysis);

        if (hasWebPortalBiModule) {

            lblBiAnalysis.setVisible(addMode && biAnalysis);
            lblBiAnalysisSystemSetting.setVisible(addMode && biAnalysis);
            txtBiAnalysis.setVisible(addMode && biAnalysis);
            txtBiAnalysis.setNotNull(addMode && biAnalysis);

        }

        if (!addMode) { // MODIFY

            WebMenuDialog webMenuDialog = (WebMenuDialog) getObject();

            // An entry counts as non-BI only when it has a dialog whose code is not WebBIContent;
            // with no object or no dialog the BI fields are shown.
            boolean notBiDialog = (webMenuDialog != null && 
                    webMenuDialog.getDialog() != null && 
                    !"WebBIContent".equals(webMenuDialog.getDialog().getCode())); 

            lblDialog.setVisible(notBiDialog);
            txtDialog.setVisible(notBiDialog);

            if (hasWebPortalBiModule) {
                
                lblBiAnalysis2.setVisible(!notBiDialog);
                lblBiAnalysisSystemSetting2.setVisible(!notBiDialog);
                txtBiAnalysis2.setVisible(!notBiDialog);
                txtBiAnalysis2.setNotNull(!notBiDialog);

                // In modify mode the BI options are shown for BI entries and their selections
                // reloaded from the object.
                cmbWebPortalContent.setVisible(!notBiDialog);
                cmbWebPortalContent.setSelectedOption(webMenuDialog.getBiWebPortalContent());

                cmbBIFilter.setVisible(!notBiDialog);
                cmbBIFilter.setSelectedOption(webMenuDialog.getBiFilter());

                cbIncludeGarmentCustomers.setVisible(!notBiDialog);
                cbIncludeResidentialCustomers.setVisible(!notBiDialog);

                lblBIFilter.setVisible(!notBiDialog);
                lblBIShow.setVisible(!notBiDialog);

                // BI Export settings
                cbPrintExport.setVisible(!notBiDialog);
                cbBIShowPrompt.setVisible(!notBiDialog);
            }

        } else { // ADD        
            // Here addMode is true, so each modify-mode field is hidden, e.g. setVisible(!true)
            // hides txtDialog.
            lblDialog.setVisible(!addMode);
            txtDialog.setVisible(!addMode);

            if (hasWebPortalBiModule) {
                lblBiAnalysis2.setVisible(!addMode);
                lblBiAnalysisSystemSetting2.setVisible(!addMode);
                txtBiAnalysis2.setVisible(!addMode);
                txtBiAnalysis2.setNotNull(!addMode);
                // In add mode the extra BI options appear only while the BI type is selected.
                cmbWebPortalContent.setVisible(biAnalysis);
                cmbBIFilter.setVisible(biAnalysis);
                cbIncludeResidentialCustomers.setVisible(biAnalysis);
                cbIncludeGarmentCustomers.setVisible(biAnalysis);
                lblBIFilter.setVisible(biAnalysis);
                lblBIShow.setVisible(biAnalysis);
                // BI Export settings
                cbPrintExport.setVisible(biAnalysis);
                cbBIShowPrompt.setVisible(biAnalysis);
            }
        }
    }

    /**
     * Show or hide the TAB Bi Analysis Invoice Frequencies
     *
     * @param dialogType the selected dialog type
     */
    public void setVisibilityForTabWebMenuInvoiceFrequency(int dialogType) {
        // Selecting BI inserts the frequency tab at index 0 with an empty list and brings it to
        // the front, once only.
        if (dialogType == DLG_TYPE_BI_ANALYSIS) {
            if (!existsTabTitle(res.getString("titleBIInvoiceFrequencies"))) {
                panel2.insertTab(res.getString("titleBIInvoiceFrequencies"), null, webMenuDialogInvFrequencyTable, null, TAB_INDEX_WEB_MENU_INV_FREQUENCY);
                webMenuDialogInvFrequencyTable.populate(new ArrayList<>());
                panel2.setSelectedIndex(TAB_INDEX_WEB_MENU_INV_FREQUENCY);
            }

        } else if (dialogType == DLG_TYPE_DATA_ENTRY || dialogType == DLG_TYPE_REPORT) {
            // Clean bi content from Reports and Data Entry 
            if (existsTabTitle(res.getString("titleBIInvoiceFrequencies"))) {
                webMenuDialogInvFrequencyTable.clearTable();
                panel2.remove(TAB_INDEX_WEB_MENU_INV_FREQUENCY);
            }
        }
    }

    /**
     * Three-option group with labels from the bundle; it loads its own bundle because a static
     * nested class cannot reach the enclosing instance's res.
     */
    public static class ActionAddRBBtnGroup extends ABSRBBtnGroupModel {

        private ABSResourceBundle res = ABSResourceBundle.getBundle("WebMenuDialogDlg_Res");

        ActionAddRBBtnGroup() {
            configureABSRBBtnGroup(new String[]{
                res.getString("action1"),
                res.getString("action2"),
                res.getString("action3")
            });
        }
    }

    /**
     * Same as ActionAddRBBtnGroup, with the modify-action labels.
     */
    public static class ActionModifyRBBtnGroup extends ABSRBBtnGroupModel {

        private ABSResourceBundle res = ABSResourceBundle.getBundle("WebMenuDialogDlg_Res");

        ActionModifyRBBtnGroup() {
            configureABSRBBtnGroup(new String[]{
                res.getString("action4"),
                res.getString("action5"),
                res.getString("action6")
            });
        }
    }

    private class DialogChangeListener implements ActionListener {

        /**
         * Skips when nothing is selected. Report dialogs get the dlgReport label, a space and the
         * dialog description; other types get the bare description.
         */
        public void actionPerformed(ActionEvent evt) {
            if (cmbDialogs.getSelectedItem() != null) {
                if (rbDialogType.getSelectedValue() == DLG_TYPE_REPORT) {
                    txtDescription.setText(res.getString("dlgReport") + " " + ((Dialogs) cmbDialogs.getSelectedItem()).getDescription());
                } else {
                    txtDescription.setText(((Dialogs) cmbDialogs.getSelectedItem()).getDescription());
                }
            }
        }
    }
}
