/*
 * An abstract Swing panel for clean-room box scanning that reads ID codes from a scanner field,
 * routes each code by a dialog type, and leaves the screen and processing steps to subclasses. An
 * action listener on the ID field matches the typed code against three lists of unique-ID
 * configurations and sets dialogType. scanPerformed uses that type in two phases: first it checks
 * the code, then it processes it. Each phase plays a sound and colours the field. A Swing timer
 * then clears the field. setInitialMode creates that timer, so it has to run before any scan or
 * close.
 */
package obvatia.ts.UI;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.UniqueIdConfiguration;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.garment.Flag;
import obvatia.bl.garment.FlagOptions;
import obvatia.bl.scan.ScanException;
import obvatia.bl.scan.UniqueItemScanInfo;
import obvatia.exceptions.NoDataFoundException;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.IScanListener;
import obvatia.scan.ScanEvent;
import obvatia.swing.ABSSettings;
import obvatia.ts.newts.JBasePanelNewTS;
import obvatia.ts.newts.TSSettingsNewTS;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSNumberUtils;
import obvatia.util.ABSSoundsProvider;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;
import obvatia.util.SoundPlayer;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.Timer;

public abstract class JCleanRoomScanPanelUI extends JBasePanelNewTS implements IScanListener
{

    protected JLabel idCodeLabel;

    /**
     * Supplies both the scan events (this panel registers as its scan listener) and the typed text
     * read by the action listener; clearIDCode, setInitialMode and close open and close its ports.
     */
    protected transient JIDCodeFieldUI idCodeField;

    protected JLabel lblPreviousID;

    /**
     * Set in the first phase by types 27 and 46 and read in the second phase, by the flags check,
     * processScan and the box handling. A failed scan resets it to null.
     */
    protected UniqueItemScanInfo uniqueItemScanInfo;

    protected PackingNote packingNote;

    /**
     * Replaced by a new dialog each time showFlags has something to display.
     */
    protected JFlagsDialogUI flagsDialog;

    /**
     * Flag display options from the scan manager. reloadSettings replaces the list, and showFlags
     * loads it only while it is null. filterFlags looks flags up in it.
     */
    private ArrayList showFlagsOptions;

    /**
     * One of 27, 45, 46 or 47 as set by the ID field's action listener. It chooses both phases of
     * scanPerformed and, through reloadSettings, which flag options are loaded.
     */
    protected int dialogType;

    /**
     * True while scanPerformed runs, so a timer tick in that window does not clear the field under
     * a running scan.
     */
    protected boolean processing = false;

    /**
     * Created in setInitialMode with the SCANMESSAGETIME setting as its delay. scanPerformed and
     * close call it without a null check.
     */
    protected Timer timer;

    /**
     * User instructions keyed by customer ID, loaded for the "OutScan" screen in setInitialMode.
     * showFlags looks them up with a boxed long key.
     */
    private HashMap hmUserInstructions;

    /**
     * When this setting is 1, an accepted type 27 scan goes to setScreenFieldsORPack for
     * confirmation. Any other value processes it at once with processORPack.
     */
    private int confirmCleanRoomBox;

    /**
     * Configurations tried in order by the action listener: the first list selects type 27, the
     * second 45, the third 47. If no list matches, the type falls back to 46.
     */
    private ArrayList uniqueIDConfigurationsPackOR;
    private ArrayList uniqueIDConfigurationsContainer;
    private ArrayList uniqueIDConfigurationsPN;


    public JCleanRoomScanPanelUI(final DTODialogInfo dialogInfo, final Frame parentFrame)
    {
        super(dialogInfo, parentFrame);
        initControls();
    }


    public JCleanRoomScanPanelUI(final DTODialogInfo dialogInfo, final Frame parentFrame, final int dialogType)
    {
        super(dialogInfo, parentFrame);
        // Assigned before initControls because initControls calls reloadSettings, which reads
        // dialogType. The other constructor leaves it at 0, which reloadSettings handles through
        // its default case.
        this.dialogType = dialogType;
        initControls();
    }


