/*
 * Builds a touch-screen panel where the operator picks a pack to assemble by drilling down through
 * three grids: customers, then distribution points for the chosen customer, then order lines for
 * the chosen point. Each grid is filled from selection criteria made from the workstation's plant
 * department and the chosen production or delivery date. The criteria also carry a group-type
 * value and the IDs selected in the earlier grids. Selecting a row in any grid calls
 * refreshButtons, which records the current customer, point or line in fields that the later
 * queries and the Select button read. Picking an order line passes it to the parent frame and
 * switches to another screen. When the panel is shown again, it reloads the grids and falls back
 * to the first level that still has quantity to do.
 */
package obvatia.ts.ors;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.plant.Employee;
import obvatia.dto.DTONumber;
import obvatia.dto.ors.DTOAssemblePacks;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.ts.UI.ButtonTSUI;
import obvatia.ts.UI.JABSOptionPane;
import obvatia.ts.UI.JABSRoundTextField;
import obvatia.ts.UI.JDateSelectionFieldUI;
import obvatia.ts.UI.JTablePanelUI;
import obvatia.ts.UI.ToggleButtonTSUI;
import obvatia.ts.newts.JBasePanelNewTS;
import obvatia.ts.newts.TSSettingsNewTS;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;

/**
 * Listens to the parent frame for a change of the last pack ID, so the reprint button can follow
 * it.
 */
public class ScreenSelectPack extends JBasePanelNewTS implements PropertyChangeListener {

    /**
     * Card names under which the three grid panels are added to the CardLayout; actionPerformed
     * shows a card by the same name.
     */
    private final static String PANEL_CUSTOMERS = "PNL_CUSTOMERS";
    private final static String PANEL_DISTRIBUTION_POINTS = "PNL_DISTRIBUTION_POINTS";
    private final static String PANEL_ORDER_LINES = "PNL_ORDER_LINES";
    
    /**
     * Owner frame that receives the chosen pack, reprints labels and fires the last-pack-ID
     * property change.
     */
    private TSAppAssembleORPacks parentFrame;
    private ToggleButtonTSUI btnDateSelProduction;
    private ToggleButtonTSUI btnDateSelDelivery;
    private ToggleButtonTSUI btnViewCustomers;
    private ToggleButtonTSUI btnViewConsumptionPoints;
    private ToggleButtonTSUI btnViewOrderLines;    
    private JPanel cardPanel;
    private CardLayout cardLayout;
    private JDateSelectionFieldUI txtDate;
    private CustomersTable customersTable;
    private DistributionPointsTable distributionPointsTable;
    private PackingNoteLinesTable packingNoteLinesTable;
    private JABSRoundTextField txtCustomer1;
    private JABSRoundTextField txtCustomer2;
    private JABSRoundTextField txtDistributionPoint;
    private ButtonTSUI btnLogOut;
    private ButtonTSUI btnSelect;
    private ButtonTSUI btnReprintLastLabel;
    private ButtonTSUI btnCancelPacks;
    /**
     * Drill-down state set by refreshButtons from the selected grid row; null means nothing is
     * selected at that level.
     */
    private DTONumber currentCustomer;
    private DTONumber currentDistributionPoint;
    /**
     * Order line handed to the parent frame when Select is pressed in the order-lines view.
     */
    private DTOAssemblePacks currentPackingNoteLine;
    /**
     * Stays true until the first call to setInitialMode, so the grids are only reloaded and
     * reselected when the panel is shown again.
     */
    private boolean firstTime = true;
    //**** SETTINGS *****//
    private int settingPackLabelPrinting;
    //**** END SETTINGS *****//

    public ScreenSelectPack(DTODialogInfo dialogInfo, TSAppAssembleORPacks parentFrame) {
        super(dialogInfo, parentFrame);

        //NEWTS_load_res
        res = ABSResourceBundle.getBundle("TSAppAssembleORPacks_Res");
        
        //appelé qd le label est généré et qu'il faut activer le bouton de réimpression
        this.parentFrame = parentFrame;
        // Registered for this single property name, so propertyChange only has to check that the
        // event came from the parent frame.
        this.parentFrame.addPropertyChangeListener("PROPERTY_NAME_LAST_UNIQUE_OR_PACK_ID", this);

        //**** LOAD SETTINGS *****//
        try {
            // Must be read before contentPanelSouth runs, because that method hides the reprint
            // button when the value is 0. If loading fails, the field keeps its default 0 and the
            // button stays hidden.
            settingPackLabelPrinting = ProxyAppServer.getInstance().getIntegerSettingValue("PACKLABELPRINTING");
        } catch(Exception e) {
            ExceptionHandler.handle(e);
        }
        //**** END LOAD SETTINGS ****//
                
        setNorthToolbar(contentPanelNorth());
        setContentNorth(contentPanelCenterNorth());
        setContentSouth(contentPanelCenterSouth());
        setSouthToolbar(contentPanelSouth());

        // Starts on production date and the customers view, which fills the customer grid without
        // any user action.
        fillDefaults();
    }

