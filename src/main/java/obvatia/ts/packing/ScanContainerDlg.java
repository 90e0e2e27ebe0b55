/*
 * Lets a packing operator scan a container's ID code and, on OK, links that container to the
 * packing note given to the constructor through the delivery manager on the application server.
 * The constructor builds the header label, the OK and Exit button row and the main grid, opens the
 * scanner ports, centres the dialog over the parent frame and shows it. The inner scan panel
 * handles each scan: getPO looks the container up on the server, validatePO checks it and enables
 * OK only when every check passes, and actionAfterScan fills in the container type and last
 * scanned-in date. OK, Exit and closing the window all set the pressed flag that callers read
 * through isBtnPressed.
 */
package obvatia.ts.packing;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.UniqueIdConfiguration;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.Container;
import obvatia.bl.delivery.PackingNote;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.JABSDialog;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.ABSScanSettings;
import obvatia.scan.ScanEvent;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSLabel;
import obvatia.swing.JABSRedisplayDate;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.button.JABSButton;
import obvatia.swing.button.JABSExitButton;
import obvatia.swing.button.JABSOKButton;
import obvatia.ts.IDCodeScanPanel;
import obvatia.ts.TSSettings;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.sql.Date;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class ScanContainerDlg extends JABSDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Scanner panel built in initializeMainPanel; its ports are opened there and closed in
     * actionDestroy, and its no-argument getPO supplies the scanned object that
     * processContainerScan sends.
     */
    private IDCodeScanPanel containerPanel;

    /**
     * Parent frame kept for centerDialog, which positions this dialog inside the parent's bounds.
     */
    private Frame parentframeTS;

    protected JABSFaddingLabel titleFaddingLabel;

    private ABSGridBagPanel mainPanel;

    protected JPanel southPanel;

    private JABSButton btnOK;

    private JABSRedisplayField txtContainerType;

    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSPacking_Res");

    private JABSRedisplayDate dfScannedIn;

    /**
     * Becomes true on OK, Exit or window closing; it is set to false in the constructor before the
     * dialog is shown.
     */
    private boolean btnPressed;

    /**
     * Packing note the scanned container is linked to; when null, OK sends nothing and validatePO
     * looks up the customer with ID -1.
     */
    private PackingNote pn;

    /**
     * Constructor
     */
    public ScanContainerDlg(DTODialogInfo dialogInfo, Frame f, PackingNote pn) {
        super(dialogInfo, f);
        this.parentframeTS = f;

        try {
            // A jbInit failure is reported but does not stop construction, so the dialog is still
            // packed, centred and shown.
            jbInit();
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        this.pack();
        centerDialog();
        this.pn = pn;

        btnPressed = false;

        // Showing the dialog is the last step, after the packing note and flag are set.
        setVisible(true);

    }

    /**
     * Centers the dialog on the parent frame
     */
    private void centerDialog() {
        // The dialog size is clamped to the parent size first, so an oversized dialog lands at the
        // parent's top-left corner instead of a negative offset; getSize returns a copy, so the
        // clamp changes only the arithmetic. Example: parent at (100, 50) sized 1000x800 with a
        // 400x300 dialog gives (100 + 300, 50 + 250) = (400, 300).
        Dimension screenSize = parentframeTS.getSize();
        Point p = parentframeTS.getLocation();
        Dimension frameSize = this.getSize();

        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        this.setLocation((int) p.getX() + (screenSize.width - frameSize.width)
                / 2, (int) p.getY() + (screenSize.height - frameSize.height) / 2);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        // The header label may not exist yet, so the title is copied into it only when it does.
        if (titleFaddingLabel != null) {
            titleFaddingLabel.setText(title);
        }
    }

    /**
     * Initialization
     */
    private void jbInit() {
        // Order matters: btnOK must exist before enableOkBtn runs, and mainPanel and southPanel
        // must exist before addPanels adds them; OK starts disabled until a scan validates.
        initializeHeaderPanel();
        initializeSouthPanel();
        initializeMainPanel();
        getContentPane().setLayout(new BorderLayout());
        addPanels();
        this.enableOkBtn(false);
    }

    /**
     * Destroy
     */
    public void actionDestroy() {
        // Closes the scanner ports opened in initializeMainPanel before disposing; containerPanel
        // is null if jbInit failed before creating it.
        if (containerPanel != null) {
            containerPanel.closeComports();
        }
        dispose();
    }

    /**
     * This method initializes header panel
     */
    private void initializeHeaderPanel() {
        titleFaddingLabel = new JABSFaddingLabel();
        titleFaddingLabel.setText(res.getString("titleClearLabel"));
        titleFaddingLabel.setFont(UIManager.getFont("ABSTitleLabel.font"));
    }

    /**
     * This method initializes main panel
     */
    private void initializeMainPanel() {

        JABSLabel lblContainerType = new JABSLabel();
        lblContainerType.setText(res.getString("lblContainerType"));
        lblContainerType.setPreferredSize(TSSettings.MAX_TEXT_FIELD_SIZE);
        lblContainerType.setFont(TSSettings.TEXT_FIELD_FONT);
        txtContainerType = new JABSRedisplayField();
        txtContainerType.setPreferredSize(ABSScanSettings.IDCODE_DIMENSION);
        txtContainerType.setName("txtContainerType");

        JABSLabel lblScannedIn = new JABSLabel();
        lblScannedIn.setText(res.getString("lblScannedIn"));
        lblScannedIn.setPreferredSize(TSSettings.MAX_TEXT_FIELD_SIZE);
        lblScannedIn.setFont(TSSettings.TEXT_FIELD_FONT);
        dfScannedIn = new JABSRedisplayDate(3);
        dfScannedIn.setDate(null);
        dfScannedIn.setPreferredSize(TSSettings.MAX_TEXT_FIELD_SIZE);
        dfScannedIn.setName("dfScannedIn");
        lblScannedIn.setLabelFor(dfScannedIn);

        // If the server call fails, the scan panel is built with a null configuration list.
        ArrayList<UniqueIdConfiguration> config = null;
        try {
            config = ProxyAppServer.getInstance()
                    .getConfigurationMgrHelper(null)
                    .getAllUniqueIdConfigurations(-1L, 3);
        } catch (ServerArchipelException e1) {
            config = null;
        }
        containerPanel = new ContainerIDCodeScanPanel(config);
        mainPanel = new ABSGridBagPanel(getDialogInfo());
        // Rows are used in order: ID code panel in row 1, container type in row 2, scanned-in date
        // in row 3 and message area in row 4.
        int rowIndex = 1;
        containerPanel.addIDCodePanel(mainPanel, rowIndex++, 1, 2, 1);

        mainPanel.addComponent(createPanel(lblContainerType, txtContainerType),
                rowIndex++, 1, 2, 1);
        mainPanel.addComponent(createPanel(lblScannedIn, dfScannedIn),
                rowIndex++, 1, 2, 1);

        containerPanel.addMessageAreaPanel(mainPanel, rowIndex, 1);
        // Ports are opened only after the whole grid exists, so scan results have the type field,
        // date field and message area to write into.
        containerPanel.openComports();
    }

    protected void enableOkBtn(boolean b) {
        btnOK.setEnabled(b);
    }

    /**
     * The label and field share a default FlowLayout panel pinned WEST of a BorderLayout, so the
     * pair keeps its preferred sizes and stays left-aligned instead of stretching across the row.
     */
    private JPanel createPanel(JABSLabel lbl, JComponent txt) {
        JPanel panel = new JPanel(new BorderLayout());
        JPanel p1 = new JPanel();
        p1.add(lbl);
        p1.add(txt);
        panel.add(p1, BorderLayout.WEST);
        return panel;
    }

    private void actionExit() {
        // Exit marks the dialog as answered without calling processContainerScan, so nothing is
        // sent to the server.
        btnPressed = true;
        actionDestroy();
    }

    protected void addPanels() {

        // The header goes NORTH only when it was created; the main grid fills CENTER and the
        // buttons sit SOUTH.
        if (titleFaddingLabel != null) {
            this.getContentPane().add(titleFaddingLabel, BorderLayout.NORTH);
        }
        this.getContentPane().add(mainPanel, BorderLayout.CENTER);
        this.getContentPane().add(southPanel, BorderLayout.SOUTH);
    }

    /**
     * Initialize south panel
     */
    protected void initializeSouthPanel() {
        // OK starts disabled through jbInit and is enabled only by validatePO after a container
        // passes every check.
        btnOK = new JABSOKButton(false);
        btnOK.setPreferredSize(ABSGridBagPanel.TOUCH_5_FIELD);
        btnOK.addActionListener((p) -> actionOK());
        btnOK.setFont(ABSScanSettings.BUTTON_FONT);

        final JABSExitButton btnExit = new JABSExitButton(false);
        btnExit.setPreferredSize(ABSGridBagPanel.TOUCH_5_FIELD);
        btnExit.addActionListener((p) -> actionExit());
        btnExit.setFont(ABSScanSettings.BUTTON_FONT);

        southPanel = new JPanel();
        southPanel.add(btnOK);
        southPanel.add(btnExit);
    }

    /**
     * Action on OK button
     */
    private void actionOK() {
        // The server update runs first and the dialog always closes afterwards, even when the
        // update failed and was reported.
        btnPressed = true;
        processContainerScan();
        actionExit();
    }

    private void processContainerScan() {
        // Without a scanned container or a packing note there is nothing to link, so the dialog
        // closes without a server call.
        if ((containerPanel.getPO() == null) || (pn == null)) {
            return;
        }
        try {
            // Sends the scanned container's ID with the packing note; errors go to the exception
            // handler and are not passed to the caller.
            ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).updateContainersForMultiReadPackingNotes(containerPanel.getPO().getID(), pn, null);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
        return;
    }

    public boolean isBtnPressed() {
        return btnPressed;
    }

    @Override
    protected void processWindowEvent(WindowEvent e) {
        // Closing the window counts as a button press, so callers using isBtnPressed cannot tell
        // it apart from Exit.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            btnPressed = true;
        }
        super.processWindowEvent(e);
    }

    /**
     * Inner scan panel that uses the outer dialog's resource bundle, fields, packing note and OK
     * button, and overrides the getPO, validatePO and actionAfterScan hooks.
     */
    public class ContainerIDCodeScanPanel extends IDCodeScanPanel {

        private static final long serialVersionUID = 1L;

        /**
         * Constructor
         */
        public ContainerIDCodeScanPanel(List<UniqueIdConfiguration> configurations) {
            super(configurations, true);
            // Restricts the ID code field's validation to container codes.
            idCodeField.setShouldValidateOnlyContainers();
        }

        @Override
        protected boolean validatePO(ScanEvent se, PersistentObject po) {
            // Each validation starts by disabling OK and clearing the type and date fields, so a
            // rejected scan leaves no stale container data and no enabled OK.
            enableOkBtn(false);
            reinit();
            // A null object means getPO found nothing or failed; the message includes the scanned
            // ID code.
            if (po == null) {
                setErrMsg(MessageFormat.format(ScanContainerDlg.this.res.getString("msgNoIDCode"),
                        new Object[]{se.getIDCode()}));
                return false;
            }
            Container container = (Container) po;
            // The container passes only when comparing its active date with today gives 0 or less
            // and comparing its inactive date with today gives more than 0; otherwise
            // msgContainerActive is shown.
            if ((ABSDateUtils.compareSQLDates(container.getDateActive(),
                    new Date(System.currentTimeMillis())) <= 0)
                    && (ABSDateUtils.compareSQLDates(container.getDateInactive(),
                            new Date(System.currentTimeMillis())) > 0)) {

                // Rejects a container owned by another business unit unless it is flagged as
                // usable by other units; a container with no owner unit passes.
                if (container.getOwnerBusinessUnit() != null
                        && container.getOwnerBusinessUnit().getID() != ABSSettings
                                .getCurrentBusinessUnit().getID()
                        && !container.isUsedByOtherBU()) {
                    setErrMsg(ScanContainerDlg.this.res.getString("msgContainerOtherBu"));
                    return false;

                }

                // The note's customer is loaded by ID, or with -1 when there is no note or
                // customer; on failure the error is only logged and pnCustomer stays null, which
                // makes isOtherCustomer return false so the customer check passes.
                Customer pnCustomer = null;
                try {
                    pnCustomer = (Customer) ProxyAppServer
                            .getInstance()
                            .getCustomerMgr(ScanContainerDlg.this.getDialogInfo())
                            .getCustomerInfo(
                                    pn != null && pn.getCustomer() != null ? pn
                                            .getCustomer().getID()
                                            : -1L);
                } catch (Exception e) {
                    ExceptionHandler.handleWithLogOnly(e, ""); //$NON-NLS-1$
                }

                if (container.getOwnerCustomer() != null) {
                    if (isOtherCustomer(pnCustomer, container)) {
                        setErrMsg(ScanContainerDlg.this.res.getString("msgContainerOtherCustomer"));
                        return false;
                    }
                }

                // packing status 1: container is on hold
                if (container.getPackingStatus() == 1) {
                    setErrMsg(ScanContainerDlg.this.res.getString("msgContainerOnHold"));
                    return false;
                }

                // All checks passed, so any earlier error is cleared and OK is allowed.
                setErrMsg(null);
                enableOkBtn(true);
                return true;
            } else {
                setErrMsg(ScanContainerDlg.this.res.getString("msgContainerActive"));
                return false;
            }
        }

        private void reinit() {
            txtContainerType.setText("");
            dfScannedIn.setDate(null);
        }

        /**
         * The customer's owned-container mode picks the ID the container owner must match: modes 0
         * and 1 use the customer's own ID, 2 its debtor's ID and 3 its master account's ID, and
         * any other mode never reports a mismatch. Example: mode 2 with debtor ID 500 accepts a
         * container owned by 500 and rejects one owned by 42.
         */
        private boolean isOtherCustomer(Customer pnCustomer, Container container) {
            if (pnCustomer == null) {
                return false;
            }
            boolean isOtherCustomer = false;
            switch (pnCustomer.getOwnedContainer()) {
                case 0:
                    if (container.getOwnerCustomer().getID() != pnCustomer
                            .getID()) {
                        isOtherCustomer = true;
                    }
                    break;
                case 1:
                    if (container.getOwnerCustomer().getID() != pnCustomer
                            .getID()) {
                        isOtherCustomer = true;
                    }
                    break;
                case 2:
                    if (container.getOwnerCustomer().getID() != pnCustomer
                            .getDebtor().getID()) {
                        isOtherCustomer = true;
                    }
                    break;
                case 3:
                    if (container.getOwnerCustomer().getID() != pnCustomer
                            .getMasterAccount().getID()) {
                        isOtherCustomer = true;
                    }
                    break;
            }
            return isOtherCustomer;
        }

        @Override
        protected PersistentObject getPO(ScanEvent se) {
            // Any lookup exception becomes null, which validatePO then rejects with the
            // msgNoIDCode message.
            try {
                return ProxyAppServer.getInstance()
                        .getDeliveryMgr(ScanContainerDlg.this.getDialogInfo())
                        .getContainer(se.getIDCode());
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void actionAfterScan(PersistentObject po2) {
            Container container = (Container) po2;
            if (container == null) {
                return;
            }
            // The description is read in the current language, with an empty string when there is
            // none, and shown next to the type code.
            if (container.getContainerType() != null) {
                String desc = (container.getContainerType()
                        .getDescription(ABSSettings.getCurrentLanguage()) != null) ? container
                        .getContainerType()
                        .getDescription(ABSSettings.getCurrentLanguage())
                        .toString() : "";
                txtContainerType.setText(container.getContainerType().getCode(),
                        desc);
            }

            // The date is set only when the container has one; otherwise the field keeps its
            // previous value.
            if(container.getLastInScanDate() != null){
                dfScannedIn.setDate(container.getLastInScanDate());
            }

        }
    }

}