    protected void initControls()
    {
        // Read once here, so a change to this setting is only seen by a panel constructed
        // afterwards.
        confirmCleanRoomBox = ProxyAppServer.getInstance().getIntegerSettingValue("CONFIRMCLEANROOMBOX");
        reloadSettings();
        idCodeLabel = new JLabel(res.getString("lblIDCode"));
        idCodeLabel.setFont(TSSettingsNewTS.TEXTFIELD_LOGIN);

        idCodeField = new JIDCodeFieldUI(getDialogInfo(), 15);
        idCodeField.setPreferredSize(new Dimension(125, 50));
        idCodeField.setFont(TSSettingsNewTS.TEXTFIELD_LOGIN);
        idCodeField.setFocused(true);
        idCodeField.addScanListener(this);

        // These criteria limit which unique-ID configurations the field itself recognizes. They
        // are separate from the three lists loaded below.
        SelectionCriteria sc = new SelectionCriteria();
        sc.addCondition("packageType", 1, Integer.valueOf(3), 10);
        sc.addCondition("packageType", 1, Integer.valueOf(1), 10);
        sc.addCondition("type", 1, Integer.valueOf(1), 10);
        sc.addCondition("packageType", 1, Integer.valueOf(6), 10);

        try
        {
            // A failure here is handed to ExceptionHandler and construction continues without
            // configurations on the field.
            idCodeField.setUniqueIdConfigurations(ProxyAppServer.getInstance().getConfigurationMgr(getDialogInfo()).getAllUniqueIdConfigurations(sc));
        }
        catch (Exception e)
        {
            ExceptionHandler.handle(e);
        }

        try
        {
            // The three loads share one try block, so if one of them throws, the lists after it
            // stay null.
            uniqueIDConfigurationsPackOR = ProxyAppServer.getInstance().getConfigurationMgrHelper(null)
                    .getAllUniqueIdConfigurations(ABSSettings.getCurrentBusinessUnit().getID(), 6);
            uniqueIDConfigurationsContainer = ProxyAppServer.getInstance().getConfigurationMgrHelper(null).getAllUniqueIdConfigurations(-1L, 3);
            uniqueIDConfigurationsPN = ProxyAppServer.getInstance().getConfigurationMgrHelper(null).getAllUniqueIdConfigurations(-1L, 1);
        }
        catch (Exception e)
        {
            ExceptionHandler.handle(e);
        }

        // Pick the dialog type from the configuration the typed code matches
        idCodeField.addActionListener( arg0 -> {
            // A blank or empty entry returns at once and leaves dialogType at whatever the
            // previous code set.
            try
            {
                String idCode = idCodeField.getText();
                if ("".equals(idCode.trim()))
                {
                    return;
                }

                boolean foundConfiguration = false;
                dialogType = 27;
                foundConfiguration = checkFoundConfiguration(idCode, uniqueIDConfigurationsPackOR);
                if (!foundConfiguration)
                {
                    dialogType = 45;
                    foundConfiguration = checkFoundConfiguration(idCode, uniqueIDConfigurationsContainer);
                }
                // The packing-note list is tried only while the CLEANROOMBOXUSAGE setting is 0.
                // With any other value, a code that matches neither earlier list goes straight to
                // type 46.
                if (!foundConfiguration && ProxyAppServer.getInstance().getIntegerSettingValue("CLEANROOMBOXUSAGE") == 0)
                {
                    dialogType = 47;
                    foundConfiguration = checkFoundConfiguration(idCode, uniqueIDConfigurationsPN);
                }

                if (!foundConfiguration)
                {
                    dialogType = 46;
                    // Flag options are reloaded so they match the fallback type, just as
                    // checkFoundConfiguration reloads them for each type it tries.
                    reloadSettings();
                }
                if (foundConfiguration)
                {
                    return;
                }

            }
            catch (Exception e1)
            {
                ExceptionHandler.handle(e1);
            }
        });


        lblPreviousID = new JLabel(res.getString("lblPreviousID") + " : ");
        lblPreviousID.setFont(TSSettingsNewTS.TEXT_HEADER_FONT);
    }


