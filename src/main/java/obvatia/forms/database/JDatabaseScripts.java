/*
 * Edits one database script record: its code, active flag, usage, description, script text and
 * remark, and, when the invoice-script module is present, output file settings and a customer
 * table. jbInit loads the resource bundle and calls initialize to build every widget, then lays
 * them into a grid with a tabbed pane whose tabs depend on the module check. mapObjectToScreen
 * fills the widgets from a DatabaseScript and mapScreenToObject copies them back. validateObject
 * normalizes the script text before saving, and load, store and create delegate to the application
 * server's generic persistence calls. The hasINVOICESCRIPT flag is set once in jbInit and read by
 * both layout and mapping, so the invoice tab index stays consistent between them.
 */
package obvatia.forms.database;

import obvatia.bl.ABSModules;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.database.DatabaseScript;
import obvatia.exceptions.ServerArchipelException;
import obvatia.models.database.DatabaseScriptsTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSFileChooserButton;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSRBBtnGroup;
import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSStringTextField;
import obvatia.swing.JABSTextArea;
import obvatia.swing.JDataEntryDialog;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class JDatabaseScripts extends JABSPresentationObject {

    /**
     * Loaded at the start of jbInit; initialize reads it for every label, so it must be set before
     * initialize runs.
     */
    private transient ABSResourceBundle res;
    private JLabel lblCode;
    private JABSStringTextField txtCode;
    private JABSCheckBox cbActive;
    private JLabel lblUsage;
    private JABSRedisplayField txtUsage;
    private JABSCheckBox cbLogExecution;
    private JLabel lblDescription;
    private JABSStringTextField txtDescription;
    private JTabbedPane tabbedPane;
    private JABSFaddingLabel lblMessage;
    private JABSTextArea txtScript;
    private JABSTextArea txtRemark;
    private DatabaseScriptExecutionTable databaseScriptExecutionTable;
    /**
     * Decides whether the invoice settings tab exists; mapObjectToScreen addresses that tab as
     * index 2, which only holds when this is true.
     */
    private boolean hasINVOICESCRIPT;
    private JLabel lblFileNamePrefix;
    protected JABSStringTextField txtFileNamePrefix;
    private JLabel lblExtension;
    private JLabel lblLocation;
    protected JABSStringTextField txtFileNameExtension;
    protected JABSStringTextField txtSpecificLocation;
    private ABSFileChooserButton btnChooseFileLocation;
    ABSRBBtnGroup rbStoreLocation;
    DatabaseScriptCustomerTable databaseScriptCustomerTable;

    public JDatabaseScripts(final DTODialogInfo dialogInfo) {
        // Delegates with no parent data entry form.
        this(dialogInfo, null);
    }

    public JDatabaseScripts(final DTODialogInfo dialogInfo, final DataEntryFormIC dataEntryFormIC) {
        super(dialogInfo, dataEntryFormIC);
        // Starts from an empty DatabaseScript so the form always has a current object of the right
        // type.
        setCurrentObject(new DatabaseScript());
    }

    @Override
    protected void jbInit() {
        res = ABSResourceBundle.getBundle("DatabaseScripts_Res");
        final Dimension dimension = new Dimension(500, 120);
        // Counts tabs as they are added so each label lands on its own tab: with the module, tabs
        // are 0 script, 1 history, 2 invoice, 3 remark; without it, remark is 2.
        int tabIdx = 0;

        // Must run after res is loaded and before any addComponent call, since it creates all the
        // components placed below.
        initialize();

        // Asked once per layout; later module changes are not picked up until the form is rebuilt.
        hasINVOICESCRIPT = ProxyAppServer.getInstance().hasModule(ABSModules.INVOICESCRIPT);

        ABSGridBagPanel gridBagPanel = new ABSGridBagPanel(getDialogInfo());
        int idx = 1;
        gridBagPanel.addComponent(lblCode, idx, 1, 1, 1);
        gridBagPanel.addComponent(txtCode, idx, 2, 1, 1);
        gridBagPanel.addComponent(cbActive, idx, 3, 1, 1);
        idx++;
        gridBagPanel.addComponent(lblUsage, idx, 1, 1, 1);
        gridBagPanel.addComponent(txtUsage, idx, 2, 3, 1);
        gridBagPanel.addComponent(cbLogExecution, idx, 3, 1, 1);
        idx++;
        gridBagPanel.addComponent(lblDescription, idx, 1, 1, 1);
        gridBagPanel.addComponent(txtDescription, idx, 2, 2, 1);
        idx++;
        tabbedPane = new JTabbedPane();
        ABSGridBagPanel panelMessage = new ABSGridBagPanel(getDialogInfo());
        int panelIdx = 1;
        panelMessage.addFilledComponent(lblMessage, panelIdx, 1, 3, 1, GridBagConstraints.HORIZONTAL);
        JScrollPane scrollPanelScript = new JScrollPane(txtScript);
        scrollPanelScript.setPreferredSize(dimension);
        panelMessage.addFilledComponent(scrollPanelScript, ++panelIdx, 1, 3, 6, GridBagConstraints.BOTH);
        // Tabs are added with no title and then given a JLabel tab component; mapObjectToScreen
        // enables or disables these labels rather than the tabs themselves.
        tabbedPane.addTab(null, panelMessage);
        tabbedPane.setTabComponentAt(tabIdx++, new JLabel(res.getString("titleTabScript")));

        ABSGridBagPanel panelScriptExecution = new ABSGridBagPanel(getDialogInfo());
        panelScriptExecution.addFilledComponent(databaseScriptExecutionTable, 1, 1, 3, 6, GridBagConstraints.BOTH);
        tabbedPane.addTab(null, panelScriptExecution);
        tabbedPane.setTabComponentAt(tabIdx++, new JLabel(res.getString("titleTabExecutionHistory")));

        if (hasINVOICESCRIPT) {
            // Prefix and extension become required only when the invoice tab is shown.
            txtFileNamePrefix.setNotNull(true);
            txtFileNameExtension.setNotNull(true);
            ABSGridBagPanel panelInvoiceScriptSettings = createPanelInvoiceScriptSettings();
            tabbedPane.addTab(null, panelInvoiceScriptSettings);
            tabbedPane.setTabComponentAt(tabIdx++, new JLabel(res.getString("titleTabInvoiceScriptSettings")));
        }

        ABSGridBagPanel panelRemark = createPanelRemark(dimension);
        tabbedPane.addTab(null, panelRemark);
        tabbedPane.setTabComponentAt(tabIdx, new JLabel(res.getString("titleTabRemark")));

        // idx is 4 here, so the tabbed pane sits below the three header rows and spans four
        // columns.
        gridBagPanel.addFilledComponent(tabbedPane, idx, 1, 4, 6, GridBagConstraints.BOTH);

        setLayout(new BorderLayout());
        add(gridBagPanel, BorderLayout.WEST);
    }

    /**
     * Row 1 holds prefix and extension, row 2 the location label and first radio button, row 3 the
     * second radio button with the path field and chooser button, row 4 the customer table; all
     * components come from initialize.
     */
    private ABSGridBagPanel createPanelInvoiceScriptSettings() {
        final ABSGridBagPanel panelInvoiceScriptSettings = new ABSGridBagPanel(getDialogInfo());
        panelInvoiceScriptSettings.addComponent(lblFileNamePrefix, 1, 1);
        panelInvoiceScriptSettings.addComponent(txtFileNamePrefix, 1, 2);
        panelInvoiceScriptSettings.addComponent(lblExtension, 1, 3);
        panelInvoiceScriptSettings.addComponent(txtFileNameExtension, 1, 4);
        panelInvoiceScriptSettings.addComponent(lblLocation, 2, 1);
        panelInvoiceScriptSettings.addComponent(rbStoreLocation.getRBButton(0), 2, 2);
        panelInvoiceScriptSettings.addComponent(rbStoreLocation.getRBButton(1), 3, 2);
        panelInvoiceScriptSettings.addFilledComponent(txtSpecificLocation, 3, 3, 2, 1, GridBagConstraints.HORIZONTAL);
        panelInvoiceScriptSettings.addComponent(btnChooseFileLocation, 3, 5);
        panelInvoiceScriptSettings.addFilledComponent(databaseScriptCustomerTable, 4, 1, 5, 5, GridBagConstraints.BOTH);
        return panelInvoiceScriptSettings;
    }

    /**
     * The label repeats the tab title above a scrolled remark area sized like the script area.
     */
    private ABSGridBagPanel createPanelRemark(final Dimension dimension) {
        final JABSFaddingLabel lblRemark = new JABSFaddingLabel();
        lblRemark.setText(res.getString("titleTabRemark"));
        ABSGridBagPanel panelRemark = new ABSGridBagPanel(getDialogInfo());
        JScrollPane scrollPanelRemark = new JScrollPane(txtRemark);
        scrollPanelRemark.setPreferredSize(dimension);

        panelRemark.addFilledComponent(lblRemark, 1, 1, 3, 1, GridBagConstraints.HORIZONTAL);
        panelRemark.addFilledComponent(scrollPanelRemark, 2, 1, 3, 6, GridBagConstraints.BOTH);
        return panelRemark;
    }

    /**
     * Creates the invoice widgets even when the module is absent, so mapScreenToObject can always
     * read them.
     */
    protected void initialize() {
        lblCode = new JLabel();
        lblCode.setText(res.getString("lblCode_Text"));
        txtCode = new JABSStringTextField();
        txtCode.setNotNull(true);
        // Code is required, at most 6 characters and forced to uppercase.
        txtCode.setNoOfChars(6);
        txtCode.setUppercase(true);
        txtCode.setPreferredSize(ABSGridBagPanel.MEDIUM_2_FIELD);
        cbActive = new JABSCheckBox();
        cbActive.setText(res.getString("cbActive"));
        lblUsage = new JLabel();
        lblUsage.setText(res.getString("lblUsage_Text"));
        txtUsage = new JABSRedisplayField();
        txtUsage.setPreferredSize(ABSGridBagPanel.MEDIUM_2_FIELD);
        cbLogExecution = new JABSCheckBox();
        cbLogExecution.setText(res.getString("cbLog_Execution"));
        lblDescription = new JLabel();
        lblDescription.setText(res.getString("lblDescription_Text"));
        txtDescription = new JABSStringTextField();
        txtDescription.setPreferredSize(new Dimension(750, 19));
        txtDescription.setNoOfChars(200);

        txtScript = new JABSTextArea();
        // Script and remark each accept up to 100000 characters.
        txtScript.setNoOfChars(100000);
        txtRemark = new JABSTextArea();
        txtRemark.setNoOfChars(100000);
        lblMessage = new JABSFaddingLabel();
        lblMessage.setText(res.getString("lblScript_Text"));

        // The execution history table is given this form as its owner; mapObjectToScreen later
        // gives it the current script.
        databaseScriptExecutionTable = new DatabaseScriptExecutionTable(this);

        lblFileNamePrefix = new JLabel();
        lblFileNamePrefix.setText(res.getString("lblFileNamePrefix"));
        txtFileNamePrefix = new JABSStringTextField();
        txtFileNamePrefix.setNoOfChars(20);
        txtFileNamePrefix.setUppercase(true);
        txtFileNamePrefix.setPreferredSize(ABSGridBagPanel.MEDIUM_2_FIELD);
        lblExtension = new JLabel();
        lblExtension.setText(res.getString("lblExtension"));
        txtFileNameExtension = new JABSStringTextField();
        txtFileNameExtension.setNoOfChars(3);
        txtFileNameExtension.setUppercase(true);
        txtFileNameExtension.setPreferredSize(ABSGridBagPanel.TINY_FIELD);

        lblLocation = new JLabel();
        lblLocation.setText(res.getString("lblLocation"));
        // The radio group comes from the inner model class; its listener enables the directory
        // chooser only for the second option.
        rbStoreLocation = new StoreLocationRBBtnGroup().createABSRBBtnGroup();
        rbStoreLocation.addPropertyChangeListener(new StoreLocationChangeListener());
        txtSpecificLocation = new JABSStringTextField();
        txtSpecificLocation.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        btnChooseFileLocation = new ABSFileChooserButton();
        // A chosen path is written into txtSpecificLocation; the chooser opens at the user's home
        // directory and accepts directories only.
        btnChooseFileLocation.setSyncronizeTextField(txtSpecificLocation);
        btnChooseFileLocation.setStartedLocation(System.getProperty("user.home"));
        btnChooseFileLocation.setPreferredSize(new Dimension(20, 20));
        btnChooseFileLocation.setRetrievePath(true);
        btnChooseFileLocation.setNoFilter();
        btnChooseFileLocation.setSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        databaseScriptCustomerTable = new DatabaseScriptCustomerTable(this);

    }

    @Override
    protected void mapObjectToScreen(final PersistentObject po) {
        // A null object leaves every widget as it was.
        if (po == null) {
            return;
        }
        final DatabaseScript databaseScript = (DatabaseScript) po;
        txtCode.setText(databaseScript.getCode());
        cbActive.setSelected(databaseScript.isActive());

        final ABSRBBtnGroupModel usageModel = DatabaseScriptsTableModel.createUsageModel();
        // In modes 1 and 6 usage is read from the parent dialog's table panel, and cbLogExecution
        // keeps whatever state it already had.
        if ((getMode() == 1) || (getMode() == 6)) {
            // a new script takes its usage from the table it is created in
            txtUsage.setText(DatabaseScriptsTableModel.createUsageModel().getOptionText(((DatabaseScriptsTable) ((JDataEntryDialog) getParentDataEntryForm()).getTablePanel()).getUsage()));

            if (hasINVOICESCRIPT) {
                // Tab index 2 is the invoice tab only when the module is present; its label is
                // enabled only when usage equals 4.
                tabbedPane.getTabComponentAt(2).setEnabled((((DatabaseScriptsTable) ((JDataEntryDialog) getParentDataEntryForm()).getTablePanel()).getUsage() == 4));
            }

        } else {
            txtUsage.setText(usageModel.getOptionText(databaseScript.getUsage()));
            cbLogExecution.setSelected(databaseScript.isExecutionHistory());

            if (hasINVOICESCRIPT) {
                // Same rule as above, but using the usage stored on the object.
                tabbedPane.getTabComponentAt(2).setEnabled((databaseScript.getUsage() == 4));
            }

        }

        txtDescription.setText(databaseScript.getDescription());
        // A null script clears the area rather than showing the text "null".
        txtScript.setText(databaseScript.getScript() != null ? databaseScript.getScript().toString() : null);

        // Only at access level 0 and outside mode 3 is the enabled state changed: an already
        // executed script stays editable only if execution is allowed, e.g. executed and not
        // allowed gives a disabled area. In other cases the previous enabled state is kept.
        if ((getAccessLevel() == 0) && (getMode() != 3)) {
            txtScript.setEnabled(!databaseScript.isAlreadyExecuted() || databaseScript.isAllowExecution());
        }
        // The parent must be set before populate so the table loads that script's history; the
        // script text is passed after txtScript was filled.
        databaseScriptExecutionTable.setParentDatabaseScript(databaseScript);
        databaseScriptExecutionTable.populate();
        databaseScriptExecutionTable.setScript(txtScript.getText());

        if (tabbedPane.getTabComponentAt(1) != null) {
            // History tab is enabled when logging is on or when history rows already exist, so old
            // runs stay visible after logging is switched off.
            tabbedPane.getTabComponentAt(1).setEnabled(databaseScript.isExecutionHistory() || !databaseScriptExecutionTable.getTableModel().getDataArray().isEmpty());
        }

        // Without the module the invoice fields are not filled from the object.
        if (hasINVOICESCRIPT) {
            txtFileNameExtension.setText(databaseScript.getFileNameExtension());
            txtFileNamePrefix.setText(databaseScript.getFileNamePrefix());
            txtSpecificLocation.setText(databaseScript.getSpecificLocation());
            rbStoreLocation.setSelectedValue(databaseScript.getStoreLocation());

            databaseScriptCustomerTable.setParentDatabaseScript(databaseScript);
            databaseScriptCustomerTable.populate();
        }

        txtRemark.setText(databaseScript.getRemark());
    }

    @Override
    protected void mapScreenToObject(final PersistentObject po) {
        // Usage is always taken from the parent table panel, never from txtUsage, which only
        // displays it.
        final DatabaseScript selectedScript = (DatabaseScript) po;
        selectedScript.setCode(txtCode.getText());
        selectedScript.setActive(cbActive.isSelected());
        selectedScript.setDescription(txtDescription.getText());
        selectedScript.setExecutionHistory(cbLogExecution.isSelected());
        // Wrapped in a StringBuilder because the object's script is read back through toString in
        // mapObjectToScreen.
        selectedScript.setScript(new StringBuilder(txtScript.getText()));
        selectedScript.setUsage(((DatabaseScriptsTable) ((JDataEntryDialog) getParentDataEntryForm()).getTablePanel()).getUsage());
        // Invoice fields are written even when the module is absent, using whatever the hidden
        // widgets hold.
        selectedScript.setFileNameExtension(txtFileNameExtension.getText());
        selectedScript.setFileNamePrefix(txtFileNamePrefix.getText());
        selectedScript.setSpecificLocation(txtSpecificLocation.getText());
        selectedScript.setStoreLocation(rbStoreLocation.getSelectedValue());
        selectedScript.setRemark(txtRemark.getText());
    }

    @Override
    public PersistentObject load(final long oID) throws Exception {
        // Loads the script by object ID through the generic loader, typed as DatabaseScript.
        return ProxyAppServer.getInstance().getApplicationAccessMgr(getDialogInfo()).genericLoad(oID, DatabaseScript.class);
    }

    @Override
    public void store() throws Exception {
        // Sends the current object to the generic update call.
        ProxyAppServer.getInstance().getApplicationAccessMgr(getDialogInfo()).genericUpdate(getCurrentObject());
    }

    @Override
    public void create() throws Exception {
        final PersistentObject po = getCurrentObject();
        // The server assigns the new ID, which is stored back on the current object so later store
        // calls address the created record.
        po.setID(ProxyAppServer.getInstance().getApplicationAccessMgr(getDialogInfo()).genericCreate(po));
    }

    @Override
    protected boolean validateObject() {
        // An empty script is rejected with an error dialog before any normalization.
        if (!txtScript.isFilled()) {
            JOptionPane.showMessageDialog(this, res.getString("msgScriptEmpty"), res.getString("msgWarning"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        String checkedScript = "";
        try {
            // The normalized text is written back to the area, so the user sees and saves it; e.g.
            // "  SELECT 1 \n\n FROM X " becomes "SELECT 1\nFROM X".
            checkedScript = validateDatabaseScript(txtScript.getText());
            txtScript.setText(checkedScript);
        } catch (final Exception e) {
            ExceptionHandler.handleWithLogOnly(e, e.getMessage());
            // For a ServerArchipelException the original server message is appended on a new line
            // after the general text.
            JOptionPane.showMessageDialog(this, res.getString("msgCheckScript") + " " + e.getMessage() + (e instanceof ServerArchipelException ? '\n' + (((ServerArchipelException) e)).getOriginalMessage() : ""), res.getString("msgWarning"), JOptionPane.ERROR_MESSAGE);
            // Any failure also clears the Active box, so the script is not left marked active.
            cbActive.setSelected(false);
            return false;
        }

        return true;
    }

    /**
     * Two-option model whose labels come from the bundle; initialize turns it into the store
     * location radio group.
     */
    private class StoreLocationRBBtnGroup extends ABSRBBtnGroupModel {

        StoreLocationRBBtnGroup() {
            this.configureABSRBBtnGroup(false, new String[]{res.getString("rbLocation0"), res.getString("rbLocation1")});
        }
    }

    private class StoreLocationChangeListener implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // Selected value 1 is the second button, the one that enables the path chooser.
            final boolean specificLocation = ((rbStoreLocation.getSelectedValue() == 1));

            // Only events fired by the radio group itself change the chooser; switching back to
            // value 0 also clears the entered path.
            if (evt.getSource() == rbStoreLocation) {
                btnChooseFileLocation.setEnabled(specificLocation);
                if (rbStoreLocation.getSelectedValue() == 0) {
                    txtSpecificLocation.clearField();
                }
            }

        }

    }

    /**
     * Trims every line of the script and drops the empty ones.
     */
    public String validateDatabaseScript(final String script) throws IOException {
        // Built by concatenation with a separator only between kept lines, so the result has no
        // trailing newline and an empty or all-blank input returns "".
        String rez = "";
        BufferedReader br = new BufferedReader(new StringReader(script));
        boolean firstLine = true;
        String line;
        // readLine accepts \n, \r or \r\n endings, so the result always uses \n only.
        while ((line = br.readLine()) != null) {
            line = line.trim();
            if (!"".equals(line)) {
                // firstLine stays true until the first non-blank line is kept, so leading blank
                // lines never produce a leading newline.
                if (!firstLine) {
                    rez = rez.concat("\n").concat(line);
                } else {
                    rez = rez.concat(line);
                }
                firstLine = false;
            }
        }
        return rez;
    }

}
