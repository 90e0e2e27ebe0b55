/*
 * Edits the lines of the weighing ticket held as the application's data object, one table row per
 * line, and keeps the ticket's business units, delivery data and on-screen totals in step with
 * them. A row is filled column by column: find dialogs return lookups through itemSelected, the
 * keypad returns weights through keypadTextEntered, and both then call the inherited saveChanges,
 * while saveCurrentRecord validates the selected line and adds or updates it on the server. Saving
 * the first line of a ticket sets the ticket's business units and, for soil tickets with internal
 * calculation, its delivery date. The fields selectedRow, selectedColumn and creditMode are shared
 * by all these paths, and containerRecording and res are assigned only in createTableModel and
 * createBottomPanel, so both must have run before any line is edited. ActionCredit flips the sign
 * of the weights, ActionPrint saves, processes and prints the ticket, and tableChanged recomputes
 * the totals after each model change.
 */
package obvatia.ts.weighing;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.CustomerActivities;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.WeighingCategoryPerCustomer;
import obvatia.bl.delivery.ContainerType;
import obvatia.bl.delivery.WeighingTicket;
import obvatia.bl.delivery.WeighingTicketLine;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.BusinessUnitActivities;
import obvatia.bl.product.WeighingCategory;
import obvatia.bl.scan.UniqueItemRoute;
import obvatia.exceptions.ServerArchipelException;
import obvatia.models.delivery.TSWeighingTicketLineTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.ActionTS;
import obvatia.ts.ButtonTS;
import obvatia.ts.DialogFind;
import obvatia.ts.MainApplicationTS;
import obvatia.ts.NumberCellRendererTS;
import obvatia.ts.OptionPaneTS;
import obvatia.ts.ScreenTableTS;
import obvatia.ts.SelectedItemEvent;
import obvatia.ts.TSSettings;
import obvatia.ts.search.DialogFindContainerType;
import obvatia.ts.search.DialogFindDepartment;
import obvatia.ts.search.DialogFindWeighingCategory;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.Date;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Column indexes used throughout: 1 holds the container type, 2 the department, 3 the weighing
 * category, 4 the gross weight, 5 the tare weight and 6 the net weight, as shown by the casts in
 * itemSelected and the weight reads in keypadTextEntered.
 */
public class Screen2 extends ScreenTableTS {
    /**
     * Assigned in createBottomPanel rather than in the constructor; every error and label text of
     * this screen is read from it.
     */
    private transient ABSResourceBundle res;

    /**
     * Find dialogs are built on first use and then reused; this screen registers as their
     * listener, so a choice comes back through itemSelected.
     */
    private DialogFindContainerType dlgFindContainerType = null;
    private DialogFindDepartment dlgFindDepartment = null;
    private DialogFindWeighingCategory dlgFindWeighingCategory = null;
    /**
     * Read-only totals fields, refilled by tableChanged.
     */
    private JTextField txtNoOfContainers;
    private JTextField txtTotalGross;
    private JTextField txtTotalTara;
    private JTextField txtTotalNet;
    private ActionTS printAction;
    private ActionTS sendRequestAction;
    private ActionTS creditAction;
    /**
     * Fixed-decimal format shared by the Double cell renderer, the net weight renderer and the
     * totals; its digit count is set from TSAppWeighingTicket.getNumberOfDecimals.
     */
    private NumberFormat doubleFormat;
    /**
     * Set only through setWeighingScaleAttached; decides whether the weight columns and the modify
     * and delete actions stay open for manual entry.
     */
    private boolean weighingScaleAttached;
    /**
     * Assigned only in createTableModel: true when the KNT module, the CONTAINERRECORDINGACTIVE
     * setting and the workstation's scan permission are all present.
     */
    private boolean containerRecording;
    /**
     * Starts as the server settings allow and is forced to true by setWeighingScaleAttached when
     * no scale is attached.
     */
    private boolean allowManualLines;
    private boolean acceptTareWeightZero;
    private boolean allowCreditWeighing;

    /**
     * While true, weights written to the line are stored as negative values; ActionCredit toggles
     * it and setInitialMode turns it off again.
     */
    private boolean creditMode = false;
    /**
     * Background restored on the credit button when credit mode is switched off.
     */
    private java.awt.Color saveColorBTN;
    private boolean hasInternalCalc;

    /**
     * Builds the number format and the actions, then gives columns 1 to 3 the first
     * configureColumn flag and columns 4 and 5 the second; setWeighingScaleAttached later
     * reconfigures columns 1, 4 and 5.
     */
    public Screen2(DTODialogInfo dialogInfo) {
        super(dialogInfo, true);

        doubleFormat = NumberFormat.getInstance();
        doubleFormat.setMinimumFractionDigits(TSAppWeighingTicket.getNumberOfDecimals());
        doubleFormat.setMaximumFractionDigits(TSAppWeighingTicket.getNumberOfDecimals());
        table.setDefaultRenderer(Double.class, new NumberCellRendererTS(doubleFormat));

        printAction = new ActionPrint(getDialogInfo());
        sendRequestAction = new ActionWeighRequest(getDialogInfo());
        creditAction = new ActionCredit(getDialogInfo()); 
        configureColumn(1, true, false);
        configureColumn(2, true, false);
        configureColumn(3, true, false);
        configureColumn(4, false, true);
        configureColumn(5, false, true);
        // The net weight column gets its own renderer built on the same format, so it shows the
        // same number of decimals as the other weights.
        int viewCol = table.convertColumnIndexToModel(6);
        table.getColumnModel().getColumn(viewCol).setCellRenderer(new NetWeightCellRenderer(doubleFormat));

        // Read once here; it selects the business unit path in setWeighingTicketBUs and the filter
        // used by the weighing category dialog.
        hasInternalCalc = ProxyAppServer.getInstance().hasModule(ABSModules.INTERNALCALC);

        boolean wCertif = ProxyAppServer.getInstance().getBooleanSettingValue("WEIGHINGCERTIFICATION");
        int wRules = ProxyAppServer.getInstance().getIntegerSettingValue("WEIGHINGRULES");
        // Manual lines start allowed only when certification is off and WEIGHINGRULES equals 2;
        // for example rules 1 or certification on gives false.
        allowManualLines = !wCertif && wRules == 2;
        acceptTareWeightZero = ProxyAppServer.getInstance().getBooleanSettingValue("ACCEPTTAREWEIGHTZERO");
        allowCreditWeighing = ProxyAppServer.getInstance().getBooleanSettingValue("ALLOWCREDITWEIGHING");    
        saveColorBTN = SystemColor.scrollbar;
    }

 