    /**
     * A code matches when some configuration has exactly the code's length and the ID field
     * accepts the code against it. The loop keeps going after a match, so the result only says
     * whether any configuration fit. It starts with reloadSettings, so each call fetches flag
     * options for the dialogType currently set.
     */
    public boolean checkFoundConfiguration(String idCode, ArrayList uniqueIDConfigurations)
    {
        reloadSettings();
        UniqueIdConfiguration uidConfiguration;
        Iterator it = uniqueIDConfigurations.iterator();
        boolean foundConfiguration = false;
        while (it.hasNext())
        {
            uidConfiguration = (UniqueIdConfiguration) it.next();
            if (uidConfiguration.getLength() == idCode.length() && idCodeField.doesMatchConfiguration(uidConfiguration, idCode))
            {
                foundConfiguration = true;
            }
        }
        return foundConfiguration;
    }


    @Override
    public final void actionPerformed(final ActionEvent e)
    {
        // Only the panel's own timer is handled here. Stopping it on the first tick turns the
        // repeating Swing timer into a one-shot that clears the field once after a scan.
        if (e.getSource() == timer)
        {
            if (timer.isRunning())
            {
                timer.stop();
            }
            if (!processing)
            {
                clearIDCode();
            }
        }
    }


    /**
     * Actual scanning
     *
     * @param se event.
     */
    @Override
    public void scanPerformed(final ScanEvent se)
    {
        String idCode = se.getIDCode();
        try
        {

            // The field is locked and processing is raised before any check runs, so neither a new
            // entry nor the timer can change the field during this scan. The finally block undoes
            // both.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            scanStart();
            idCodeField.setEditable(false);
            processing = true;
            // The first phase runs only for a scan the event reports as good. A bad event skips
            // straight to the failure branch, where its own error message is shown.
            boolean scanOk = se.isScanOk();
            if (scanOk)
            {
                try
                {
                    switch (dialogType)
                    {
                        case 27: // Rotation In Clean Room Box Out Rack or Pack
                            // A null result from checkORPack is how this type rejects a code.
                            uniqueItemScanInfo = checkORPack(idCode);
                            if (uniqueItemScanInfo != null)
                            {
                                SoundPlayer.playSound(ABSSoundsProvider.getInstance().getGoodScanningSound(false), true);
                                idCodeField.setBackground(TSSettingsNewTS.COLOR_LIGHT_GREEN);
                            }
                            else
                            {
                                SoundPlayer.playSound(ABSSoundsProvider.getInstance().getErrorScanningSound(), true);
                                idCodeField.setBackground(TSSettingsNewTS.COLOR_LIGHT_RED);
                                scanOk = false;
                            }
                            break;
                        case 45: // Rotation Out Clean Room Box Container operations
                            if (validateIDCode(idCode))
                            {
                                SoundPlayer.playSound(ABSSoundsProvider.getInstance().getGoodScanningSound(false), true);
                                idCodeField.setBackground(TSSettingsNewTS.COLOR_LIGHT_GREEN);
                            }
                            else
                            {
                                SoundPlayer.playSound(ABSSoundsProvider.getInstance().getErrorScanningSound(), true);
                                idCodeField.setBackground(TSSettingsNewTS.COLOR_LIGHT_RED);
                                scanOk = false;
                            }
                            break;
                        case 46: // Rotation In Clean Room Box
                            // The lookup runs before validation and its result is kept even when
                            // validation fails. The second phase later reads flags and customer ID
                            // from it, so type 46 relies on getUniqueItemScanInfo returning an
                            // object.
                            uniqueItemScanInfo = getUniqueItemScanInfo(idCode);
                            if (validateIDCode(idCode))
                            {
                                setScreenFields(uniqueItemScanInfo);
                                scanOk = isScanOk();
                            }
                            else
                            {
                                scanOk = false;
                            }
                            break;
                        case 47: // rotation Out Clean Room Box Packing Note
                            if (validateIDCode(idCode))
                            {
                                SoundPlayer.playSound(ABSSoundsProvider.getInstance().getGoodScanningSound(false), true);
                                idCodeField.setBackground(TSSettingsNewTS.COLOR_LIGHT_GREEN);
                                setScreenFields(idCode);
                                scanOk = isScanOk();
                            }
                            else
                            {
                                SoundPlayer.playSound(ABSSoundsProvider.getInstance().getErrorScanningSound(), true);
                                idCodeField.setBackground(TSSettingsNewTS.COLOR_LIGHT_RED);
                                scanOk = false;
                            }
                            break;
                    }
                }
                catch (Exception e)
                {
                    // The base processException always returns true, which marks the scan failed
                    // below. If a subclass override returns false, the method returns here without
                    // scanEnd or timer.start, and the finally block then clears the field at once.
                    if (!processException(e))
                    {
                        setCursor(Cursor.getDefaultCursor());
                        return;
                    }
                    scanOk = false;
                }

            }
            if (scanOk)
            {
                // Type 46, and any other value outside 27, 45 and 47, is the item path. It shows
                // flags, then runs the subclass processing between its before and after hooks. An
                // exception from any of the three skips the remaining ones and turns the field
                // red. scanEnd(true) still follows.
                if (dialogType != 45
                        && dialogType != 47 && dialogType != 27)
                {
                    SoundPlayer.playSound(ABSSoundsProvider.getInstance().getGoodScanningSound(false), true);
                    idCodeField.setBackground(TSSettingsNewTS.COLOR_LIGHT_GREEN);

                    if (showFlags(uniqueItemScanInfo.getFlags(), uniqueItemScanInfo.getCustomerID()))
                    {
                        try
                        {
                            actionsBeforeProcess();

                            processScan(uniqueItemScanInfo);

                            actionsAfterProcess();
                        }
                        catch (Exception ex)
                        {
                            processException(ex);
                            SoundPlayer.playSound(ABSSoundsProvider.getInstance().getErrorScanningSound(), true);
                            idCodeField.setBackground(TSSettingsNewTS.COLOR_LIGHT_RED);
                        }
                    }
                    scanEnd(true);

                }
                else if (dialogType == 47)
                {
                    SoundPlayer.playSound(ABSSoundsProvider.getInstance().getGoodScanningSound(false), true);
                    idCodeField.setBackground(TSSettingsNewTS.COLOR_LIGHT_GREEN);
                    try
                    {
                        processPackingNote(idCode);
                    }
                    catch (Exception ex)
                    {
                        processException(ex);
                        SoundPlayer.playSound(ABSSoundsProvider.getInstance().getErrorScanningSound(), true);
                        idCodeField.setBackground(TSSettingsNewTS.COLOR_LIGHT_RED);
                    }
                }
                else if (dialogType == 27)
                {
                    SoundPlayer.playSound(ABSSoundsProvider.getInstance().getGoodScanningSound(false), true);
                    idCodeField.setBackground(TSSettingsNewTS.COLOR_LIGHT_GREEN);

                    try
                    {

                        // For example, with the setting at 1, a good pack scan only fills the
                        // screen through setScreenFieldsORPack. With 0, it is processed
                        // immediately by processORPack.
                        if (confirmCleanRoomBox == 1)
                        {
                            setScreenFieldsORPack(uniqueItemScanInfo);
                        }
                        else
                        {
                            processORPack(uniqueItemScanInfo);
                        }
                    }
                    catch (Exception ex)
                    {
                        processException(ex);
                        SoundPlayer.playSound(ABSSoundsProvider.getInstance().getErrorScanningSound(), true);
                        idCodeField.setBackground(TSSettingsNewTS.COLOR_LIGHT_RED);
                    }

                }
                else if (dialogType == 45)
                {
                    try
                    {
                        setScreenFields(idCode);
                    }
                    catch (Exception ex)
                    {
                        processException(ex);
                        SoundPlayer.playSound(ABSSoundsProvider.getInstance().getErrorScanningSound(), true);
                        idCodeField.setBackground(TSSettingsNewTS.COLOR_LIGHT_RED);
                    }
                }
            }

            else
            {
                // Clearing the stored scan info keeps a later scan from reusing data from this
                // failed one.
                uniqueItemScanInfo = null;
                clearAllFields();
                SoundPlayer.playSound(ABSSoundsProvider.getInstance().getErrorScanningSound(), true);
                idCodeField.setBackground(TSSettingsNewTS.COLOR_LIGHT_RED);
                // The error is shown only when the scan event itself was bad. Failures raised by
                // the checks are already reported through processException or by the subclass.
                if (!se.isScanOk())
                {
                    showError(se.getErrorMessage());
                }
                scanEnd(false);
            }

            // The field stays as it is, green or red, until the timer's delay passes and
            // actionPerformed clears it.
            timer.start();
        }
        finally
        {
            processing = false;
            // The timer only runs if the method reached timer.start. After an early return or an
            // uncaught exception the field is cleared here right away instead of waiting.
            if (!timer.isRunning())
            {
                clearIDCode();
            }
            setCursor(Cursor.getDefaultCursor());
        }
    }