    /**
     * doClick fires the same action listeners as a real press and selects the button within its
     * ButtonGroup. The first click therefore reloads the customer grid, and the second shows the
     * customers card and enables date selection.
     */
    private void fillDefaults() {
        btnDateSelProduction.doClick();
        btnViewCustomers.doClick();
    }

    /**
     * Builds the date-type toggles, the date field and the three view toggles. The ButtonGroups
     * keep exactly one date type and one view selected once a button has been clicked, and the
     * other methods rely on that.
     */
    private JPanel contentPanelCenterNorth() {
        int height = 50;
        Dimension dateSelBtnDimension = new Dimension(300, height);
        Dimension viewBtnDimension = new Dimension(300, height);
        Font font = new Font("Dialog", Font.PLAIN, 22);
        //********* DSPRODUCTION *****************//
        btnDateSelProduction = new ToggleButtonTSUI(res.getString("btnDateSelProduction"));
        btnDateSelProduction.setFocusable(false);
        btnDateSelProduction.setFocusPainted(false);
        btnDateSelProduction.setPreferredSize(dateSelBtnDimension);
        btnDateSelProduction.setFont(font);
        btnDateSelProduction.addActionListener(this);
        //********* DSDELIVERY *****************//
        btnDateSelDelivery = new ToggleButtonTSUI(res.getString("btnDateSelDelivery"));
        btnDateSelDelivery.setFocusable(false);
        btnDateSelDelivery.setFocusPainted(false);
        btnDateSelDelivery.setPreferredSize(dateSelBtnDimension);
        btnDateSelDelivery.setFont(font);
        btnDateSelDelivery.addActionListener(this);
        //********* GROUP *****************//
        ButtonGroup btnGroupDateSelection = new ButtonGroup();
        btnGroupDateSelection.add(btnDateSelProduction);
        btnGroupDateSelection.add(btnDateSelDelivery);
        //********* DATE *****************//
        DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        // The date field starts on today's date; actionDateSelectionCheck may move it to another
        // date later.
        Date defaultDate = new Date(System.currentTimeMillis());
        txtDate = new JDateSelectionFieldUI(defaultDate, df, new Dimension(180, height), new Dimension(80, height), font);
        // A date change first updates which arrows may step further, then reloads the customer
        // grid for the new date.
        txtDate.addDateChangeListener(new JDateSelectionFieldUI.DateChangeListener() {

            @Override
            public void dateChanged(JDateSelectionFieldUI.DateChangedEvent evt) {
                actionRefreshDateSelection();
                actionRefreshCustomersGrid();
            }
        });

        // with no customer rows for the chosen date, jump to the first date that has data
        txtDate.getBtnLeft().addActionListener(ev -> {
            // Both arrow listeners run the same empty-grid check: a null or empty data list in the
            // customer model starts the lookup of the first date that has data.
            if (customersTable.getTableModel().getDataArray() == null || customersTable.getTableModel().getDataArray().isEmpty()) {
                actionDateSelectionCheck();
            }
        });
        txtDate.getBtnRight().addActionListener(ev -> {
            if (customersTable.getTableModel().getDataArray() == null || customersTable.getTableModel().getDataArray().isEmpty()) {
                actionDateSelectionCheck();
            }
        });
        //********* VIEW CUSTOMERS *****************//
        btnViewCustomers = new ToggleButtonTSUI(res.getString("btnViewCustomers"));
        btnViewCustomers.setFocusable(false);
        btnViewCustomers.setFocusPainted(false);
        btnViewCustomers.setPreferredSize(viewBtnDimension);
        btnViewCustomers.setFont(font);
        btnViewCustomers.addActionListener(this);
        //********* VIEW CONSUMPTION POINTS *****************//
        btnViewConsumptionPoints = new ToggleButtonTSUI(res.getString("btnViewConsumptionPoints"));
        btnViewConsumptionPoints.setFocusable(false);
        btnViewConsumptionPoints.setFocusPainted(false);
        btnViewConsumptionPoints.setPreferredSize(viewBtnDimension);
        btnViewConsumptionPoints.setFont(font);
        btnViewConsumptionPoints.addActionListener(this);
        //********* VIEW ORDER LINES *****************//
        btnViewOrderLines = new ToggleButtonTSUI(res.getString("btnViewOrderLines"));
        btnViewOrderLines.setFocusable(false);
        btnViewOrderLines.setFocusPainted(false);
        btnViewOrderLines.setPreferredSize(viewBtnDimension);
        btnViewOrderLines.setFont(font);
        btnViewOrderLines.addActionListener(this);
        //********* GROUP *****************//
        ButtonGroup btnGroupView = new ButtonGroup();
        btnGroupView.add(btnViewCustomers);
        btnGroupView.add(btnViewConsumptionPoints);
        btnGroupView.add(btnViewOrderLines);

        JPanel content = new JPanel(new BorderLayout());
        content.setOpaque(false);

        ABSGridBagPanel p1 = new ABSGridBagPanel(getDialogInfo());
        p1.setOpaque(false);
        // The wider right inset after the delivery toggle separates the date-type pair from the
        // date field.
        p1.addComponent(btnDateSelProduction, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5));
        p1.addComponent(btnDateSelDelivery, 1, 2, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 50));
        p1.addComponent(txtDate, 1, 3, 3, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));

        JPanel pb1 = new JPanel(new BorderLayout());        
        
        JPanel pb11 = new JPanel(new BorderLayout());
        pb11.add(p1, BorderLayout.WEST);
        
        pb1.add(pb11, BorderLayout.NORTH);

        // A thin bar in the pressed-button colour separates the date row from the view toggles
        // below it.
        JPanel linebarF = new JPanel(new BorderLayout());
        JPanel innerLine = new JPanel();
        innerLine.setBackground(TSSettingsNewTS.COLOR_BTN_PRESSED_BACKGROUND);
        innerLine.setPreferredSize(new Dimension(0, 5));
        linebarF.setBorder(new EmptyBorder(5, 0, 0, 0));
        linebarF.add(innerLine, BorderLayout.NORTH);
        linebarF.setOpaque(false);

        pb1.add(linebarF, BorderLayout.CENTER);

        content.add(pb1, BorderLayout.NORTH);

        ABSGridBagPanel p2 = new ABSGridBagPanel(getDialogInfo(), new Insets(0, 0, 0, 0));
        // All three view toggles share a weight of 1, so they split the row width equally.
        p2.addComponent(btnViewCustomers, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1d, 1d, new Insets(5, 0, 0, 5));
        p2.addComponent(btnViewConsumptionPoints, 1, 2, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 1d, 1d, new Insets(5, 0, 0, 5));
        p2.addComponent(btnViewOrderLines, 1, 3, 1, 1, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, 1d, 1d, new Insets(5, 0, 0, 0));
        content.add(p2, BorderLayout.CENTER);

        return content;
    }

    /**
     * Stacks the three grid panels in one CardLayout, so only the panel for the selected view is
     * visible.
     */
    private JPanel contentPanelCenterSouth() {
        cardPanel = new JPanel();
        cardLayout = new CardLayout();
        cardPanel.setLayout(cardLayout);
        cardPanel.add(buildCustomersPanel(), PANEL_CUSTOMERS);
        cardPanel.add(buildDistributionPointsPanel(), PANEL_DISTRIBUTION_POINTS);
        cardPanel.add(buildOrderLinesPanel(), PANEL_ORDER_LINES);
        return cardPanel;
    }

    private JPanel buildCustomersPanel() {
        // Each grid overrides valueChanged so that any change of row selection also runs
        // refreshButtons. That keeps the current customer, point or line and the Select button in
        // step with the grid.
        customersTable = new CustomersTable(getDialogInfo()) {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                super.valueChanged(e);
                refreshButtons();
            }
        };
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        p.setOpaque(false);
        p.add(customersTable);
        return p;
    }

    /**
     * The read-only customer field shows which customer the distribution points belong to;
     * setSelectedCustomer fills it.
     */
    private JPanel buildDistributionPointsPanel() {
        JLabel lblCustomer1 = new JLabel(res.getString("lblCustomer"));
        lblCustomer1.setFont(TSSettingsNewTS.FONT_TEXT);
        txtCustomer1 = new JABSRoundTextField(80);
        txtCustomer1.setPreferredSize(new Dimension(550, 35));
        txtCustomer1.setEnabled(false);
        txtCustomer1.setFont(TSSettingsNewTS.FONT_TEXT);

        distributionPointsTable = new DistributionPointsTable(getDialogInfo()) {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                super.valueChanged(e);
                refreshButtons();
            }
        };
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        p.setOpaque(false);
        p.add(distributionPointsTable);
        JPanel p1 = new JPanel(new BorderLayout());

        ABSGridBagPanel pnlCustomer1 = new ABSGridBagPanel(getDialogInfo());
        pnlCustomer1.addComponent(lblCustomer1, 1, 1);
        pnlCustomer1.addComponent(txtCustomer1, 1, 2);
        JPanel p2 = new JPanel(new BorderLayout());
        p2.add(pnlCustomer1, BorderLayout.WEST);
        p1.add(p2, BorderLayout.NORTH);
        p1.add(p, BorderLayout.CENTER);
        return p1;
    }

    /**
     * Repeats the customer field and adds the distribution point field, both read-only and filled
     * by the setSelected methods.
     */
    private JPanel buildOrderLinesPanel() {
        JLabel lblCustomer2 = new JLabel(res.getString("lblCustomer"));
        lblCustomer2.setFont(TSSettingsNewTS.FONT_TEXT);
        txtCustomer2 = new JABSRoundTextField(80);
        txtCustomer2.setPreferredSize(new Dimension(550, 35));
        txtCustomer2.setEnabled(false);
        txtCustomer2.setFont(TSSettingsNewTS.FONT_TEXT);

        JLabel lblDistributionPoint = new JLabel(res.getString("lblDistributionPoint"));
        lblDistributionPoint.setFont(TSSettingsNewTS.FONT_TEXT);
        txtDistributionPoint = new JABSRoundTextField(80);
        txtDistributionPoint.setPreferredSize(new Dimension(550, 35));
        txtDistributionPoint.setEnabled(false);
        txtDistributionPoint.setFont(TSSettingsNewTS.FONT_TEXT);

        packingNoteLinesTable = new PackingNoteLinesTable(getDialogInfo()) {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                super.valueChanged(e);
                refreshButtons();
            }
        };
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        p.setOpaque(false);
        p.add(packingNoteLinesTable);

        JPanel p1 = new JPanel(new BorderLayout());
        ABSGridBagPanel pnlCustomer1 = new ABSGridBagPanel(getDialogInfo());
        pnlCustomer1.addComponent(lblCustomer2, 1, 1);
        // The text fields are added as filled components spanning two columns, while the labels
        // sit alone in column 1.
        pnlCustomer1.addFilledComponent(txtCustomer2, 1, 2, 2);
        pnlCustomer1.addComponent(lblDistributionPoint, 2, 1);
        pnlCustomer1.addFilledComponent(txtDistributionPoint, 2, 2, 2);
        JPanel p2 = new JPanel(new BorderLayout());
        p2.add(pnlCustomer1, BorderLayout.WEST);
        p1.add(p2, BorderLayout.NORTH);
        p1.add(p, BorderLayout.CENTER);
        return p1;
    }

    /**
     * Builds the header with the form title, a blank spacer row, the workstation's plant
     * department as code and description, and the logged-in employee's name.
     */
    private JPanel contentPanelNorth() {
        ABSGridBagPanel contentGrid = new ABSGridBagPanel(this.getDialogInfo());
        Workstation wk = ABSSettings.getWorkstationSettings();
        Employee employee = ProxyAppServer.getInstance().getSysUserProfile().getEmployee();
        String plantDepartmentString = wk.getPlantDepartment().getCode() + " " + wk.getPlantDepartment().getDescription();
        // A user profile with no employee shows an empty name rather than failing.
        String employeeString = employee == null ? "" : employee.getName();
        JLabel lblPlantDepartment = new JLabel(res.getString("lblPlantDepartment"));
        lblPlantDepartment.setForeground(TSSettingsNewTS.LABEL_HEADER_COLOR);
        lblPlantDepartment.setFont(TSSettingsNewTS.LABEL_HEADER_FONT);
        JLabel lblPlantDepartmentContent = new JLabel(plantDepartmentString);
        lblPlantDepartmentContent.setForeground(TSSettingsNewTS.TEXT_HEADER_COLOR);
        lblPlantDepartmentContent.setFont(TSSettingsNewTS.TEXT_HEADER_FONT);
        JLabel lblEmployee = new JLabel(res.getString("lblEmployee"));
        lblEmployee.setForeground(TSSettingsNewTS.LABEL_HEADER_COLOR);
        lblEmployee.setFont(TSSettingsNewTS.LABEL_HEADER_FONT);
        JLabel lblEmployeeContent = new JLabel(employeeString);
        lblEmployeeContent.setForeground(TSSettingsNewTS.TEXT_HEADER_COLOR);
        lblEmployeeContent.setFont(TSSettingsNewTS.TEXT_HEADER_FONT);
        JLabel lblFormTitle = new JLabel(res.getString("lblTitleSelectPack"));
        lblFormTitle.setFont(TSSettingsNewTS.TITLE_FONT);
        lblFormTitle.setForeground(TSSettingsNewTS.COLOR_BTN_PRESSED_BACKGROUND);

        int row = 1;
        contentGrid.addComponent(lblFormTitle, row, 1, 5, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5,5,0,5));        
        row++;
        contentGrid.addComponent(new JLabel(" "), row, 1, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5,5,0,5));
        row++;
        contentGrid.addComponent(lblPlantDepartment, row, 1, 1, 1, GridBagConstraints.LINE_START,GridBagConstraints.NONE,new Insets(5,5,0,5));
        contentGrid.addComponent(lblPlantDepartmentContent, row, 2, 3, 1, GridBagConstraints.LINE_START,  GridBagConstraints.HORIZONTAL, new Insets(5,5,0,5));
        row++;
        contentGrid.addComponent(lblEmployee, row, 1, 1, 1, GridBagConstraints.LINE_START,GridBagConstraints.NONE,new Insets(5,5,5,5));
        contentGrid.addComponent(lblEmployeeContent, row, 2, 3, 1, GridBagConstraints.LINE_START,  GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5));
        JPanel panel = new JPanel(new BorderLayout());
        
        panel.add(contentGrid, "West");
        
        return panel;
    }

    /**
     * Builds the bottom bar with Select on the left, reprint and cancel-packs in the centre, and
     * log-out on the right.
     */
    private JPanel contentPanelSouth() {
        btnLogOut = new ButtonTSUI(res.getString("btnLogOut"), true);
        btnLogOut.setPreferredSize(TSSettingsNewTS.DIM_MENU_BUTTON);
        btnLogOut.setFont(TSSettingsNewTS.MENU_FONT);
        btnLogOut.addActionListener(this);
        btnLogOut.setEnabled(true);
        //********* SELECT *************//
        btnSelect = new ButtonTSUI("", true);
        btnSelect.setText(res.getString("btnSelect"));
        btnSelect.setPreferredSize(TSSettingsNewTS.DIM_MENU_BUTTON);
        btnSelect.setFont(TSSettingsNewTS.MENU_FONT);
        btnSelect.addActionListener(this);
        // Select starts disabled; refreshButtons enables it once a row is selected whose to-do
        // quantity allows it.
        btnSelect.setEnabled(false);
        //********* RE-PRINT LAST LABEL *************//
        btnReprintLastLabel = new ButtonTSUI("", true);
        btnReprintLastLabel.setText(res.getString("btnReprintLastLabel"));
        btnReprintLastLabel.setPreferredSize(TSSettingsNewTS.DIM_MENU_BUTTON);
        btnReprintLastLabel.setFont(TSSettingsNewTS.MENU_FONT);
        btnReprintLastLabel.addActionListener(this);
        //**** CHECK SETTINGS *****//
        btnReprintLastLabel.setVisible(settingPackLabelPrinting != 0);
        btnReprintLastLabel.setEnabled(false);        
        //********* CANCEL PACKS *************//
        btnCancelPacks = new ButtonTSUI("", true);
        btnCancelPacks.setText(res.getString("btnCancelPacks"));
        btnCancelPacks.setPreferredSize(TSSettingsNewTS.DIM_MENU_BUTTON);
        btnCancelPacks.setFont(TSSettingsNewTS.MENU_FONT);
        btnCancelPacks.addActionListener(this);
        btnCancelPacks.setEnabled(true);

        JPanel content = new JPanel(new BorderLayout());
        content.add(btnSelect, "West");
        JPanel content2 = new JPanel(new FlowLayout());
        content2.add(btnReprintLastLabel);
        content2.add(btnCancelPacks);
        content.add(content2, "Center");
        content.add(btnLogOut, "East");
        return content;
    }

    /**
     * Sends each button press to its action by comparing the event source, and returns after the
     * first match.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btnLogOut) {
            actionStopAndExit();
            return;
        }
        if (e.getSource() == btnReprintLastLabel) {
            actionReprintLabel();
            return;
        }
        if (e.getSource() == btnSelect) {
            actionSelectCurrentItem();
            return;
        }
        if (e.getSource() == btnViewCustomers) {
            cardLayout.show(cardPanel, PANEL_CUSTOMERS);
            // Date selection is enabled only in the customers view. The deeper views keep the date
            // that was used to load the customer list, so their queries match the chosen customer.
            setDateSelectionEnabled(true);
            // refreshButtons reads the selection of the grid that has just become visible. In the
            // deeper views this happens before that grid is reloaded, so the Select button
            // reflects the previous contents until the reload changes the selection.
            refreshButtons();
            return;
        }
        if (e.getSource() == btnViewConsumptionPoints) {
            cardLayout.show(cardPanel, PANEL_DISTRIBUTION_POINTS);
            setDateSelectionEnabled(false);
            refreshButtons();
            actionRefreshDistributionPointsGrid();
            return;
        }
        if (e.getSource() == btnViewOrderLines) {
            cardLayout.show(cardPanel, PANEL_ORDER_LINES);
            setDateSelectionEnabled(false);
            refreshButtons();
            actionRefreshPackingNoteLinesGrid(false);
            return;
        }
        // Switching between production and delivery date reloads only the customer grid, because
        // the deeper views have date selection disabled.
        if ((e.getSource() == btnDateSelProduction) || (e.getSource() == btnDateSelDelivery)) {
            actionRefreshCustomersGrid();
            return;
        }
        if (e.getSource() == btnCancelPacks) {
            actionCancelPacks();
            return;
        }
    }

    /**
     * Logs out and updates the user timestamp. A failure there is only logged, and the finally
     * block ends the JVM with status 0 in every case.
     */
    private void actionStopAndExit() {
        try {
            ProxyAppServer.getInstance().logoutAndUpdateUserTimestamp();
        } catch (Exception e) {
            ExceptionHandler.handleWithLogOnly(e, "");
        } finally {
            System.exit(0);
        }
    }

    private void actionReprintLabel() {
        parentFrame.reprintLastLabel();
    }

    /**
     * Shows the point as number and name, with the department in front when one is given. For
     * example, department 12 "Kitchen" and point 7 "North" give "12 Kitchen, 7 North".
     */
    private void setSelectedDistributionPoint(DTONumber distributionPoint, DTONumber department) {
        currentDistributionPoint = distributionPoint;
        if (currentDistributionPoint==null) {
            txtDistributionPoint.clearField();
        } else {
            String dep = "";
            if (department!=null) {
                dep = department.getNumber() + " " + department.getName() + ", ";
            }
            txtDistributionPoint.setText(dep + currentDistributionPoint.getNumber() + " " + currentDistributionPoint.getName());
        }
    }

    /**
     * Keeps both customer fields, one on each deeper card, showing the same text, or clears both
     * when there is no customer.
     */
    private void setSelectedCustomer(DTONumber customer) {
        currentCustomer = customer;
        if (currentCustomer==null) {
            txtCustomer1.clearField();
            txtCustomer2.clearField();
        } else {
            txtCustomer1.setText(currentCustomer.getNumber() + " " + currentCustomer.getName());
            txtCustomer2.setText(currentCustomer.getNumber() + " " + currentCustomer.getName());
        }
    }

    private void setSelectedPackingNoteLine(DTOAssemblePacks packingNoteLine) {
        currentPackingNoteLine = packingNoteLine;
    }

    /**
     * Select drills one level down: from customers it clicks the points view, and from points it
     * clicks the order-lines view. Each click also reloads the next grid for the current
     * selection. Nothing happens when no item is recorded at the current level.
     */
    private void actionSelectCurrentItem() {
        if (btnViewCustomers.isSelected()) {
            if (currentCustomer!=null) {
                btnViewConsumptionPoints.doClick();
            }
        } else if (btnViewConsumptionPoints.isSelected()) {
            if (currentDistributionPoint!=null) {
                btnViewOrderLines.doClick();
            }
        } else {
            //view order lines
            if (currentPackingNoteLine!=null) {
                // The parent frame is given the line before the screen switch, so the next screen
                // can read it.
                parentFrame.setCurrentPack(currentPackingNoteLine);
                showScreen(4);
            }
        }
    }

    /**
     * Filters by the workstation's plant department and the chosen date. The date column follows
     * the selected date-type toggle. Group type 1 is used for the customer grid.
     */
    private void actionRefreshCustomersGrid() {
        SelectionCriteria sc = new SelectionCriteria();
        sc.addCondition("PLANT_DEPARTMENT_ID", 1, ABSSettings.getWorkstationSettings().getPlantDepartment().getID(), 9);        
        
        if(btnDateSelProduction.isSelected()) {
            sc.addCondition("PRODUCTION_DATE", 1, txtDate.getDate(), 9);        
        } else {
            sc.addCondition("DELIVERY_DATE", 1, txtDate.getDate(), 9);        
        }
        sc.addCondition("GROUP_TYPE", 1, 1, 9);
        customersTable.populate(sc);
    }

    /**
     * Disables the left arrow only when the date is strictly before today minus 6 days, and the
     * right arrow only when it is strictly after today plus 6 days. For example, with today on the
     * 10th, a date of the 4th compares as equal, so the left arrow stays enabled, while the 3rd
     * compares lower and disables it. A null date leaves both arrows as they are.
     */
    private void actionRefreshDateSelection() {
        if (txtDate.getDate() != null) {
            if (ABSDateUtils.compareSQLDates(txtDate.getDate(), ABSDateUtils.getDatePlusDays(new Date(System.currentTimeMillis()), -6)) < 0) {
                txtDate.setDateSelectionLeftEnabled(false);
            } else {
                txtDate.setDateSelectionLeftEnabled(true);
            }
            if (ABSDateUtils.compareSQLDates(txtDate.getDate(), ABSDateUtils.getDatePlusDays(new Date(System.currentTimeMillis()), 6)) > 0) {
                txtDate.setDateSelectionRightEnabled(false);
            } else {
                txtDate.setDateSelectionRightEnabled(true);
            }
        }
    }

    /**
     * A missing customer, or one whose ID is not positive, empties the grid without a query.
     * Otherwise the customer-grid filters are reused with group type 2 and the customer ID.
     */
    private void actionRefreshDistributionPointsGrid() {
        long customerId = currentCustomer == null ? -1 : currentCustomer.getID();
        if (customerId<=0) {
            //clear
            distributionPointsTable.clearTable();
            return;
        }
        SelectionCriteria sc = new SelectionCriteria();
        sc.addCondition("PLANT_DEPARTMENT_ID", 1, ABSSettings.getWorkstationSettings().getPlantDepartment().getID(), 9);        
        
        if(btnDateSelProduction.isSelected()) {
            sc.addCondition("PRODUCTION_DATE", 1, txtDate.getDate(), 9);        
        } else {
            sc.addCondition("DELIVERY_DATE", 1, txtDate.getDate(), 9);        
        }
        sc.addCondition("GROUP_TYPE", 1, 2, 9);
        sc.addCondition("CUSTOMER_ID", 1, currentCustomer == null ? -1 : currentCustomer.getID(), 9);
        distributionPointsTable.populate(sc);
    }

    /**
     * Only the distribution point is checked; a missing customer is passed as ID -1. The query
     * adds group type 3 and both IDs to the same department and date filters.
     */
    private void actionRefreshPackingNoteLinesGrid(boolean forceRefresh) {
        long customerId = currentCustomer == null ? -1 : currentCustomer.getID();
        long distributionPointId = currentDistributionPoint == null ? -1 : currentDistributionPoint.getID();
        if (distributionPointId <= 0) {
            //clear
            packingNoteLinesTable.clearTable();
            return;
        }
        SelectionCriteria sc = new SelectionCriteria();
        sc.addCondition("PLANT_DEPARTMENT_ID", 1, ABSSettings.getWorkstationSettings().getPlantDepartment().getID(), 9);        
        
        if(btnDateSelProduction.isSelected()) {
            sc.addCondition("PRODUCTION_DATE", 1, txtDate.getDate(), 9);        
        } else {
            sc.addCondition("DELIVERY_DATE", 1, txtDate.getDate(), 9);        
        }
        sc.addCondition("GROUP_TYPE", 1, 3, 9);
        sc.addCondition("CUSTOMER_ID", 1, customerId, 9);
        sc.addCondition("DISTRIBUTION_POINT_ID", 1, distributionPointId, 9);
        packingNoteLinesTable.populate(sc);
    }


    /**
     * Builds a new cancel-packs screen on each press and registers it under slot 5. showScreen(5)
     * still runs when that construction throws, in which case only the stack trace is printed.
     */
    private void actionCancelPacks() {
        try {
            addScreen(new ScreenCancelPacks(getDialogInfo(), parentFrame, 3),5);
        } catch (Exception ex) {            
            ex.printStackTrace();
        }
        showScreen(5);
    }

    /**
     * Turns the two date-type toggles and the date field on or off together.
     */
    private void setDateSelectionEnabled(boolean enabled) {
        btnDateSelDelivery.setEnabled(enabled);
        btnDateSelProduction .setEnabled(enabled);
        txtDate.setDateSelectionEnabled(enabled);
    }

    /**
     * Maps the selected view row to its model row, so the result stays right when the table is
     * sorted or filtered. It returns null when no row is selected.
     */
    private DTOAssemblePacks getSelectedDto(JTablePanelUI tableUi) {
        int selRow = tableUi.table.getSelectedRow();
        int modelRow = selRow >= 0 ? tableUi.table.convertViewRowToModelRow(selRow) : -1;
        DTOAssemblePacks dto = modelRow >= 0 ? (DTOAssemblePacks) tableUi.tableModel.getObjectAt(modelRow) : null;
        return dto;
    }

    /**
     * Selects the first view row whose model object has the same ID as dto. A null dto, or no
     * matching ID in the grid, leaves the selection unchanged.
     */
    private void setSelectedDto(JTablePanelUI tableUi, DTOAssemblePacks dto) {
        if (dto != null) {
            // The loop bound is the model's row count, and each view index is converted to a model
            // row before the object is read.
            for (int row = 0; row < tableUi.getTableModel().getRowCount(); row++) {
                int modelRow = tableUi.table.convertViewRowToModelRow(row);
                DTOAssemblePacks gridDto = modelRow >= 0 ? (DTOAssemblePacks) tableUi.tableModel.getObjectAt(modelRow) : null;
                if (gridDto != null && gridDto.getID() == dto.getID()) {
                    tableUi.table.setRowSelectionInterval(row, row);
                    break;
                }
            }
        }
    }

    /**
     * Returns true as soon as any row has a to-do quantity above 0; an empty grid gives false.
     */
    private boolean hasTodoQty(JTablePanelUI tableUi) {
        for (int row = 0; row < tableUi.getTableModel().getRowCount(); row++) {
            int modelRow = tableUi.table.convertViewRowToModelRow(row);
            DTOAssemblePacks gridDto = modelRow >= 0 ? (DTOAssemblePacks) tableUi.tableModel.getObjectAt(modelRow) : null;
            if (gridDto != null && gridDto.getToDoQuantity() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the selection of the grid for the active view and stores it as the current customer,
     * point or line. Select is enabled only when a row is selected and, outside the customers
     * view, that row has a to-do quantity above 0.
     */
    private void refreshButtons() {
        DTOAssemblePacks dto = null;
        // Starts as true so that in the customers view a selected row alone is enough to enable
        // Select; the other two branches overwrite it.
        boolean hasTodoQty = true;
        if (btnViewCustomers.isSelected()) {
            dto = getSelectedDto(customersTable);
            setSelectedCustomer(dto==null?null:dto.getCustomer());
        } else if (btnViewConsumptionPoints.isSelected()) {
            dto = getSelectedDto(distributionPointsTable);
            setSelectedDistributionPoint(dto==null?null:dto.getDistributionPoint(), dto==null?null:dto.getDepartment());
            hasTodoQty = dto != null && dto.getToDoQuantity() > 0;
            // The order-lines toggle can only be clicked when the selected point still has
            // quantity to do, so the user cannot reach an empty drill-down level.
            btnViewOrderLines.setEnabled(dto != null && hasTodoQty);
        } else {
            dto = getSelectedDto(packingNoteLinesTable);
            setSelectedPackingNoteLine(dto);
            hasTodoQty = dto != null && dto.getToDoQuantity() > 0;
        }
        if (dto!=null && hasTodoQty) {
            btnSelect.setEnabled(true);
        } else {
            btnSelect.setEnabled(false);
        }
    }

    /**
     * A last pack ID of 0 or below means there is no label to reprint yet.
     */
    private void refreshReprintLastLabelButton() {
        long id = parentFrame.getLastUniqueOrPackId();
        btnReprintLastLabel.setEnabled(id>0);
    }

    /**
     * Uses the same department, date and group-type 1 filters as the customer grid. It warns the
     * user, then asks the server for the first date with assemble-pack data for these filters.
     */
    private void actionDateSelectionCheck() {
        SelectionCriteria sc = new SelectionCriteria();
        sc.addCondition("PLANT_DEPARTMENT_ID", 1, ABSSettings.getWorkstationSettings().getPlantDepartment().getID(), 9);
        
        if(btnDateSelProduction.isSelected()) {
            sc.addCondition("PRODUCTION_DATE", 1, txtDate.getDate(), 9);        
        } else {
            sc.addCondition("DELIVERY_DATE", 1, txtDate.getDate(), 9);        
        }
        
        sc.addCondition("GROUP_TYPE", 1, 1, 9);
        
        // The warning is shown before the server lookup, so the date only changes after the user
        // closes the dialog.
        JABSOptionPane.showConfirmDialog(this.getDialogInfo(), this.getParent(), 
                res.getString("msgNoRowsForSelection"), res.getString("msgWarning"),
                -1, 64);
        
        // Today's date is the fallback that is set when the server call fails.
        Date returnedDate = new Date(System.currentTimeMillis());
        try {
            returnedDate = ABSDateUtils.fromLongToDate(ProxyAppServer.getInstance().getOrsMgr(this.getDialogInfo()).getFirstDateWithAssemblePacksData(sc));
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
        
        txtDate.setDate(returnedDate);
    }

    /**
     * Reloads the grids after returning to this panel, keeping the rows the user had selected by
     * matching IDs. It stays on the deepest view whose grid still has quantity to do and otherwise
     * steps back one level, ending on the customers view.
     */
    private void reselectFirstTabWithTodoQty() {
        //order lines
        DTOAssemblePacks dto = null;
        
        // The selection is captured before doClick, because showing the view reloads the grid, and
        // setSelectedDto restores it by ID afterwards.
        dto = getSelectedDto(packingNoteLinesTable);
        // The toggle is enabled first, because refreshButtons may have disabled it, and doClick
        // needs it enabled to fire its listeners.
        btnViewOrderLines.setEnabled(true);
        btnViewOrderLines.doClick();
        actionRefreshPackingNoteLinesGrid(true);
        setSelectedDto(packingNoteLinesTable, dto);
        // The customer grid is reloaded here too, while it is hidden, so it already shows current
        // quantities if the method falls back to that view.
        dto = getSelectedDto(customersTable);
        actionRefreshCustomersGrid();
        setSelectedDto(customersTable, dto);
        if (hasTodoQty(packingNoteLinesTable)) {
            return;
        }
        //distribution points
        dto = getSelectedDto(distributionPointsTable);
        // Reached only when no order line has quantity left; the points view is shown and its grid
        // reloaded with the earlier selection restored.
        btnViewConsumptionPoints.doClick();
        actionRefreshDistributionPointsGrid();
        setSelectedDto(distributionPointsTable, dto);
        if (hasTodoQty(distributionPointsTable)) {
            return;
        }
        //customers
        dto = getSelectedDto(customersTable);
        btnViewCustomers.doClick();
        actionRefreshCustomersGrid();
        setSelectedDto(customersTable, dto);
    }

    /**
     * Runs the base setup first. On any call after the first, it reloads and reselects the grids;
     * the first call only clears the flag, because the constructor has already loaded the
     * defaults.
     */
    @Override
    public void setInitialMode() {
        super.setInitialMode();
        if (!firstTime) {
            reselectFirstTabWithTodoQty();
        }
        firstTime = false;
    }

    /**
     * Fired by the parent frame when the last pack ID changes. The source check ignores events
     * from any other object.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getSource() == parentFrame) {
            refreshReprintLastLabelButton();
        }
    }
}