    /**
     * Reconfigures the columns for the new scale state: column 1 follows containerRecording, and
     * columns 4 and 5 stay enterable when there is no scale or manual lines are allowed.
     */
    public void setWeighingScaleAttached(boolean weighingScaleAttached) {
        this.weighingScaleAttached = weighingScaleAttached;
        configureColumn(1, !containerRecording, containerRecording);
        configureColumn(4, false, !weighingScaleAttached || allowManualLines);
        configureColumn(5, false, !weighingScaleAttached || allowManualLines);
        // Delete is enabled only in parent mode 1, the mode in which setInitialMode appends a
        // blank line.
        delAction.setEnabled(tsParent.getMode() == 1);

        // The decimal count is applied again because TSAppWeighingTicket may report a different
        // value than it did at construction, and the renderer is rebuilt with it.
        doubleFormat.setMinimumFractionDigits(TSAppWeighingTicket.getNumberOfDecimals());
        doubleFormat.setMaximumFractionDigits(TSAppWeighingTicket.getNumberOfDecimals());
        table.setDefaultRenderer(Double.class, new NumberCellRendererTS(doubleFormat));

        // Done after the columns are configured; their flags already include
        // !weighingScaleAttached, so this only affects later checks in setInitialMode and
        // actionRowSelectionChange.
        if(!weighingScaleAttached) allowManualLines = true;
    }

    /**
     * Callback from the find dialogs; selectedColumn decides how the chosen object is cast and
     * stored. A saved line (ID not -1) is saved at once and the screen reset, while a new line
     * moves on to its next column.
     */
    public void itemSelected(SelectedItemEvent siv) {
        try {
            Object obj = siv.getSelectedItem();
            WeighingTicketLine wtl = (WeighingTicketLine) tableModel.getObjectAt(selectedRow);
            switch (selectedColumn) {
                case 1:
                    // Choosing a container type takes its default tare, negated in credit mode, so
                    // a default tare of 25 becomes -25, and clears the gross weight so a weight
                    // read for a previous type is not kept.
                    ContainerType ct = (ContainerType) obj;
                    wtl.setContainerType(ct);
                    wtl.setTareWeight(creditMode ? (-ct.getDefaultTareWeight()) : ct.getDefaultTareWeight());
                    wtl.setGrossWeight(0);
                    break;
                case 2:
                    wtl.setDepartment((Department) obj);
                    break;
                case 3:
                    // The contract for the customer and category on the ticket's weighing date
                    // sets the charge flags: invoice method 3 marks the line charged clean, 2
                    // charged soil, and any other value clears both; with no contract the flags
                    // stay as they were.
                    WeighingTicket wt = (WeighingTicket)  MainApplicationTS.getInstance().getDataObject();
                    wtl.setWeighingCategory((WeighingCategory) obj);
                    WeighingCategoryPerCustomer wcpc = ProxyAppServer.getInstance().getContractMgr(
                            getDialogInfo()).getWeighingCategoryPerCustomerAndActivePrice(
                            wt.getCustomer().getID(), wtl.getWeighingCategory().getID(),
                            ABSDateUtils.fromDateToLong(wt.getWeighingDate()));
                    if (wcpc != null) {
                        wtl.setChargedClean(wcpc.getInvoiceMethod() == 3);
                        wtl.setChargedSoil(wcpc.getInvoiceMethod() == 2);
                    }
                    // A new line on a ticket holding exactly one line is the blank first line
                    // added by setInitialMode, so its category decides the ticket's business
                    // units.
                    if (wtl.getID() == -1 && wt.getWeighingTicketLines() != null &&
                        wt.getWeighingTicketLines().size() == 1) { //this is the first weighingticketline
                        setWeighingTicketBUs(wt, wtl.getWeighingCategory());
                    }
                    break;
            }

            // When the gross column is reached with container recording on a new or still
            // unweighed line, the scale is asked to start sending readings.
            if (selectedColumn == 4 && containerRecording && (wtl.getID() == -1 ||
                    wtl.getGrossWeight() == 0)) {
                ( (TSAppWeighingTicket) MainApplicationTS.getInstance()).startSendingEvents();
                ( (TSAppWeighingTicket) MainApplicationTS.getInstance()).sendInitStringWScale();
            }

            // Saved lines are stored immediately and the screen returns to its initial mode.
            if (wtl.getID() != -1) { //in Modify mode
                saveChanges();
                setInitialMode();
            } else { //in Add mode
                // A new line advances to the next column; with container recording, leaving column
                // 3 returns to column 1 so the container is scanned before weighing, for example 3
                // becomes 4 and then 1.
                selectedColumn += 1;
                if (selectedColumn == 4 && containerRecording) {
                    selectedColumn = 1;
                }
                setColumnSelection();
            }
        } catch (InvalidTareException ite) {
            // InvalidTareException, which saveCurrentRecord throws for a zero gross weight, sends
            // the selection back to the gross column instead of showing an error.
            table.setColumnSelectionInterval(4, 4);
        } catch (ServerArchipelException sae) {
            ExceptionHandler.handleWithDialog(sae, "");
        } catch (Exception ex) {
            ExceptionHandler.handleWithDialog(ex, ex.getMessage());
        }
    }

    /**
     * Copies the three business units from a ticket reloaded from the server into the in-memory
     * ticket so the screen holds the values just stored.
     */
    private void updateGlobalWeighingTicketBUs(WeighingTicket wt) {
         WeighingTicket mainWT = (WeighingTicket) MainApplicationTS.getInstance().getDataObject();
         mainWT.setProcessBU(wt.getProcessBU());
         mainWT.setInternalProcessingBu(wt.getInternalProcessingBu());
         mainWT.setInvoiceBU(wt.getInvoiceBU());
    }