    /**
     * Called on every failed scan and from setInitialMode.
     */
    protected abstract void clearAllFields();


    /**
     * Called only on the type 46 item path, after showFlags, between actionsBeforeProcess and
     * actionsAfterProcess.
     */
    protected abstract void processScan(UniqueItemScanInfo uniqueItemScanInfo) throws Exception;


    /**
     * Runs first on every scan, before the field is locked.
     */
    protected abstract void scanStart();


    /**
     * Called with true after the item path, even when its processing threw, and with false on
     * every failed scan. A successful scan of type 27, 45 or 47 does not call it.
     */
    protected abstract void scanEnd(boolean ok);


    /**
     * Used by types 45, 46 and 47. False, or an exception, makes the scan a failure.
     */
    protected abstract boolean validateIDCode(String idCode) throws Exception;


    /**
     * Called for type 46 after validation, and followed by isScanOk, which decides whether
     * processing goes ahead.
     */
    protected abstract void setScreenFields(UniqueItemScanInfo uniqueItemScanInfo) throws Exception;


    protected abstract void setScreenFieldsORPack(UniqueItemScanInfo uniqueItemScanInfo) throws Exception;


    /**
     * Consulted after setScreenFields for types 46 and 47. Its result replaces the scan's status.
     */
    protected abstract boolean isScanOk() throws Exception;


