/*
 * Runs the clean-return scan screen for exchange carts. A scanned container ID code is checked
 * through the overridden hooks isAlreadyScannedIn and validateAndGetExchangeCart.
 * actionsAfterProcess then fills the details panel, publishes fixed multi-read parameters and
 * enables scanning and the next-container button. The rows read into the content table are sent to
 * the delivery manager by processExchangeCart when the user moves to the next container or stops.
 * Before switching to the details or soil-weighing screen, the cart, container, pickup date,
 * substitute flag and weighing flag are copied to parentFrame, and repopulateFieldsAndTables reads
 * them back.
 */
package obvatia.ts.exchangecart.cleancount;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.delivery.ExchangeCart;
import obvatia.bl.delivery.WeighingTicket;
import obvatia.bl.scan.ContainerScanInfo;
import obvatia.bl.scan.MultiReadExchangeCartCleanReturn;
import obvatia.exceptions.ExchangeCartValidationException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.multiread.MultiReadFixedParametersManager;
import obvatia.scan.multiread.view.events.ContentDetailsPanelEvent;
import obvatia.scan.multiread.view.listeners.ContentDetailsPanelListener;
import obvatia.swing.ABSGridBagPanel;
import obvatia.ts.UI.ButtonTSUI;
import obvatia.ts.UI.JABSOptionPane;
import obvatia.ts.UI.TSSettingsUI;
import obvatia.ts.exchangecart.ContainerScanPanelUI;
import obvatia.ts.exchangecart.TSAppExchangeCart;
import obvatia.ts.newts.TSSettingsNewTS;
import obvatia.ts.newts.uhf.GeneralMultiReadPanelTS;
import obvatia.ts.newts.uhf.MultiReadToolBarPanelAllowConfirm;
import obvatia.util.ABSDateUtils;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.sql.Date;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ScreenExchangeCartCleanReturn extends ContainerScanPanelUI implements ContentDetailsPanelListener {

    /**
     * Passed as the message text to the exception handlers when the exception's own message is
     * enough.
     */
    private static final String EMPTY_STRING = "";
    /**
     * Key names under which actionsAfterProcess and repopulateFieldsAndTables store the current
     * cart values in MultiReadFixedParametersManager.
     */
    private static final String PICKUPDATE = "PICKUPDATE";
    private static final String EXCHANGECART_ID = "EXCHANGECART_ID";
    private static final String PRIMARYID = "PRIMARYID";

    private ButtonTSUI btnExit;
    private ButtonTSUI btnDetails;
    private ButtonTSUI btnNextContainer;

    /**
     * Customer of the scanned cart's distribution point, handed to parentFrame with the customer
     * text by actionDetails; set to -1 when a scan yields no container info.
     */
    private long customerId;
    private Date pickupDate;
    private GeneralMultiReadPanelTS multiReadPanel;
    private MultiReadCleanReturnDetailsPanel details;
    /**
     * Decides whether the clean-return gross weight is sent with the processed cart:
     * processExchangeCart sends 0 when it is false. isAlreadyScannedIn resets it to true on every
     * check and clears it only when a clean-return weighing ticket already exists; it travels
     * through parentFrame across screen switches.
     */
    private boolean doRegisterWeigh = true;

    /**
     * Order matters here: contentPanelNorth creates multiReadPanel, and both setNorthLine and
     * toolbarPanel then read panels from it. initializeIDCode runs before northPanel, which lays
     * out idCodeField.
     */
    public ScreenExchangeCartCleanReturn(final DTODialogInfo dialogInfo,
            final TSAppExchangeCart parentFrame) throws Exception {
        super(dialogInfo, parentFrame, 1);
        this.parentFrame = parentFrame;
        setAddLineBarToContent(false);
        initializeIDCode();
        setNorthToolbar(northPanel(res1.getString("titleCleanReturn")));
        setContentNorth(contentPanelNorth());
        setNorthLine(multiReadPanel.getAddressPanel());
        setSouthToolbar(toolbarPanel());
    }

    /**
     * Details sits on the left, the multi-read south panel and next-container button in the
     * centre, and stop on the right.
     */
    private JPanel toolbarPanel() {
        btnDetails = new ButtonTSUI(res1.getString("button.details"), true);
        btnDetails.setPreferredSize(TSSettingsUI.DIM_MENU_BUTTON);
        btnDetails.setFont(TSSettingsUI.MENU_FONT);
        btnDetails.addActionListener((final ActionEvent ev) -> {
            actionDetails();
        });
        btnDetails.setEnabled(true);

        btnNextContainer = new ButtonTSUI(res1.getString("button.nextContainer"), true);
        btnNextContainer.setPreferredSize(TSAppExchangeCart.DIM_SMALL_BUTTON);
        btnNextContainer.setFont(TSSettingsUI.LABEL_HEADER_FONT);
        btnNextContainer.addActionListener((final ActionEvent ev) -> {
            actionNextContainer();
        });
        // Stays disabled until actionsAfterProcess or repopulateFieldsAndTables has a cart, and
        // resetFields disables it again.
        btnNextContainer.setEnabled(false);

        btnExit = new ButtonTSUI(res1.getString("button.stop"), true);
        btnExit.setPreferredSize(TSSettingsUI.DIM_MENU_BUTTON);
        btnExit.setFont(TSSettingsUI.MENU_FONT);
        btnExit.addActionListener((final ActionEvent ev) -> {
            actionStop();
        });
        btnExit.setEnabled(true);

        JPanel content = new JPanel(new BorderLayout());
        content.add(btnDetails, BorderLayout.WEST);
        JPanel centerContent = new JPanel(new FlowLayout());
        centerContent.add(multiReadPanel.getSouthPanel());
        centerContent.add(btnNextContainer);
        content.add(centerContent, BorderLayout.CENTER);
        content.add(btnExit, BorderLayout.EAST);
        return content;
    }

    @Override
    protected JPanel northPanel(final String title) {
        ABSGridBagPanel contentGrid = new ABSGridBagPanel(getDialogInfo());
        JLabel lblTitle = new JLabel(title);
        lblTitle.setFont(TSSettingsUI.TITLE_FONT);
        // The difference between the two label widths becomes the left inset of idCodeField. For
        // example, a 120 px distribution-point label and a 60 px cart-id label give a 60 px inset,
        // lining the field up with fields that follow the longer label.
        int width = this.getFontMetrics(TSSettingsNewTS.TITLED_BORDER_FONT)
                .stringWidth(res1.getString("screen.lblDistributionPoint"));
        int idCodeLabelWidth = this.getFontMetrics(TSSettingsNewTS.TITLED_BORDER_FONT)
                .stringWidth(res1.getString("screen.cartid"));

        int row = 1;
        contentGrid.addComponent(lblTitle, row, 1, 5, 3, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5));
        // The title spans three rows from row 1, so the cart ID row starts at row 4. The field
        // takes columns 2 and 3, which leaves column 4 for the extra components.
        row = row + 3;
        contentGrid.addComponent(lblCartID, row, 1, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0));
        contentGrid.addComponent(idCodeField, row, 2, 2, 1, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, width - idCodeLabelWidth, 5, 0));
        addExtraComponents(contentGrid, row, 4);

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(contentGrid, BorderLayout.WEST);
        return panel;
    }

    /**
     * Submits pending scan results before closing and logging out. The finally block ends the JVM
     * with status 0 whether or not the logout call fails.
     */
    private void actionStop() {
        idCodeField.closeComPorts();
        processExchangeCart();
        close();
        try {
            ProxyAppServer.getInstance().logoutAndUpdateUserTimestamp();
        } catch (Exception e) {
            ExceptionHandler.handleWithLogOnly(e, EMPTY_STRING);
        } finally {
            System.exit(0);
        }
    }

    /**
     * A substitute cart is processed by container ID alone, and the table rows are ignored.
     * Otherwise nothing is sent when the table is empty. Server errors are shown in a dialog and
     * not rethrown, so callers go on to close or switch screens anyway.
     */
    private void processExchangeCart() {
        try {
            List<MultiReadExchangeCartCleanReturn> list = ((ExchangeCartCleanReturnProductsTable) multiReadPanel
                    .getContentTable()).tableModel.getDataArray();
            if (isSubstituteCart) {
                ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo())
                        .processExchangeCartFromCleanReturnSubstitute(getContainerScanInfo().getContainerID(),
                        exchangeCart);
            } else if (!list.isEmpty()) {
                double cleanReturnWeight = details.getCleanReturnWeight().getGrossWeight();
                int noOfDecimals = details.getCleanReturnWeight().getWeightDecimals();
                String weighingSequenceNo = details.getCleanReturnWeight().getSequenceNr();
                WeighingTicket wt = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo())
                        .processExchangeCartFromCleanReturn(list, getContainerScanInfo().getContainerID(), exchangeCart,
                        doRegisterWeigh ? cleanReturnWeight : 0, noOfDecimals, weighingSequenceNo);
                // The server returns a ticket only in some cases; a null result means there is no
                // ticket to process.
                if (wt != null) {
                    ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo())
                            .processWeighingTicket(wt);
                }
            }
        } catch (ServerArchipelException e) {
            ExceptionHandler.handleWithDialog(e, e.getMessage());
        }
    }

    /**
     * Submits the current cart, then replaces this screen with a fresh instance in slot 15. That
     * instance starts with the default weighing flag and no cart.
     */
    private void actionNextContainer() {
        processExchangeCart();
        try {
            super.closeCurrentScreen();
            addScreen(new ScreenExchangeCartCleanReturn(getDialogInfo(), parentFrame), 15);
            showScreen(15);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    private JPanel contentPanelNorth() {
        // The same value 17 is passed to the panel constructor and the controller initialisation.
        // Scanning stays disabled until a cart has been accepted.
        multiReadPanel = new MultiReadToolBarPanelAllowConfirm(getDialogInfo(), 17);
        multiReadPanel.initializeMultiReadController(17);
        multiReadPanel.enableStartScanButton(false);

        // details is set only when the panel supplies the clean-return type, and otherwise stays
        // null. The listener registration routes the panel's soil-weighing event to
        // contentDetailsPanelEventOccurred.
        if (multiReadPanel.getBatchContentsDetailsPanel() instanceof MultiReadCleanReturnDetailsPanel) {
            details = (MultiReadCleanReturnDetailsPanel) multiReadPanel.getBatchContentsDetailsPanel();
        }
        if (details != null) {
            details.addContentDetailPanelListener(this);
        }
        return multiReadPanel;
    }

    /**
     * Closes this screen and hands the cart state to parentFrame, which the soil-weighing screen
     * in slot 16 is given. Unlike actionDetails, it does not pass customer info.
     */
    private void actionSoilWeighing() {
        try {
            super.closeCurrentScreen();
            parentFrame.setExchangeCart(exchangeCart);
            parentFrame.setContainerInfo(getContainerScanInfo());
            parentFrame.setPickUpDate(pickupDate);
            parentFrame.setSubstitute(isSubstituteCart);
            parentFrame.setRegisterWeigh(doRegisterWeigh);
            ScreenExchangeCartSoilWeighing screenSoilWeighing = new ScreenExchangeCartSoilWeighing(getDialogInfo(),
                    parentFrame);
            addScreen(screenSoilWeighing, 16);
            showScreen(16);
        } catch (java.lang.Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    /**
     * The customer info is passed only when txtCustomer exists. All state is copied to parentFrame
     * before this screen closes, so the details screen in slot 17 and a later
     * repopulateFieldsAndTables can use it.
     */
    private void actionDetails() {
        try {
            if (txtCustomer != null) {
                parentFrame.setCustomerInfo(customerId, txtCustomer.getText());
            }
            parentFrame.setExchangeCart(exchangeCart);
            parentFrame.setContainerInfo(getContainerScanInfo());
            parentFrame.setPickUpDate(pickupDate);
            parentFrame.setSubstitute(isSubstituteCart);
            parentFrame.setRegisterWeigh(doRegisterWeigh);
            super.closeCurrentScreen();
            addScreen(new ScreenExchangeCartCleanCountDetails(getDialogInfo(), parentFrame), 17);
            showScreen(17);
        } catch (Exception ex) {
            ExceptionHandler.handleWithDialog(ex, "Error " + ex.getMessage());
        }
    }

    @Override
    protected void clearAllFields() {
    }

    @Override
    protected void resetFields() {
        clearIDCode();
        details.clearFields();
        // The table is detached from any cart with init(null) before its rows are cleared.
        multiReadPanel.getContentTable().init(null);
        multiReadPanel.getContentTable().clearTable();
        btnNextContainer.setEnabled(false);
    }

    /**
     * A null scan info means the scan was rejected or not found, so the screen is reset and
     * customerId is set to -1. Otherwise exchangeCart and pickupDate are expected to hold the
     * values set by validateAndGetExchangeCart.
     */
    @Override
    protected void actionsAfterProcess() {
        ContainerScanInfo scanInfo = getContainerScanInfo();
        if (scanInfo != null) {
            customerId = exchangeCart.getDistributionPoint().getDepartment().getCustomer().getID();
            details.setSubstituteCart(isSubstituteCart);
            details.setHeaderInfo(exchangeCart, pickupDate);
            details.populateExpectedAndScannedIn();
            details.enableSoilWeighingButton(true);

            // The parameters are stored as strings. The pickup date becomes its long value, the
            // cart ID its decimal text (for example 42 gives "42"), and the primary ID is the
            // container's ID code.
            MultiReadFixedParametersManager.getInstance().setParamter(ScreenExchangeCartCleanReturn.PICKUPDATE,
                    String.valueOf(ABSDateUtils.fromDateToLong(pickupDate)));
            MultiReadFixedParametersManager.getInstance().setParamter(ScreenExchangeCartCleanReturn.EXCHANGECART_ID,
                    String.valueOf(exchangeCart.getID()));
            MultiReadFixedParametersManager.getInstance().setParamter(ScreenExchangeCartCleanReturn.PRIMARYID,
                    String.valueOf(scanInfo.getContainerIDCode()));

            // Scanning is enabled and the table is bound to the cart before populate fills it.
            multiReadPanel.enableStartScanButton(true);
            multiReadPanel.getContentTable().init(exchangeCart);
            multiReadPanel.getContentTable().populate();
            btnNextContainer.setEnabled(true);
        } else {
            resetFields();
            customerId = -1;
        }
    }

    /**
     * Restores this screen from the state that actionDetails or actionSoilWeighing left in
     * parentFrame, mirroring the accepted branch of actionsAfterProcess. When parentFrame holds no
     * container info, it returns without touching any field.
     */
    public void repopulateFieldsAndTables() {
        containerScanInfo = parentFrame.getContainerInfo();
        if (containerScanInfo == null) {
            return;
        }
        idCodeField.setText(containerScanInfo.getContainerIDCode());
        this.exchangeCart = parentFrame.getExchangeCart();
        this.pickupDate = parentFrame.getPickUpDate();
        // The substitute flag is restored before it is pushed to the details panel.
        this.isSubstituteCart = parentFrame.isSubstitute();
        this.doRegisterWeigh = parentFrame.isRegisterWeigh();
        customerId = exchangeCart.getDistributionPoint().getDepartment().getCustomer().getID();
        details.setSubstituteCart(this.isSubstituteCart);
        details.setHeaderInfo(exchangeCart, pickupDate);
        details.populateExpectedAndScannedIn();
        details.enableSoilWeighingButton(true);

        MultiReadFixedParametersManager.getInstance().setParamter(ScreenExchangeCartCleanReturn.PICKUPDATE,
                String.valueOf(ABSDateUtils.fromDateToLong(this.pickupDate)));
        MultiReadFixedParametersManager.getInstance().setParamter(ScreenExchangeCartCleanReturn.EXCHANGECART_ID,
                String.valueOf(exchangeCart.getID()));
        MultiReadFixedParametersManager.getInstance().setParamter(ScreenExchangeCartCleanReturn.PRIMARYID,
                String.valueOf(containerScanInfo.getContainerIDCode()));

        multiReadPanel.enableStartScanButton(true);
        multiReadPanel.getContentTable().init(exchangeCart);
        multiReadPanel.getContentTable().populate();
        btnNextContainer.setEnabled(true);
    }

    /**
     * Returns true to let processing continue. A stay equal to stayInscan asks the user, and the
     * wording depends on whether a clean-return weighing ticket exists; in that case weighing
     * registration is turned off before asking. A stay equal to stayOutscan continues without a
     * dialog. Any other stay shows an error and returns false.
     */
    @Override
    protected boolean isAlreadyScannedIn(ContainerScanInfo containerscan) {
        doRegisterWeigh = true;
        if (containerscan.getStayID() == stayOutscan || containerscan.getStayID() == stayInscan) {
            if (containerscan.getStayID() == stayInscan) {
                if (existsCleanReturnWeighingTicket()) {
                    doRegisterWeigh = false;
                    return JABSOptionPane.showConfirmDialog(getDialogInfo(), this,
                            res1.getString("containerHasAlreadyBeenScannedAndWeighed"),
                            res.getString("msgWarning"), JOptionPane.YES_NO_OPTION,
                            JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION;
                }
                return JABSOptionPane.showConfirmDialog(getDialogInfo(), this,
                        res1.getString("containerHasAlreadyBeenScannedInCleanReturn"), res.getString("msgWarning"),
                        JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION;
            }
        } else {
            JABSOptionPane.showConfirmDialog(getDialogInfo(), this,
                    res1.getString("containerAlreadyScanned"), res.getString("msgError"),
                    JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Returns false when the server call fails, after showing the error, so a failed lookup is
     * treated as no existing ticket.
     */
    private boolean existsCleanReturnWeighingTicket() {
        boolean result = false;
        try {
            result = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo())
                    .existsCleanReturnWeighingTicket(exchangeCart);
        } catch (ServerArchipelException ex) {
            ExceptionHandler.handleWithDialog(ex, EMPTY_STRING);
        }
        return result;
    }

    /**
     * The server reports its outcome by throwing ExchangeCartValidationException, which carries
     * the cart and pickup date. If nothing is thrown, the incoming result is returned unchanged
     * and exchangeCart is not updated. For message type 6 the cart is taken but the result is left
     * as passed in; every other type is decided by showErrorsAndWarnings.
     */
    @Override
    protected boolean validateAndGetExchangeCart(final ContainerScanInfo containerscan, boolean result) {
        try {
            ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo())
                    .validateExchangeCartForCleanReturn(containerscan.getContainerID());
        } catch (ExchangeCartValidationException e) {
            this.exchangeCart = e.getExchangeCart();
            pickupDate = e.getPickupDate();
            if (e.getMessageType() != 6) {
                result = showErrorsAndWarnings(e.getMessageType());
            }
        } catch (ServerArchipelException e) {
            ExceptionHandler.handleWithDialog(e, EMPTY_STRING);
        }
        return result;
    }

    @Override
    protected boolean checkInactiveData(ExchangeCart exchangeCart) {
        // No inactive data check is done for clean return
        return true;
    }

    @Override
    public void contentDetailsPanelEventOccurred(final ContentDetailsPanelEvent event) {
        // Only the exact event code "Soil Weighing" is handled; other codes are ignored.
        if ("Soil Weighing".equals(event.getEventCode())) {
            actionSoilWeighing();
        }
    }

    /**
     * Stops the multi-read panel, detaches this screen as the details listener so a closed screen
     * receives no more events, and closes the clean-return weight.
     */
    @Override
    public void close() {
        multiReadPanel.shutdown();
        if (details != null) {
            details.removeContentDetailPanelListener(this);
            details.getCleanReturnWeight().close();
        }
    }
}
