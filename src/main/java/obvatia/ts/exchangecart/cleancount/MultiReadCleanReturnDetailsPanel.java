/*
 * A Swing details panel that shows one clean-return exchange cart in the multi-read scan view. It
 * lists the cart's customer, department and distribution point, the expected and scanned-in cart
 * counts fetched from the delivery manager on the app server, a clean-return weight component and
 * a soil weighing button. Callers set the cart with setHeaderInfo before calling
 * populateExpectedAndScannedIn or enableManualButton, since those read the cart, pickup date and
 * customer id that it stores. The scanning and substitute-cart flags, the attached scale and the
 * customer's weighing categories together decide whether manual weighing is offered. A click on
 * the soil weighing button reaches registered listeners as a ContentDetailsPanelEvent.
 */
package obvatia.ts.exchangecart.cleancount;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.WeighingCategoryPerCustomer;
import obvatia.bl.delivery.ExchangeCart;
import obvatia.dto.DTONumber;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.multiread.view.contentdetailspanels.ContentDetailsPanel;
import obvatia.scan.multiread.view.events.ContentDetailsPanelEvent;
import obvatia.scan.multiread.view.listeners.ContentDetailsPanelListener;
import obvatia.swing.ABSGridBagPanel;
import obvatia.ts.UI.ButtonTSUI;
import obvatia.ts.UI.JABSRoundTextField;
import obvatia.ts.UI.TSSettingsUI;
import obvatia.ts.exchangecart.TSAppExchangeCart;
import obvatia.ts.newts.TSSettingsNewTS;
import obvatia.ts.newts.WeightNewTS;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class MultiReadCleanReturnDetailsPanel extends ABSGridBagPanel implements ContentDetailsPanel {
    
    protected ABSResourceBundle res1 = ABSResourceBundle.getBundle("TSAppExchangeCart_Res");
    
    private JLabel lblScannedIn;
    private JABSRoundTextField txtScannedIn;
    private JLabel lblExpected;
    private JABSRoundTextField txtExpected;
    /**
     * Built with true and placed in the grid by its own display method rather than addComponent;
     * callers reach it through getCleanReturnWeight.
     */
    private WeightNewTS cleanReturnWeight;
    private ButtonTSUI btnSoilWeighing;
    
    protected JLabel lblCustomer;
    protected JABSRoundTextField txtCustomer;

    protected JLabel lblDepartment;
    protected JABSRoundTextField txtDepartment;
    
    protected JLabel lblDistributionPoint;
    protected JABSRoundTextField txtDistributionPoint;
    
    /**
     * Listeners told about soil weighing clicks; notification walks a copy of this list.
     */
    private List<ContentDetailsPanelListener> contentDetailsPanelListeners;
    
    /**
     * Read only by enableManualButton; clearFields does not reset it.
     */
    private boolean scanning;
    
    private boolean substituteCart;
    
    /**
     * The expected-count text is compared against this string to choose the green or red
     * background.
     */
    private static final String ZERO_STRING = "0";
    
    private ExchangeCart exchangeCart;
    
    public MultiReadCleanReturnDetailsPanel(DTODialogInfo dialogInfo){
        super(dialogInfo);
        initialize();
        addComponents();
    }

    private void addComponents() {
        // Each row's last component post-increments rowIndex, so customer lands on row 1,
        // department on row 2, distribution point on row 3, and the weight component and soil
        // weighing button share row 4.
        int rowIndex = 1;
        addComponent(lblCustomer, rowIndex, 1, 2, 1);
        addComponent(txtCustomer, rowIndex, 3, 3, 1);
        addComponent(lblScannedIn, rowIndex, 6, 1, 1);
        addComponent(txtScannedIn, rowIndex++, 7, 2, 1);
        addComponent(lblDepartment, rowIndex, 1, 2, 1);
        addComponent(txtDepartment, rowIndex, 3, 3, 1);
        addComponent(lblExpected, rowIndex, 6, 1, 1);
        addComponent(txtExpected, rowIndex++, 7, 2, 1);
        addComponent(lblDistributionPoint, rowIndex, 1, 2, 1);
        addComponent(txtDistributionPoint, rowIndex++, 3, 3, 1);
        // Uses rowIndex before the button's post-increment, so the weight and the button sit on
        // the same row.
        cleanReturnWeight.display(rowIndex, this, 2);
        addComponent(btnSoilWeighing, rowIndex++, 6, 2, 1);
    }

    private void initialize() {
        contentDetailsPanelListeners = new ArrayList<>();
        initCustomerComponents();
        initializeWeighingComponents();
        initializeScannedExpected();
    }
    
    private void initCustomerComponents() {
        lblCustomer = new JLabel();
        lblCustomer.setText(res1.getString("screen.lblcustomer"));
        lblCustomer.setFont(TSSettingsNewTS.TITLED_BORDER_FONT);
        
        txtCustomer = new JABSRoundTextField(60);
        txtCustomer.setSplitSeparatorWidth(3);
        txtCustomer.setHorizontalAlignment(SwingConstants.LEFT);
        txtCustomer.setFont(TSSettingsNewTS.FONT_TEXT);
        txtCustomer.setPreferredSize(TSAppExchangeCart.DIM_PRODUCT);
        txtCustomer.setEnabled(false);
        
        lblDepartment = new JLabel();
        lblDepartment.setText(res1.getString("screen.lbldepartment"));
        lblDepartment.setFont(TSSettingsNewTS.TITLED_BORDER_FONT);
        
        txtDepartment = new JABSRoundTextField(60);
        txtDepartment.setSplitSeparatorWidth(3);
        txtDepartment.setHorizontalAlignment(SwingConstants.LEFT);
        txtDepartment.setFont(TSSettingsNewTS.FONT_TEXT);
        txtDepartment.setPreferredSize(TSAppExchangeCart.DIM_PRODUCT);
        txtDepartment.setEnabled(false);
        
        lblDistributionPoint = new JLabel();
        lblDistributionPoint.setText(res1.getString("screen.lblDistributionPoint"));
        lblDistributionPoint.setFont(TSSettingsNewTS.TITLED_BORDER_FONT);
        
        txtDistributionPoint = new JABSRoundTextField(60);
        txtDistributionPoint.setSplitSeparatorWidth(3);
        txtDistributionPoint.setHorizontalAlignment(SwingConstants.LEFT);
        txtDistributionPoint.setFont(TSSettingsNewTS.FONT_TEXT);
        txtDistributionPoint.setPreferredSize(TSAppExchangeCart.DIM_PRODUCT);
        txtDistributionPoint.setEnabled(false);
    }

    private void initializeWeighingComponents() {
        // The handler keeps a reference to this panel so a click can be turned into a listener
        // notification.
        ButtonHandler buttonHandler = new ButtonHandler(this);
        cleanReturnWeight = new WeightNewTS(true);
        
        btnSoilWeighing = new ButtonTSUI(res1.getString("button.soilWeighing"), true);
        btnSoilWeighing.setPreferredSize(TSSettingsUI.DIM_WEIGHING_BUTTON);
        btnSoilWeighing.setFont(TSSettingsUI.MENU_FONT);
        btnSoilWeighing.addActionListener(buttonHandler);
        // Starts disabled; only enableSoilWeighingButton turns it on.
        btnSoilWeighing.setEnabled(false);
        // ButtonHandler identifies the button by this name, so it must stay equal to SOILWEIGHING.
        btnSoilWeighing.setName("Soil Weighing");
    }
    
    private void initializeScannedExpected() {
        lblScannedIn = new JLabel();
        lblScannedIn.setText(res1.getString("screen.lblScannedIn") + " ");
        lblScannedIn.setFont(TSSettingsNewTS.TITLED_BORDER_FONT);
        
        txtScannedIn = new JABSRoundTextField(3);
        txtScannedIn.setHorizontalAlignment(SwingConstants.CENTER);
        txtScannedIn.setFont(TSSettingsNewTS.FONT_TEXT);
        txtScannedIn.setEnabled(false);
        txtScannedIn.setPreferredSize(TSAppExchangeCart.DIM_QTY);
        
        lblExpected = new JLabel();
        lblExpected.setText(res1.getString("screen.lblExpected") + " ");
        lblExpected.setFont(TSSettingsNewTS.TITLED_BORDER_FONT);
        
        txtExpected = new JABSRoundTextField(3);
        txtExpected.setHorizontalAlignment(SwingConstants.CENTER);
        txtExpected.setFont(TSSettingsNewTS.FONT_TEXT);
        // Enabled but not editable, unlike the other text fields, which are disabled.
        txtExpected.setEnabled(true);
        txtExpected.setEditable(false);
        txtExpected.setText(ZERO_STRING);
        txtExpected.setPreferredSize(TSAppExchangeCart.DIM_QTY);

        // The text was just set to "0", so this starts the field green.
        setExpectedBackground();
    }
    
    /**
     * Compares text, not numbers: "0" gives light green, while "3" or even "00" gives light red;
     * the foreground is white in both cases.
     */
    private void setExpectedBackground() {
        if (ZERO_STRING.equals(txtExpected.getText())) {
            txtExpected.setBackground(TSSettingsNewTS.COLOR_LIGHT_GREEN);
        } else {
            txtExpected.setBackground(TSSettingsNewTS.COLOR_LIGHT_RED);
        }
        
        txtExpected.setForeground(Color.WHITE);
    }
    
    /**
     * Each split field gets a number and a description through the two-argument setText. The cart,
     * pickup date and customer id are stored for later server calls.
     */
    public void setHeaderInfo(ExchangeCart exchangeCart, Date pickUpDate) {
        txtCustomer.setText(String.valueOf(exchangeCart.getDistributionPoint().getDepartment().getCustomer().getNumber()),
                exchangeCart.getDistributionPoint().getDepartment().getCustomer().getName());
        
        txtDepartment
                .setText(String.valueOf(exchangeCart.getDistributionPoint().getDepartment().getNumber()),
                        exchangeCart.getDistributionPoint().getDepartment().getDescription());
        txtDistributionPoint.setText(String.valueOf(exchangeCart.getDistributionPoint().getDistributionPointNumber()),
                exchangeCart.getDistributionPoint().getDescription());
        // hasWeighingCategoryPerCustomer sends this id to the server.
        this.customerId = exchangeCart.getDistributionPoint().getDepartment().getCustomer().getID();
        this.exchangeCart = exchangeCart;
        this.pickupDate = pickUpDate;
    }

    /**
     * Asks the server by distribution point ID and the pickup date converted to a long. On a
     * server error the fault is only logged and the fields keep their previous values.
     */
    public void populateExpectedAndScannedIn() {
        try {
            // the returned DTO carries the expected count as ID and the scanned-in count as number
            DTONumber expectedDTO = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo())
                    .getCountedInAndScannedInExchangeCartsForDistrPoint(exchangeCart.getDistributionPoint().getID(),
                            ABSDateUtils.fromDateToLong(pickupDate), 0);
            txtExpected.setText(String.valueOf(expectedDTO.getID()));
            txtScannedIn.setText(String.valueOf(expectedDTO.getNumber()));
            // Recolors the expected field after its new value is set.
            setExpectedBackground();
        } catch (ServerArchipelException e) {
            ExceptionHandler.handleWithLogOnly(e, e.getMessage());
        }

    }

    /**
     * All four conditions must hold. For example, with scanning on, no substitute cart and a scale
     * attached, a customer with no clean-weigh categories still leaves the button off. Because of
     * short-circuit evaluation, the server is queried for categories only when a scale is
     * attached.
     */
    public void enableManualButton() {
        cleanReturnWeight
                .enableManualButton(hasWeighingScale() && hasWeighingCategoryPerCustomer() && scanning && !substituteCart);
    }

    private boolean hasWeighingScale() {
        return cleanReturnWeight.isWeighingScaleAttached();
    }

    /**
     * On a server error a dialog is shown and the list stays empty, so this returns false.
     */
    private boolean hasWeighingCategoryPerCustomer() {
        List<WeighingCategoryPerCustomer> list = new ArrayList<>();
        try {
            list = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo())
                    .getWeighingCategoryPerCustomerForCleanWeigh(customerId);
        } catch (ServerArchipelException e) {
            ExceptionHandler.handleWithDialog(e, "");
        }
        return !list.isEmpty();
    }

    public void addContentDetailPanelListener(ContentDetailsPanelListener listener) {
        contentDetailsPanelListeners.add(listener);
    }

    public void removeContentDetailPanelListener(ContentDetailsPanelListener listener) {
        contentDetailsPanelListeners.remove(listener);
    }

    /**
     * Iterating over a copy lets a listener add or remove listeners during notification without a
     * ConcurrentModificationException on the live list.
     */
    public void notifyContentDetailPanelListeners(ContentDetailsPanelEvent event) {
        List<ContentDetailsPanelListener> copyList = new ArrayList<ContentDetailsPanelListener>(contentDetailsPanelListeners);
        copyList.forEach(listener -> {
            listener.contentDetailsPanelEventOccurred(event);
        });
     }
    
    public void setScanning(boolean scanning) {
        this.scanning = scanning;
    }
    
    public void setSubstituteCart(boolean substituteCart) {
        this.substituteCart = substituteCart;
    }
    
    public static final String MANUAL = "Manual";
    /**
     * Matches the name given to btnSoilWeighing and is also the event's payload.
     */
    public static final String SOILWEIGHING = "Soil Weighing";
    /**
     * Set by setHeaderInfo and set to -1 by clearFields.
     */
    private long customerId;
    private Date pickupDate;

    public void enableSoilWeighingButton(boolean enable) {
        btnSoilWeighing.setEnabled(enable);
    }
    
    /**
     * Resets the text fields, customer id and weight, and sets both counts to "0", which turns the
     * expected field green. The stored cart, pickup date, scanning and substitute flags and the
     * soil button's enabled state are left as they are.
     */
    public void clearFields() {
        txtCustomer.clearField();
        txtDepartment.clearField();
        txtDistributionPoint.clearField();
        customerId = -1;
        cleanReturnWeight.clearField();
        txtScannedIn.setText(ZERO_STRING);
        txtExpected.setText(ZERO_STRING);
        setExpectedBackground();
    }
    
    public WeightNewTS getCleanReturnWeight() {
        return cleanReturnWeight;
    }
    
    /**
     * Turns a soil weighing button click into a ContentDetailsPanelEvent on the owning panel.
     */
    class ButtonHandler implements ActionListener {

        MultiReadCleanReturnDetailsPanel details;
        
        @Override
        public void actionPerformed(ActionEvent e) {
            // The source is checked before the cast, so clicks from any other component are
            // ignored.
            if(e.getSource() instanceof ButtonTSUI) {
                // Only a button named SOILWEIGHING triggers the notification.
                if(SOILWEIGHING.equals(((ButtonTSUI)e.getSource()).getName())) {
                    details.notifyContentDetailPanelListeners(new ContentDetailsPanelEvent(SOILWEIGHING));
                }
            }
        }
        
        public ButtonHandler(MultiReadCleanReturnDetailsPanel details) {
            this.details = details;
        }
        
        public ButtonHandler() {
            
        }
        
    }
    
}