    /**
     * Called with the raw code for type 47 in the first phase and for type 45 in the second phase.
     */
    protected abstract void setScreenFields(String idCode) throws Exception;


    protected abstract void actionsBeforeProcess() throws Exception;


    protected abstract void actionsAfterProcess() throws Exception;


    /**
     * Returns null here. Type 46 stores this result, and the second phase then reads its flags and
     * customer ID.
     */
    protected UniqueItemScanInfo getUniqueItemScanInfo(String idCode) throws Exception
    {
        return null;
    }


    protected void processPackingNote(String packingNoteScannedNo) throws Exception
    {
        // Sends the scanned packing-note number together with the workstation's plant department
        // ID. Exceptions pass up to scanPerformed, which reports them and turns the field red.
        ProxyAppServer.getInstance().getScanMgr(getDialogInfo())
                .processPackingNoteForCRBL(packingNoteScannedNo, ABSSettings.getWorkstationSettings().getPlantDepartment().getID());
    }


    /**
     * Used for type 27. A null return rejects the scan.
     */
    protected abstract UniqueItemScanInfo checkORPack(String idCode) throws Exception;


    /**
     * Used for an accepted type 27 scan when confirmCleanRoomBox is not 1.
     */
    protected abstract void processORPack(UniqueItemScanInfo uniqueItemScanInfo) throws Exception;