    /**
     * Sets the ticket's business units from its first weighing category. With internal calculation
     * all three come from the customer's activity for that category; otherwise only the invoice
     * and internal processing units are looked up and the process unit is kept. Errors are only
     * logged, so units set before the failure stay on the ticket.
     */
    private void setWeighingTicketBUs(WeighingTicket wt, WeighingCategory firstWeighingCategory) {
        try {
            if (hasInternalCalc) { //if internalcalc module is present
                CustomerActivities ca = ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).
                        getCustomerActivityForWeighingCategory(wt.getCustomer().getID(),
                                firstWeighingCategory.getID());
                wt.setProcessBU(ca.getProcessBusinessUnit());
                wt.setInternalProcessingBu(ca.getInternalProcessingBU());
                wt.setInvoiceBU(ca.getInvoiceBusinessUnit());
            } else {
                // Both lookups return -1 when nothing is configured, which leaves the matching
                // unit unchanged.
                long invoiceBuId = -1;
                long internalBuId = -1;
                //Give priority on settings related to customer and weightingcategory
                invoiceBuId = ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo())
                        .getInvoiceBUForWeighingCategory(wt.getCustomer().getID(),
                                firstWeighingCategory.getID());
                if (invoiceBuId != -1) {
                    wt.setInvoiceBU(new BusinessUnit(invoiceBuId));
                } else { // if not specified for customer and weightingcategory take invoiceby from activity and process bu
                    // Fallback for the invoice unit: the business unit activity for the category's
                    // activity and the ticket's process unit, used only when it names an invoicing
                    // unit.
                    BusinessUnitActivities bua = (BusinessUnitActivities)
                            ProxyAppServer.getInstance().getPlantMgr(getDialogInfo()).getBusinessUnitActivity(
                                    firstWeighingCategory.getActivity().getID(), wt.getProcessBU().getID());
                    if (bua != null && bua.getInvoicedbyBussinesUnit() != null) {
                        wt.setInvoiceBU(bua.getInvoicedbyBussinesUnit());
                    }
                }

                // The internal unit is looked up for the workstation's current business unit, not
                // the ticket's process unit.
                internalBuId = ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo())
                        .getInternalBUForWeighingCategory(ABSSettings.
                                getCurrentBusinessUnit().getID(), wt.getCustomer().getID(),
                                firstWeighingCategory.getID());
                if (internalBuId != -1) {
                    wt.setInternalProcessingBu(new BusinessUnit(internalBuId));
                }
            }
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
    }

    /**
     * Lets a comma act as the decimal separator for Double.parseDouble, so "12,5" becomes "12.5".
     */
    private String getValueEntered(String valStr) {
        // Accept a comma as decimal separator by turning it into a dot
        char decSeparator = '.';
        valStr = valStr.replace(',', decSeparator);
        return valStr;
    }

    /**
     * Applies a keypad value to the selected cell and then moves to the next missing field or
     * saves. Nothing happens when the ticket status code is "30" or no row is selected, and in
     * credit mode a saved line cannot be changed.
     */
    public void keypadTextEntered(String keypadText) {
        try {
            WeighingTicket wt = (WeighingTicket) MainApplicationTS.getInstance().getDataObject();
            if (wt.getStatus().getCode().equals("30") || selectedRow == -1) {
                return;
            }

            int modelColumn = table.convertColumnIndexToModel(selectedColumn);
            WeighingTicketLine wtl = (WeighingTicketLine) tableModel.getObjectAt(selectedRow);
            if(wtl.getID() != -1 && creditMode)
                 throw new RuntimeException(res.getString("msgErr_CreditChangeLine"));

            String justNumber = "";
            // Gross must not be below tare. Only the text before the first space is parsed, so
            // "120 kg" reads as 120, and the stored opposite weight is compared by magnitude
            // because credit mode makes it negative.
            if (selectedColumn == 4 || selectedColumn == 5) {
                double diff = 0;
                if (selectedColumn == 4) { //if gross weight
                    double tare = Math.abs((Double)((TSWeighingTicketLineTableModel)tableModel).getValueAt(selectedRow, 5));
                    if (keypadText.contains(" ")) {
                        justNumber = keypadText.substring(0, keypadText.indexOf(' '));
                        diff = Double.parseDouble(getValueEntered(justNumber)) - tare;
                    } else {
                        diff = Double.parseDouble(getValueEntered(keypadText.trim())) - tare;
                    }
                } else {
                    double gross = Math.abs((Double)((TSWeighingTicketLineTableModel)tableModel).getValueAt(selectedRow, 4));
                    if(keypadText.contains(" ")) {
                        justNumber = keypadText.substring(0 , keypadText.indexOf(' '));
                        diff = gross - Double.parseDouble(getValueEntered(justNumber));
                    } else {
                        diff = gross - Double.parseDouble(getValueEntered(keypadText.trim()));
                    }
                }

                // For example gross 20 against tare 25 gives -5: the error is shown here and the
                // InvalidTareException is then swallowed silently, so the model is not changed.
                if (diff < 0) {
                    OptionPaneTS.showMessageDialog(MainApplicationTS.getInstance(),
                                        res.getString("Gross_weight_should"),
                                        res.getString("Error"),
                                        JOptionPane.ERROR_MESSAGE);
                    throw new InvalidTareException();
                }

            }

                 ((TSWeighingTicketLineTableModel)tableModel).
                     setValueAt(keypadText, table.convertViewRowToModelRow(selectedRow),
                                modelColumn, weighingScaleAttached, creditMode);

                // Verify if some fields are empty. If yes jump to that field specific for the row.
            if(selectedColumn==4) { //current column is Gross
                // Equal gross and tare, for instance both still 0, leave the line unsaved and the
                // selection unchanged.
                if(wtl.getGrossWeight() == wtl.getTareWeight()) {
                   return;
                }
                else if(wtl.getTareWeight() == 0 && !acceptTareWeightZero) {
                    table.setColumnSelectionInterval(5, 5);
                    return;
                }
            }
            // With container recording, leaving column 1 walks the missing fields in order:
            // container, then gross, then tare; for a new line the gross step also asks the scale
            // to start sending readings.
            if(containerRecording && (selectedColumn == 1)) {
                if(wtl.getContainer() == null) {
                    table.setColumnSelectionInterval(1, 1);
                    return;
                } else if(wtl.getGrossWeight() == 0) {
                    table.setColumnSelectionInterval(4, 4);
                    if(containerRecording && wtl.getID()==-1) {
                        ((TSAppWeighingTicket) MainApplicationTS.getInstance()).startSendingEvents();
                        ((TSAppWeighingTicket) MainApplicationTS.getInstance()).sendInitStringWScale();
                    }

                    return;
                } else if(wtl.getTareWeight() == 0 && !acceptTareWeightZero) {
                    table.setColumnSelectionInterval(5, 5);
                    return;
                }
            }

            // A line is never saved with container recording on while its container is still
            // missing.
            if(containerRecording && wtl.getContainer() == null) {
                table.setColumnSelectionInterval(1, 1);
                return;
            }

            saveChanges();
        } catch (ServerArchipelException sae) {
            ExceptionHandler.handleWithDialog(sae, "");
        }catch (InvalidTareException e) {

        } catch (Exception ex) {
            ExceptionHandler.handleWithDialog(ex, ex.getMessage());
        }

    }

    /**
     * A find dialog opens only for an empty lookup column; the weight columns are always entered
     * by keypad.
     */
    protected boolean shouldStartDialogFind() {
        WeighingTicketLine wtl = (WeighingTicketLine) tableModel.getObjectAt(selectedRow);
        switch (selectedColumn) {
            case 1:
                return wtl.getContainerType() == null;
            case 2:
                return wtl.getDepartment() == null;
            case 3:
                return wtl.getWeighingCategory() == null;
            default:
                return false;
        }
    }

    /**
     * Option 6 is the credit toggle only when ALLOWCREDITWEIGHING is set, otherwise it falls
     * through to the inherited option; 5 is print and 2 is the weigh request.
     */
    public Action getActionOption(int optionNumber) {

        if(optionNumber == 6 && allowCreditWeighing) return creditAction;
        if(optionNumber==5) {
            return printAction;
        }
        else if (optionNumber == 2) {
            return sendRequestAction;
        } else {
            return super.getActionOption(optionNumber);
        }
    }

    private boolean isSoilTicket() {
        return ( (TSAppWeighingTicket) MainApplicationTS.getInstance()).isSoilTicket();
    }

    /**
     * The weighing category dialog is narrowed by the category of the ticket's first line. That
     * restriction applies only once the ticket has more than one line, since with a single line
     * the row being edited is itself the first line.
     */
    protected DialogFind getDialogFind(int col, int row, boolean bFirstCategory) {
        if (col == 3) {
            WeighingTicket wt = (WeighingTicket) MainApplicationTS.getInstance().getDataObject();
            if (dlgFindWeighingCategory == null) {
                dlgFindWeighingCategory =
                        new DialogFindWeighingCategory(getDialogInfo(), MainApplicationTS.getInstance(),
                        ( (TSAppWeighingTicket) MainApplicationTS.getInstance()).isSoilTicket());
                dlgFindWeighingCategory.addSelectedItemListener(this);
            }
            WeighingCategory firstWeighingCategory = null;
             List lines = wt.getWeighingTicketLines();
             if(lines !=null && lines.size() >1) {
                 firstWeighingCategory = ((WeighingTicketLine) lines.get(0)).getWeighingCategory();
             }
            // Without a first category the search uses the workstation's current business unit,
            // and afterwards the ticket's process unit.
            long processBuID = -1;

            if (firstWeighingCategory == null) {
                processBuID = ABSSettings.getCurrentBusinessUnit().getID();
            } else {
                processBuID = wt.getProcessBU().getID();
            }
            // With internal calculation the ticket's internal processing unit is passed as well;
            // without it -1 is passed. The unrestricted call passes hasInternalCalc as its last
            // flag instead.
            if ( !bFirstCategory && firstWeighingCategory != null && hasInternalCalc) { //if module is present
                dlgFindWeighingCategory.populate(
                        wt.getCustomer(), processBuID, firstWeighingCategory.getActivity(),
                        false, false, wt.getInternalProcessingBu().getID(), false);
            } else if (!bFirstCategory && firstWeighingCategory != null) {
                dlgFindWeighingCategory.populate(
                        wt.getCustomer(), processBuID, firstWeighingCategory.getActivity(),
                        false, false, -1, false);
            } else {
                dlgFindWeighingCategory.populate(wt.getCustomer(), processBuID, null, false, false, -1, hasInternalCalc);
            }
            return dlgFindWeighingCategory;
        } else {
            return getDialogFind(col);
        }
    }

    /**
     * Plain dialog lookup by column; unknown columns return null. The department dialog is limited
     * to the ticket's customer, and the category dialog here only gets the customer without being
     * repopulated.
     */
    protected DialogFind getDialogFind(int col) {
        WeighingTicket wt = (WeighingTicket)  MainApplicationTS.getInstance().getDataObject();
        switch (col) {
            case 1:
                if (dlgFindContainerType == null) {
                    dlgFindContainerType = new DialogFindContainerType(getDialogInfo(), MainApplicationTS.getInstance());
                    dlgFindContainerType.addSelectedItemListener(this);
                }
                dlgFindContainerType.populate(null);
                return dlgFindContainerType;
            case 2:
                if (dlgFindDepartment == null) {
                    dlgFindDepartment = new DialogFindDepartment(getDialogInfo(), MainApplicationTS.getInstance());
                    dlgFindDepartment.addSelectedItemListener(this);
                }

                dlgFindDepartment.setCustomer(wt.getCustomer());
                dlgFindDepartment.populate(null);
                return dlgFindDepartment;
            case 3:
                if (dlgFindWeighingCategory == null) {
                    dlgFindWeighingCategory = new DialogFindWeighingCategory(getDialogInfo(), MainApplicationTS.getInstance(),
                            ( (TSAppWeighingTicket) MainApplicationTS.getInstance()).isSoilTicket());
                    dlgFindWeighingCategory.addSelectedItemListener(this);
                }

                 dlgFindWeighingCategory.setCustomer(wt.getCustomer());
                 return dlgFindWeighingCategory;
            default:
                return null;
        }
    }

    /**
     * Also decides containerRecording, so every later check of that flag depends on this having
     * run when the table was built.
     */
    protected IABSTableModel createTableModel() {
        boolean containerModule = ProxyAppServer.getInstance().hasModule(ABSModules.KNT);
        boolean containerRecordingActive = ProxyAppServer.getInstance().getBooleanSettingValue
                ("CONTAINERRECORDINGACTIVE");
        containerRecording = containerModule && containerRecordingActive &&
                ABSSettings.getWorkstationSettings().isAllowScanContainers();
        return new TSWeighingTicketLineTableModel(containerRecording);
    }

    /**
     * Eight model columns, 0 to 7, with fixed pixel widths; column 3 gets the renderer that
     * colours charged categories.
     */
    protected TableColumnModel createTableColumnModel() {
        TableColumnModel tcm = new DefaultTableColumnModel();

        tcm.addColumn(new TableColumn(0, 75));
        tcm.addColumn(new TableColumn(1, 140));
        tcm.addColumn(new TableColumn(2, 180));
        TableColumn tc = new TableColumn(3, 180);
        tc.setCellRenderer(new WCategCellRenderer());
        tcm.addColumn(tc);
        tcm.addColumn(new TableColumn(4, 100));
        tcm.addColumn(new TableColumn(5, 100));
        tcm.addColumn(new TableColumn(6, 100));
        tcm.addColumn(new TableColumn(7, 50));

        return tcm;
    }

    /**
     * Resets the screen for the current ticket. In mode 1, or while the status code is "20", print
     * is action type 3 (save, process and print); otherwise it is type 4, which ActionPrint only
     * prints and which is disabled for weight-only workstations.
     */
    public void setInitialMode() {
        super.setInitialMode();
        MainApplicationTS.getInstance().setKeypadEnabled(false);
        MainApplicationTS.getInstance().setHeaderHilighted(true);
        WeighingTicket wt = (WeighingTicket) MainApplicationTS.getInstance().getDataObject();
        //Transfer Ticket?
        ( (TSAppWeighingTicket) MainApplicationTS.getInstance()).setInfoHeaderToTransfer(wt.isTransfer());
        ( (TSWeighingTicketLineTableModel) tableModel).setStandardTicket(wt.getOrigin() == 1);
        if (MainApplicationTS.getInstance().getMode() != 1 &&
            ! ("20").equals(wt.getStatus().getCode())) {
            printAction.setActionType(4);
            printAction.setEnabled(! (ABSSettings.getWorkstationSettings().isWeightOnlyProcessing()));
            sendRequestAction.setEnabled(false);
        } else {
            printAction.setActionType(3);
            printAction.setEnabled(true);
            sendRequestAction.setEnabled(MainApplicationTS.getInstance().getMode() == 1);
        }
        List lines = wt.getWeighingTicketLines();
        // A ticket without a line list gets an empty one stored on it, which createNewLine and the
        // model rely on.
        if (lines == null) {
            lines = new ArrayList();
            wt.setWeighingTicketLines(lines);
        }
        int toSelect = 0;
        // Mode 1 appends a blank line, selects it and blocks adding another; credit is offered
        // only for tickets of origin 1.
        if (MainApplicationTS.getInstance().getMode() == 1) {
            WeighingTicketLine wtl = (WeighingTicketLine) createNewLine();
            lines.add(wtl);
            addAction.setEnabled(false);
            toSelect = lines.size() - 1;
            creditAction.setEnabled(wt.getOrigin() == 1);
        } else {
            toSelect = 0;
            creditAction.setEnabled(false);
        	}
        tableModel.setDataArray(lines);
        table.setRowSelectionInterval(toSelect, toSelect);
        // Scrolls to the bottom only when the selection is not the first row, so the appended line
        // is visible.
        if (toSelect != 0)
            scrollPane.getVerticalScrollBar().setValue(scrollPane.getVerticalScrollBar().getMaximum());

        setColumnSelection();

        // Delete needs mode 1 and either no scale or manual lines allowed.
        delAction.setEnabled(! (weighingScaleAttached && !allowManualLines) && 
                             MainApplicationTS.getInstance().getMode() == 1);
       // Credit mode is switched off on every reset and the action text set back to "Credit"; the
       // button colour is not touched here.
       creditMode = false;
       creditAction.putValue(Action.SHORT_DESCRIPTION, "Credit");
       creditAction.putValue(Action.LONG_DESCRIPTION, "Credit");
       creditAction.putValue(Action.NAME, "Credit"); 
       
    }


    /**
     * Selects the first empty field of the current row in a fixed order: container type (only
     * without container recording), department, weighing category, container (only with container
     * recording), and otherwise gross. For example a line with department but no category selects
     * column 3.
     */
    public void setColumnSelection() {
        WeighingTicketLine wtl = (WeighingTicketLine) tableModel.getObjectAt(selectedRow);
        if(wtl == null) {
            return;
        }
        if (!containerRecording && wtl.getContainerType() == null)
              table.setColumnSelectionInterval(1, 1);
           // else if department is not entered
        else if(wtl.getDepartment() == null) {
              table.setColumnSelectionInterval(2, 2);
           // else if weighing category is not entered
        } else if(wtl.getWeighingCategory() == null) {
              table.setColumnSelectionInterval(3, 3);
           // else if container is not scanned (if container weighing active)
        } else if(containerRecording && wtl.getContainer() == null) {
              table.setColumnSelectionInterval(1, 1);
        } else {
              table.setColumnSelectionInterval(4, 4);
        }

    } // setColumnSelection

    /**
     * Builds the next blank line. After an existing line it copies the previous line's sequence
     * number plus one, container type, department, category and charge flags, and clears the gross
     * weight; for the first line it tries the workstation defaults.
     */
    protected Object createNewLine() {
        WeighingTicket wt = (WeighingTicket)  MainApplicationTS.getInstance().getDataObject();

        WeighingTicketLine wtl = new WeighingTicketLine();
        wtl.setWeighingTicket(wt);
        List lines = wt.getWeighingTicketLines();
        if(!lines.isEmpty()) {
            WeighingTicketLine prevWtl = (WeighingTicketLine) lines.get(lines.size() - 1);
            wtl.setSequenceNumber((short) (prevWtl.getSequenceNumber() + 1));
            wtl.setContainerType(prevWtl.getContainerType());
            wtl.setDepartment(prevWtl.getDepartment());
            wtl.setWeighingCategory(prevWtl.getWeighingCategory());
            // Without container recording the tare comes from the copied container type; with it,
            // the container and tare are cleared because each container is scanned and weighed
            // anew.
            if (prevWtl.getContainerType() != null && !containerRecording) {
                wtl.setTareWeight(prevWtl.getContainerType().getDefaultTareWeight());
            }
            if(containerRecording) {
                wtl.setContainer(null);
                wtl.setTareWeight(0);
            }
            wtl.setGrossWeight(0);
            wtl.setChargedClean(prevWtl.isChargedClean());
            wtl.setChargedSoil(prevWtl.isChargedSoil());

            // The reference weighing flag follows the contract for the ticket's kind, soil or
            // clean; a failed lookup is shown in a dialog and the line is still returned.
            WeighingCategoryPerCustomer wcpc = null;
            try {
                wcpc = ProxyAppServer.getInstance().getContractMgr(
                        getDialogInfo()).getWeighingCategoryPerCustomerAndActivePrice(
                        wt.getCustomer().getID(), wtl.getWeighingCategory().getID(),
                        ABSDateUtils.fromDateToLong(wt.getWeighingDate()));
            } catch (Exception ex) {
                ExceptionHandler.handleWithDialog(ex, "Error");
            }
            if (wcpc != null) {
                wtl.setReferenceWeighing(wt.isSoilTicket() ?
                                         wcpc.isReferenceWeighingSoil() : wcpc.isReferenceWeighing());
            }
        } else {
            try {
                // The default department is taken only when exactly one active department of the
                // customer has the workstation's default code.
                SelectionCriteria sc = new SelectionCriteria();
                sc.addCondition("customer_id", 1, wt.getCustomer().getID(),
                                9);
                sc.addCondition("code", 1,
                                ABSSettings.getWorkstationSettings().getDefaultDeptNo(),
                                9);
                sc.addCondition("active", 1, Boolean.TRUE, 9);
                List result = ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).
                              genericGetAll(sc, Department.class);
                if(result!=null && result.size()==1) {
                    wtl.setDepartment((Department) result.get(0));
                }

                if(ABSSettings.getWorkstationSettings().getDefaultWeighingCategCode()!=null) {
                    sc = new SelectionCriteria();
                    sc.addCondition("code", 1,
                               ABSSettings.getWorkstationSettings().getDefaultWeighingCategCode(),
                               9);
                    sc.addCondition("active", 1, Boolean.TRUE, 9);
                    result = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).
                             genericGetAll(sc, WeighingCategory.class);
                    // The default category is set only when exactly one active category has that
                    // code and the customer has a contract line for it flagged for the ticket's
                    // kind, weightsoil or weightclean.
                    if(result!=null && result.size()==1) {
                        WeighingCategory wc = (WeighingCategory) result.get(0);
                        sc = new SelectionCriteria();
                        sc.addCondition("customer_id", 1, wt.getCustomer().getID(),
                                        9);
                        sc.addCondition("weighingcategory_id", 1, wc.getID(),
                                        9);
                        sc.addCondition(wt.isSoilTicket() ? "weightsoil" : "weightclean",
                                        1, Boolean.TRUE, 9);
                        result = ProxyAppServer.getInstance().getContractMgr(getDialogInfo()).
                                 genericGetAll(sc, WeighingCategoryPerCustomer.class);
                        if(result!=null && !result.isEmpty()) {
                            wtl.setWeighingCategory(wc);
                        }
                    }

                }

            } catch (Exception ex) {
                ExceptionHandler.handleWithDialog(ex, "Error");
            }
            
            wtl.setSequenceNumber((short) 1);
        }
        return wtl;
    }

    /**
     * Deletes the line on the server and then asks the server again whether the ticket is a
     * transfer ticket, because removing a line can change that header flag.
     */
    protected void deleteRecord(long id) throws Exception {
        ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).
            deleteWeighingTicketLine(id, ((TSAppWeighingTicket) MainApplicationTS.getInstance()).
                                     getCSVExportFolder());
          //change transfer info ticket status
        WeighingTicket wt = (WeighingTicket) MainApplicationTS.getInstance().getDataObject();
        boolean transferTicket = ProxyAppServer.getInstance().getDeliveryMgr(
                getDialogInfo()).isTransferTicket(wt.getID());

        ( (TSAppWeighingTicket) MainApplicationTS.getInstance()).setInfoHeaderToTransfer(transferTicket);
    }

    /**
     * Validates and stores the selected line. A new line with zero gross weight is skipped without
     * error, so the blank line appended by setInitialMode is not stored by saving.
     */
    protected void saveCurrentRecord() throws Exception {
        WeighingTicketLine wtl = (WeighingTicketLine) tableModel.getObjectAt(selectedRow);
        ExceptionHandler.addToLog("saveCurrentRecord: wtl.getID()=" + wtl.getID() +
                              ", wtl.getGrossWeight()=" + wtl.getGrossWeight());
        if (wtl.getID() == -1 && wtl.getGrossWeight() == 0) { //if new line,  gross weight is zero
            return; //do nothing
        }

        // The tare sign is normalised to the current mode, so tare 20 is stored as -20 in credit
        // mode and 20 otherwise.
        double val=Math.abs(wtl.getTareWeight());
    	wtl.setTareWeight(creditMode ? (-val) : val);
        
        // Checks run in order and the first failure stops the save: zero gross, missing container
        // type (without container recording), department, category, then tare or gross above
        // 9999.99.
        if(wtl.getGrossWeight() == 0) {
            throw new InvalidTareException();
        } else if (!containerRecording && wtl.getContainerType() ==  null) {
            throw new RuntimeException(res.getString("Container_type_should"));
        } else if (wtl.getDepartment() == null) {
            throw new RuntimeException(res.getString("Department_should_be"));
        } else if (wtl.getWeighingCategory() == null) {
            throw new RuntimeException(res.getString("Weighing_Category"));
        } else if(wtl.getTareWeight() > 9999.99) {
            throw new RuntimeException(res.getString("Tare_weight_should_be"));
        } else if(wtl.getGrossWeight() > 9999.99) {
            throw new RuntimeException(res.getString("Gross_weight_should1"));
        }

        if (wtl.getWeighingTicket()!=null)
        {
            WeighingCategoryPerCustomer wcpc = null;
            try {
                wcpc = ProxyAppServer.getInstance().getContractMgr(
                        getDialogInfo()).getWeighingCategoryPerCustomerAndActivePrice(
                        wtl.getWeighingTicket().getCustomer().getID(), wtl.getWeighingCategory().getID(),
                        ABSDateUtils.fromDateToLong(wtl.getWeighingTicket().getWeighingDate()));
            } catch (Exception ex) {
                ExceptionHandler.handleWithDialog(ex, "Error");
            }
            if (wcpc != null) {
                wtl.setReferenceWeighing(wtl.getWeighingTicket().isSoilTicket() ?
                                         wcpc.isReferenceWeighingSoil() : wcpc.isReferenceWeighing());
            }
            } else {
            wtl.setReferenceWeighing(false);
        }

        // A new line takes back the server-assigned ID, distribution point and timestamp; an
        // update only takes back the new timestamp.
        if (wtl.getID() == -1) { //if adding
            WeighingTicketLine wtl1 = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).
                    addWeighingTicketLineRetObj(wtl, ((TSAppWeighingTicket) MainApplicationTS.getInstance()).
                                                getCSVExportFolder());
            wtl.setID(wtl1.getID());
            wtl.setDistributionPoint(wtl1.getDistributionPoint());
            wtl.setTimestamp(wtl1.getTimestamp());
        } else { //if modifying
            wtl.setTimestamp(ProxyAppServer.getInstance().getDeliveryMgr(
                    getDialogInfo()).updateWeighingTicketLineRetTimestamp(
                    wtl, ( (TSAppWeighingTicket) MainApplicationTS.getInstance()).
                    getCSVExportFolder()));
        }

        WeighingTicket wt = (WeighingTicket)  MainApplicationTS.getInstance().getDataObject();

        //change transfer info ticket status
        boolean transferTicket = ProxyAppServer.getInstance().getDeliveryMgr(
                getDialogInfo()).isTransferTicket(wt.getID());
        ( (TSAppWeighingTicket) MainApplicationTS.getInstance()).setInfoHeaderToTransfer(transferTicket);

        // After the first line is saved with a distribution point, the ticket's business units and
        // delivery data are derived from it.
        if (wt.getWeighingTicketLines() != null &&
            wt.getWeighingTicketLines().size() == 1) { //this is the first weighingticketline
            WeighingCategory firstWeighingCategory = ( (WeighingTicketLine) wt.
                    getWeighingTicketLines().get(0)).getWeighingCategory();
            if (wtl.getDistributionPoint() != null) {
                updateWTWhenFirstWeighingTicketLine(wt, firstWeighingCategory, wtl);
            }
        }
    }

    /**
     * Reloads the ticket from the server, so the parameter is replaced and the in-memory ticket is
     * not used, sets its business units and, for soil tickets with internal calculation, its
     * delivery data from the process unit's plant, then stores it. Only with internal calculation
     * are the units copied back to the in-memory ticket.
     */
    private void updateWTWhenFirstWeighingTicketLine(WeighingTicket wt,
                                                     WeighingCategory firstWeighingCategory, WeighingTicketLine wtl) throws
            ServerArchipelException {
        wt = (WeighingTicket) ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).genericLoad(wt.getID(), WeighingTicket.class);
        setWeighingTicketBUs(wt, firstWeighingCategory);
        if(isSoilTicket() && hasInternalCalc){
            long plantID = wt.getProcessBU().getPlant().getID();
            setWeighingTicketDeliveryInfo(wt, plantID, wtl);
        }
        ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).genericUpdate(wt);
        if (hasInternalCalc) updateGlobalWeighingTicketBUs(wt);
    }

    /**
     * The delivery date comes from the planned out date of the return route for the ticket's
     * last-in date and the line's distribution point. Otherwise the next delivery date from today
     * for the customer, department and distribution point is used, and failing that today itself.
     */
    private void setWeighingTicketDeliveryInfo(WeighingTicket wt, long plantID,
            WeighingTicketLine wtl) throws ServerArchipelException {
        UniqueItemRoute uir = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).
                getReturnRouteInfoForPickUpDateAndDistributionPoint(plantID,
                ABSDateUtils.fromDateToLong(wt.getLastInDate()), wtl.getDistributionPoint().getID());
        Date deliveryDate = uir.getPlannedOutDate();
        if (deliveryDate == null) {
            Date currentDate = new Date(System.currentTimeMillis());
            deliveryDate = ABSDateUtils.fromLongToDate(ProxyAppServer.getInstance().getContractMgr(getDialogInfo()).
                    getNextDeliveryDateWithRouteStop(ABSDateUtils.fromDateToLong(currentDate),
                                          wt.getCustomer().getID(), wtl.getDepartment().getID(), 0, true, wtl.getDistributionPoint().getID()));
            if (deliveryDate == null) deliveryDate = currentDate; //if return delivery not defined put current date
        }

        wt.setLastInRoute(uir.getLastInRoute());
        wt.setDeliveryDate(deliveryDate);
    }

    /**
     * Loads the resource bundle used by every message of this screen, then builds the read-only
     * count field on the left and the gross, tare and net totals with the weight unit on the
     * right.
     */
    protected JPanel createBottomPanel() {
        res = ABSResourceBundle.getBundle("TSWeighing_Res");


        JLabel lblNoOfContainers = new javax.swing.JLabel();
        lblNoOfContainers.setFont(TSSettings.TABLE_HEADER_FONT);
        lblNoOfContainers.setText(res.getString("lblNoOfContainers_Text"));
        txtNoOfContainers = new JTextField(3);
        txtNoOfContainers.setHorizontalAlignment(JTextField.RIGHT);
        txtNoOfContainers.setFont(TSSettings.TABLE_FONT);
        txtNoOfContainers.setBackground(txtNoOfContainers.getSelectionColor());
        txtNoOfContainers.setForeground(txtNoOfContainers.getSelectedTextColor());
        txtNoOfContainers.setEditable(false);

        JLabel lblTotal = new javax.swing.JLabel();
        lblTotal.setFont(TSSettings.TABLE_HEADER_FONT);
        lblTotal.setText(res.getString("lblTotal_Text"));
        txtTotalGross = new JTextField(8);
        txtTotalGross.setHorizontalAlignment(JTextField.RIGHT);
        txtTotalGross.setBackground(txtTotalGross.getSelectionColor());
        txtTotalGross.setForeground(txtTotalGross.getSelectedTextColor());
        txtTotalGross.setEditable(false);
        txtTotalGross.setFont(TSSettings.TABLE_FONT);
        txtTotalTara = new JTextField(6);
        txtTotalTara.setHorizontalAlignment(JTextField.RIGHT);
        txtTotalTara.setBackground(txtTotalTara.getSelectionColor());
        txtTotalTara.setForeground(txtTotalTara.getSelectedTextColor());
        txtTotalTara.setEditable(false);
        txtTotalTara.setFont(TSSettings.TABLE_FONT);
        txtTotalNet = new JTextField(8);
        txtTotalNet.setHorizontalAlignment(JTextField.RIGHT);
        txtTotalNet.setBackground(txtTotalNet.getSelectionColor());
        txtTotalNet.setForeground(txtTotalNet.getSelectedTextColor());
        txtTotalNet.setEditable(false);
        txtTotalNet.setFont(TSSettings.TABLE_FONT);

        String weightUnit = ProxyAppServer.getInstance().getStringSettingValue("WEIGHTUNIT");
        JLabel lblWeightUnit = new javax.swing.JLabel();
        lblWeightUnit.setFont(TSSettings.TABLE_HEADER_FONT);
        lblWeightUnit.setText(weightUnit);

        ABSGridBagPanel panelLeft = new ABSGridBagPanel(getDialogInfo());
        panelLeft.addComponent(lblNoOfContainers, 1, 1);
        panelLeft.addComponent(txtNoOfContainers, 1, 2);

        ABSGridBagPanel panelRight = new ABSGridBagPanel(getDialogInfo());
        panelRight.addComponent(lblTotal, 1, 3);
        panelRight.addComponent(txtTotalGross, 1, 4);
        panelRight.addComponent(txtTotalTara, 1, 5);
        panelRight.addComponent(txtTotalNet, 1, 6);
        panelRight.addComponent(lblWeightUnit, 1, 7);

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(panelLeft,BorderLayout.WEST);
        panel.add(panelRight,BorderLayout.EAST);

        return panel;
    } //createBottomPanel


    /**
     * Recomputes the totals after each model change. Only saved lines count and the soil portion
     * is taken off the gross; for example saved lines with gross 100 and 80, soil 0 and 5, and
     * tare 20 and 10 give gross 175, tare 30 and net 145.
     */
    public void tableChanged(TableModelEvent e) {
        super.tableChanged(e);
        double totalTare = 0;
        double totalGross = 0;

        List lines = tableModel.getDataArray();
        if(lines !=null && !lines.isEmpty()) {
            Iterator it = lines.iterator();
            while (it.hasNext()) {
                WeighingTicketLine wtl = (WeighingTicketLine) it.next();
                if (wtl.getID() != -1) { //only saved lines
                    totalTare += wtl.getTareWeight();
                    totalGross += (wtl.getGrossWeight() - wtl.getSoilPortion());
                }
            }
        }
        else {
            // No lines: reset the transfer header
             ((TSAppWeighingTicket) MainApplicationTS.getInstance()).
                setInfoHeaderToTransfer(false);
        }
    	// The count uses every row, including the unsaved blank line, unlike the weight totals.
    	txtNoOfContainers.setText(lines!=null?String.valueOf(lines.size()):"");
        txtNoOfContainers.setBackground(txtNoOfContainers.getSelectionColor());
        txtTotalGross.setText(doubleFormat.format(totalGross));
        txtTotalGross.setBackground(txtNoOfContainers.getSelectionColor());
        txtTotalTara.setText(doubleFormat.format(totalTare));
        txtTotalTara.setBackground(txtNoOfContainers.getSelectionColor());
        txtTotalNet.setText(doubleFormat.format(totalGross - totalTare));
        txtTotalNet.setBackground(txtNoOfContainers.getSelectionColor());
    }

    /**
     * With a scale attached, modify and the weight columns open only in mode 1, with manual lines
     * allowed and when the line has no weighing sequence number, either empty or null.
     */
    protected void actionRowSelectionChange() {
        WeighingTicketLine wtl = (WeighingTicketLine) tableModel.getObjectAt(selectedRow);
        if (weighingScaleAttached) {
            modAction.setEnabled(MainApplicationTS.getInstance().getMode() == 1 &&
                   ("".equals(wtl.getWeighingSequenceNr()) || wtl.getWeighingSequenceNr() == null) && allowManualLines);
        }

        if (weighingScaleAttached) {
            boolean enabled =  MainApplicationTS.getInstance().getMode() == 1;
            configureColumn(4, false, allowManualLines && 
                            ("".equals(wtl.getWeighingSequenceNr()) || wtl.getWeighingSequenceNr()==null));
            configureColumn(5, false, allowManualLines && 
                            ("".equals(wtl.getWeighingSequenceNr()) || wtl.getWeighingSequenceNr()==null));
            // On a weight column the keypad switches to type 1 and is enabled only in mode 1 when
            // that column allows key editing.
            if (selectedColumn == 4 || selectedColumn == 5) {
                MainApplicationTS.getInstance().setKeypadType(1);
                MainApplicationTS.getInstance().setKeypadEnabled(enabled && keyEditAllowed[selectedColumn]);
            }
        }
    }

    /**
     * Asks the scale to start sending readings; the same two calls run when a new line reaches the
     * gross column.
     */
    protected class ActionWeighRequest extends ActionTS {

        ActionWeighRequest(DTODialogInfo dialogInfo) {
            super(dialogInfo, 15);
        }

        public void actionPerformed(ActionEvent e) {
            ( (TSAppWeighingTicket) MainApplicationTS.getInstance()).startSendingEvents();
            ( (TSAppWeighingTicket) MainApplicationTS.getInstance()).sendInitStringWScale();
        }

    }
 
    /**
     * Toggles credit mode on F5, fired on key release.
     */
    private class ActionCredit extends ActionTS {

        ActionCredit(DTODialogInfo dialogInfo) {
            super(dialogInfo, -1);
            KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, true);
            putValue(Action.ACCELERATOR_KEY, accelerator);
            String iconLocation = "/obvatia/ts/icons/credit.gif";
            ImageIcon icon = null;
            try {
                // A missing icon is logged and the action is kept without one.
                icon = new ImageIcon(getClass().getResource(iconLocation));
            } catch(Exception ex) {
                ExceptionHandler.addToLog("Resource" + iconLocation + "not found");
            }
            putValue(Action.SMALL_ICON, icon);
        }

        /**
         * The action text names the mode it would switch to, so it reads "Normal" while credit
         * mode is on, and a touch-screen button turns yellow. Only an unsaved line has its weights
         * flipped: gross 120 and tare 20 become -120 and -20, and switching back restores them
         * through Math.abs.
         */
        public void actionPerformed(ActionEvent e) {
            creditMode = !creditMode;
            putValue(Action.SHORT_DESCRIPTION, creditMode ? "Normal" : "Credit");
            putValue(Action.LONG_DESCRIPTION, creditMode ? "Normal" : "Credit");
            putValue(Action.NAME, creditMode ? "Normal" : "Credit");
            if (e.getSource() instanceof ButtonTS) {
                ButtonTS btnCredit = (ButtonTS) e.getSource();
                if (creditMode) {
                    btnCredit.setBackground(Color.YELLOW);
                } else {
                    btnCredit.setBackground(saveColorBTN);
                }
            }
            WeighingTicketLine wtl = (WeighingTicketLine) tableModel.getObjectAt(selectedRow);
            if(wtl.getID() == -1) {
            	double val = Math.abs(wtl.getGrossWeight());
            	wtl.setGrossWeight(creditMode ? (-val) : val);
            	val = Math.abs(wtl.getTareWeight());
            	wtl.setTareWeight(creditMode ? (-val) : val);
            	try {
            		tableModel.updateObject(selectedRow, wtl);
            	} catch (Exception ex) {
            		ExceptionHandler.handle(ex);
            	}
            }            
            
        }

    }

    /**
     * For action type 3 it checks the rows, saves the selected line, has the server process the
     * ticket, then prints in a background thread unless the workstation does weight-only
     * processing. Type 4 only prints, passing true to printReport.
     */
    private class ActionPrint extends ActionTS {

        ActionPrint(DTODialogInfo dialogInfo) {
            super(dialogInfo, 3);
        }

        public void actionPerformed(ActionEvent e) {
            try {
                if (getActionType() == 3) {
                    // Validate
                    if(tableModel.getRowCount() == 0 ) {
                            OptionPaneTS.showMessageDialog(MainApplicationTS.getInstance(),
                                 res.getString("You_cannot_print_an"),
                                 res.getString("Error"),
                                 JOptionPane.ERROR_MESSAGE);
                            return;
                        }  else if(tableModel.getRowCount() == 1) {
                         	  WeighingTicketLine wtl = (WeighingTicketLine) tableModel.getObjectAt(0);
                         	  if(wtl.getID()==-1 && wtl.getTareWeight() == 0 && !acceptTareWeightZero) {
                         		  OptionPaneTS.showMessageDialog(MainApplicationTS.getInstance(),
                                 res.getString("Please_enter_tara"),
                                 res.getString("Error"),
                                 JOptionPane.ERROR_MESSAGE);
                                return;
                             } else if(wtl.getID() == -1 && wtl.getGrossWeight()==0) {
                                OptionPaneTS.showMessageDialog(MainApplicationTS.getInstance(),
                                 res.getString("You_cannot_process"),
                                 res.getString("Error"),
                                 JOptionPane.ERROR_MESSAGE);
                                return;
                            }
                    }
                    // Save the last record before processing
                    saveCurrentRecord();
                }
                MainApplicationTS.getInstance().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                if (getActionType() == 3) {
                    //Automatic processing from here
                    ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).
                            processWeighingTicket( (WeighingTicket) MainApplicationTS.getInstance().getDataObject());
                }

                if(!ABSSettings.getWorkstationSettings().isWeightOnlyProcessing()) {
            // Printing runs in its own thread, so the cursor resets and the screen changes before
            // the report is done; print errors are only logged.
            new Thread() {
                        public void run() {
                            try {
                                ( (TSAppWeighingTicket) MainApplicationTS.getInstance()).
                                        printReport(getActionType() == 4);
                            } catch (Exception sae) {
                                ExceptionHandler.handleWithLogOnly(sae, "");
                            }
                        }
                    }.start();
                }
                MainApplicationTS.getInstance().setCurrentScreen();
            } catch (ServerArchipelException sae) {
                ExceptionHandler.handleWithDialog(sae, "");
            } catch (Exception ex) {
                ExceptionHandler.handleWithDialog(ex, res.getString("Error_printing_report") +
                                                  ex.getMessage());
            } finally {
                MainApplicationTS.getInstance().setCursor(Cursor.getDefaultCursor());
            }
        }
    }

    /**
     * Checked signal that the gross or tare is not acceptable; callers move the selection to the
     * gross column or drop the entry without another message.
     */
    private class InvalidTareException extends Exception {
        public InvalidTareException() {
            super();
        }
    }
    /**
     * Shows the category in red when the line is charged for the ticket's kind, soil or clean, and
     * otherwise in white when selected or black.
     */
    private class WCategCellRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                       boolean hasFocus, int row, int col) {

            Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
            WeighingTicketLine wtl = (WeighingTicketLine) tableModel.getObjectAt(row);
            WeighingTicket wt = (WeighingTicket) MainApplicationTS.getInstance().getDataObject();
            if (wt != null && wtl != null
                    && ( (wt.isSoilTicket() && wtl.isChargedSoil()) || (!wt.isSoilTicket() && wtl.isChargedClean()))) {
                setForeground(Color.RED);
            } else {
                setForeground(isSelected ? Color.WHITE : Color.BLACK);
            }
            return comp;
        }
    }

}