    /**
     * Default exception processing method.
     *
     * @return whether the exception should be handled by the calling method.
     */
    protected boolean processException(Throwable thr)
    {
        // Exceptions are matched from the most specific case down: missing data shows the
        // ID-not-found text, a ScanException shows its message or its toString, and anything else
        // goes to showError. Every exception is logged only after the dialog has been shown.
        if (thr instanceof NoDataFoundException)
        {
            JABSOptionPane.showConfirmDialog(getDialogInfo(), this, res.getString("msgIDNotExists"), res.getString("msgError"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        }
        else if (thr instanceof ScanException)
        {
            JABSOptionPane.showConfirmDialog(getDialogInfo(), this, thr.getMessage() != null ? thr.getMessage() : thr.toString(), res.getString("msgError"),
                    JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        }
        else
        {
            showError(thr.getMessage());
        }
        ExceptionHandler.handleWithLogOnly(thr, null);
        return true;
    }


    protected void showError(String errorMessage)
    {
        JABSOptionPane.showConfirmDialog(getDialogInfo(), this, errorMessage, res.getString("msgError"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
    }


    protected void clearIDCode()
    {
        // Closing and reopening the scanner ports resets scanner input between scans. A failure to
        // reopen is only logged, and the field is still reset for typing.
        idCodeField.closeComPorts();
        try
        {
            idCodeField.openComPorts();
        }
        catch (Exception ex)
        {
            ExceptionHandler.handleWithLogOnly(ex, res.getString("msgCannotOpenComports"));
        }
        idCodeField.setEditable(true);
        idCodeField.setFocused(true);
        idCodeField.setText("");
        idCodeField.requestFocus();
        idCodeField.getCaret().setVisible(true);
    }


    /**
     * Showing flags dialog.
     *
     * @param flags      list of flags.
     * @param customerID Id of the customer because the instructions is per customer
     * @return whether action should be continued.
     */
    protected boolean showFlags(List flags, long customerID)
    {
        ArrayList userInstructions = null;

        ArrayList filteredFlags = new ArrayList();

        if (hmUserInstructions != null)
        {
            // If the instructions failed to load, the map is null and the check goes on as though
            // no instructions exist.
            userInstructions = (ArrayList) hmUserInstructions.get(customerID);
        }

        // With no flags and no instructions for this customer there is nothing to display, so the
        // check passes without a dialog.
        if ((flags == null || flags.isEmpty()) && (userInstructions == null || userInstructions.isEmpty()))
        {
            return true; //nothing to show
        }

        // get Show flags options
        if (showFlagsOptions == null)
        {
            try
            {
                // This loads options for the current dialogType only if no earlier reloadSettings
                // call has filled the list.
                showFlagsOptions = ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).getShowFlagsPerDialog(dialogType);
            }
            catch (Exception e)
            {
                ExceptionHandler.handleWithLogOnly(e, e.getMessage());
            }
        }

        if (flags != null && !flags.isEmpty())
        {
            // Sorting changes the caller's list in place. filterFlags depends on this order,
            // because it treats the flags at the start of the list as the top priority group.
            Collections.sort(flags, new FlagPriorityComparator());

            filteredFlags = filterFlags(flags);
            // If the filter removes every flag and there are no instructions, no dialog is shown.
            // If instructions exist, the dialog opens with an empty flag list.
            if (filteredFlags.isEmpty() && (userInstructions == null || userInstructions.isEmpty()))
            {
                return true;
            }
        }

        flagsDialog = new JFlagsDialogUI(getDialogInfo(), getParentFrame(), "", filteredFlags, showFlagsOptions, userInstructions);
        flagsDialog.setVisible(true);
        // This always returns true, so on the item path the flags dialog never stops processing.
        return true;
    }


    /**
     * Close current screen.
     */
    @Override
    public void close()
    {
        try
        {
            // A failure to close the ports is shown in a dialog, and shutdown continues with
            // stopping the timer and closing the base panel.
            idCodeField.closeComPorts();
        }
        catch (Exception ex)
        {
            ExceptionHandler.handleWithDialog(ex, ex.getMessage());
        }
        if (timer.isRunning())
        {
            timer.stop();
        }
        super.close();

    }


    @Override
    public void setInitialMode()
    {
        super.setInitialMode();
        clearAllFields();

        try
        {
            // Reloaded each time the screen is reset. On failure the previous map, or null, is
            // kept and showFlags treats it as having no instructions.
            hmUserInstructions = ProxyAppServer.getInstance().getApplicationAccessMgr(getDialogInfo()).getInstructionsPerScreen(null, "OutScan");
        }
        catch (Exception e)
        {
            ExceptionHandler.handleWithLogOnly(e, e.getMessage());
        }

        idCodeField.setEditable(true);
        try
        {
            idCodeField.openComPorts();
        }
        catch (Exception ex)
        {
            ExceptionHandler.handleWithDialog(ex, ex.getMessage());
        }
        idCodeField.requestFocus();
        idCodeField.setFocused(true);
        reloadSettings();
        // A new timer is created on each call, taking the current SCANMESSAGETIME value as its
        // delay, with this panel as its listener.
        timer = new Timer(ProxyAppServer.getInstance().getIntegerSettingValue("SCANMESSAGETIME"), this);
        lblPreviousID.setText(res.getString("lblPreviousID") + " : ");

    }


    public void reloadSettings()
    {
        int scanType = 0;

        // Only type 47 loads flag options under its own number. Types 45, 46 and any other value,
        // including 27 and the default 0, load them under 2.
        switch (dialogType)
        {
            case 45:
                scanType = 2;
                break;
            case 46:
                scanType = 2;
                break;
            case 47:
                scanType = 47;
                break;
            default:
                scanType = 2;
                break;
        }

        try
        {
            // On failure the error is only logged and the previous options list stays in use.
            showFlagsOptions = ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).getShowFlagsPerDialog(scanType);
        } catch (Exception e)
        {
            ExceptionHandler.handleWithLogOnly(e, e.getMessage());
        }
    }


    private static class FlagPriorityComparator implements Comparator
    {

        @Override
        public int compare(Object a, Object b)
        {
            // Flags are ordered by priority, and flags with equal priority by timestamp. Any pair
            // that is not two flags compares as 1.
            if (a instanceof Flag && b instanceof Flag)
            {
                Flag flag1 = (Flag) a;
                Flag flag2 = (Flag) b;
                int comp1 = ABSNumberUtils.compareIntegers(flag1.getPriority(), flag2.getPriority());
                if (comp1 == 0)
                {
                    return ABSDateUtils.compareSQLDates(flag1.getTimestamp(), flag2.getTimestamp());

                }
                return comp1;
            }
            else
            {
                return 1;
            }
        }

    }


    /**
     * Keeps only flags whose display option exists and is set to show. Flags from the first
     * priority group pass, while later ones pass only if marked show-always. The group is the
     * first run of equal priorities that yields a shown flag. For example, with priorities [1
     * hidden, 2, 2, 3], the first flag is dropped, both 2s are kept, and the 3 is kept only if it
     * is show-always.
     */
    private ArrayList filterFlags(List flags)
    {
        ArrayList result = new ArrayList();
        ListIterator it = flags.listIterator();
        int priority = 0;
        boolean firstPrio = true;

        while (it.hasNext())
        {
            Flag flag = (Flag) it.next();
            // indexOf calls the flag's equals against each option, so finding the option depends
            // on how Flag defines equality.
            int idx = showFlagsOptions.indexOf(flag);
            FlagOptions fo = null;
            if (idx != -1)
            {
                fo = (FlagOptions) showFlagsOptions.get(idx);
            }

            if (result.isEmpty())
            {
                // While nothing has been kept yet, the reference priority follows the current
                // flag. That is why leading flags that are not shown do not end the first group.
                priority = flag.getPriority();
            }

            // Once a flag's priority differs from the one before it, firstPrio stays false for the
            // rest of the list.
            if (firstPrio && priority != flag.getPriority())
            {
                firstPrio = false;
            }

            if (fo != null && fo.isShow() && (firstPrio || flag.isShowAlways()))
            {
                result.add(flag);
            }

            priority = flag.getPriority();
        }
        return result;
    }

}
