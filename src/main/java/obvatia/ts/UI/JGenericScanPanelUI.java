/*
 * A base panel for scanning unique item ID codes. Each scan event goes to scanPerformed, which
 * fetches the item's scan info from the application server, validates it and fills the screen. It
 * then asks the user to confirm any flags and calls the subclass's processScan, signalling the
 * result with a sound and a green or red field background. After each scan a Swing timer clears
 * and re-enables the ID field once its delay has passed. setInitialMode must run before the first
 * scan, because only it creates the timer that scanPerformed and close use.
 */
package obvatia.ts.UI;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.UniqueIdConfiguration;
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
import obvatia.util.SoundPlayer;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * Базовый класс для сканирующих панелей.
 *
 */
public abstract class JGenericScanPanelUI extends JBasePanelNewTS implements IScanListener {

    protected JLabel idCodeLabel;
    /**
     * The idcode field.
     */
    protected transient JIDCodeFieldUI idCodeField;

    /**
     * The lbl previous id.
     */
    protected JLabel lblPreviousID;

    /**
     * The scanned item info.
     */
    protected UniqueItemScanInfo uniqueItemScanInfo;

    /**
     * Holds the most recently built flags dialog; showFlags replaces it each time it has flags to
     * show.
     */
    protected JFlagsDialogUI flagsDialog;
    /**
     * Per-dialog flag display options, loaded by reloadSettings and loaded again in showFlags
     * while still null; filterFlags looks flags up in this list.
     */
    private ArrayList<FlagOptions> showFlagsOptions;

    /**
     * Passed to the server both when fetching scan info and when loading flag display options.
     */
    protected int dialogType;

    /**
     * Признак выполняющейся обработки сканирования
     */
    protected boolean processing = false;

    /**
     * Created in setInitialMode with the SCANMESSAGETIME setting as its delay; it stays running
     * after a scan until actionPerformed stops it and clears the field.
     */
    protected Timer timer;

    /**
     * dialogType is assigned before initControls because initControls calls reloadSettings, which
     * sends dialogType to the server.
     */
    public JGenericScanPanelUI(DTODialogInfo dialogInfo, Frame parentFrame, int dialogType) {
        super(dialogInfo, parentFrame);
        this.dialogType = dialogType;
        initControls();
    }

    protected void initControls() {
        reloadSettings();
        idCodeLabel = new JLabel(res.getString("lblIDCode"));
        idCodeLabel.setFont(TSSettingsNewTS.TEXTFIELD_LOGIN);

        idCodeField = new JIDCodeFieldUI(getDialogInfo(), 15);
        idCodeField.setPreferredSize(new Dimension(130, 50));
        idCodeField.setFont(TSSettingsNewTS.TEXTFIELD_LOGIN);
        idCodeField.setFocused(true);

        // If loading the configurations fails, getAllUniqueIdConfigurations logs the error and the
        // field gets an empty list, so building the panel still succeeds.
        idCodeField.setUniqueIdConfigurations(getAllUniqueIdConfigurations());
        idCodeField.addScanListener(this);

        lblPreviousID = new JLabel(res.getString("lblPreviousID") + " : ");
        lblPreviousID.setFont(TSSettingsNewTS.TEXT_HEADER_FONT);

    }

    /**
     * Only timer events are handled. The timer is stopped on its first firing, so it acts as a
     * one-shot even though a Swing Timer repeats by default.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {

        if (e.getSource() == timer) {
            if (timer.isRunning()) {
                timer.stop();
            }
            // If a new scan is being processed when the timer fires, the field is left alone; that
            // scan's own finally block or timer clears it later.
            if (!processing) {
                this.clearIDCode();
            }
        }
    }

    /**
     * Обработка успешного сканирования.
     * Требуется переопределить в потомках
     */
    protected abstract void processScan() throws Exception;

    protected abstract void clearAllFields();

    protected abstract boolean validateUniqueItem(UniqueItemScanInfo uisi) throws Exception;

    protected abstract void setScreenFields(UniqueItemScanInfo uisi) throws Exception;


    /**
     * Действия, которые необходимо выполнить перед началом процессинга события сканирования.
     * Изначально пустое, для переопределения в потомках
     */
    protected void scanStart() {
    }

    /**
     * Действия, которые необходимо выполнить после завершения процессинга события сканирования.
     * Изначально пустое, для переопределения в потомках
     *
     * @param scanSuccessful - признак успешного сканирования.
     */
    protected void scanEnd(boolean scanSuccessful) {
    }

    /**
     * Действия, которые необходимо выполнить перед процессингом события сканирования.
     * Изначально пустое, для переопределения в потомках
     */
    protected void actionsBeforeProcess() {

    }

    /**
     * Действия, которые необходимо выполнить после процессинга события сканирования.
     * Изначально пустое, для переопределения в потомках
     */
    protected void actionsAfterProcess() {

    }

    /**
     * The business unit comes from the current settings; on any failure the error is handled and
     * an empty list is returned instead of throwing.
     */
    protected ArrayList<UniqueIdConfiguration> getAllUniqueIdConfigurations() {
        try {
            return ProxyAppServer.getInstance().getConfigurationMgrHelper(null)
                    .getAllUniqueIdConfigurations(ABSSettings.getCurrentBusinessUnit().getID(), 1);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            return new ArrayList<UniqueIdConfiguration>();
        }
    }

    @Override
    public void scanPerformed(ScanEvent se) {
        UniqueItemScanInfo uisi = null;
        String idCode = se.getIDCode();
        try {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            scanStart();
            idCodeField.setEditable(false);
            // Set while a scan is handled so that a timer firing meanwhile does not clear the
            // field; the finally block always resets it.
            processing = true;
            boolean scanOk = se.isScanOk();
            if (scanOk) {
                try {
                    uisi = getUniqueItemScanInfo(idCode);
                    // A failed validation goes down the same error path as a failed scan: the scan
                    // info is dropped, the fields are cleared and an error sound plays.
                    if (validateUniqueItem(uisi)) {
                        this.uniqueItemScanInfo = uisi;
                        setScreenFields(uisi);
                    } else {
                        scanOk = false;
                    }
                } catch (Exception e) {
                    // The base processException always returns true. A subclass returning false
                    // makes this scan end at once, with no sound and no scanEnd call; the finally
                    // block still clears the field because the timer was never started.
                    if (!processException(e)) {
                        this.setCursor(Cursor.getDefaultCursor());
                        return;
                    }
                    scanOk = false;
                }
            }
            if (scanOk) {
                SoundPlayer.playSound(ABSSoundsProvider.getInstance().getGoodScanningSound(false), true);
                idCodeField.setBackground(TSSettingsNewTS.COLOR_LIGHT_GREEN);
                // uniqueItemScanInfo was just set to the validated item. Processing goes ahead
                // only if there are no flags to show or the user accepts the flags dialog.
                if (showFlags(uniqueItemScanInfo.getFlags())) {
                    try {
                        actionsBeforeProcess();
                        processScan();
                        actionsAfterProcess();
                    } catch (Exception ex) {
                        processException(ex);
                        SoundPlayer.playSound(ABSSoundsProvider.getInstance().getErrorScanningSound(), true);
                        idCodeField.setBackground(TSSettingsNewTS.COLOR_LIGHT_RED);
                    }
                } else {
                    clearAllFields();
                    SoundPlayer.playSound(ABSSoundsProvider.getInstance().getErrorScanningSound(), true);
                    idCodeField.setBackground(TSSettingsNewTS.COLOR_LIGHT_RED);
                }
                // scanEnd gets true even when the flags were rejected or processScan threw, since
                // the scan itself succeeded.
                scanEnd(true);
            } else {
                uniqueItemScanInfo = null;
                clearAllFields();
                SoundPlayer.playSound(ABSSoundsProvider.getInstance().getErrorScanningSound(), true);
                idCodeField.setBackground(TSSettingsNewTS.COLOR_LIGHT_RED);
                // The scanner's own error message is shown only when the scanner reported the
                // failure; failures during fetching have already been reported by
                // processException.
                if (!se.isScanOk()) {
                    showError(se.getErrorMessage());
                }
                scanEnd(false);
            }
            // The field stays read-only until the timer fires and actionPerformed clears it.
            timer.start();
        } finally {
            processing = false;
            // If an exception escaped before timer.start, the timer is not running, so the field
            // is cleared and re-enabled at once rather than left locked.
            if (!timer.isRunning()) {
                clearIDCode();
            }
            this.setCursor(Cursor.getDefaultCursor());
        }

    }

    protected UniqueItemScanInfo getUniqueItemScanInfo(String idCode) throws Exception {
        return ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).getUniqueItemInfoForScan(idCode, dialogType);
    }

    /**
     * Shows a message suited to the exception type, logs the exception and returns true, which
     * tells scanPerformed to go on with its normal error feedback.
     */
    protected boolean processException(Throwable thr) {
        if (thr instanceof NoDataFoundException) {
            JABSOptionPane.showConfirmDialog(getDialogInfo(), this, res.getString("msgIDNotExists"), res.getString("msgError"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        } else if ((Object) thr instanceof ScanException) {
            // toString is the fallback when the exception has no message, so the dialog never
            // shows an empty text.
            JABSOptionPane.showConfirmDialog(getDialogInfo(), this, thr.getMessage() != null ? thr.getMessage() : thr.toString(), res.getString("msgError"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        } else {
            showError(thr.getMessage());
        }
        ExceptionHandler.handleWithLogOnly(thr, null);
        return true;
    }

    protected void showError(String message) {
        JABSOptionPane.showConfirmDialog(getDialogInfo(), this, message, res.getString("msgError"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Cleaner of the idcode field.
     */
    protected void clearIDCode() {
        // The COM ports are closed and reopened on each clear. A failure to reopen is only logged,
        // and the field is still made editable and focused.
        idCodeField.closeComPorts();
        try {
            idCodeField.openComPorts();
        } catch (Exception ex) {
            ExceptionHandler.handleWithLogOnly(ex, res.getString("msgCannotOpenComports"));
        }
        idCodeField.setEditable(true);
        idCodeField.setFocused(true);
        idCodeField.setText("");
        idCodeField.requestFocus();
        idCodeField.getCaret().setVisible(true);
    }

    /**
     * Returns true to go ahead with processing. Null or empty flags, or flags that all get
     * filtered out, pass without a dialog; otherwise the result is the dialog's isAccepted value
     * read after setVisible returns.
     */
    protected boolean showFlags(List<? extends Flag> flags) {
        ArrayList<Flag> filteredFlags = new ArrayList<Flag>();
        if (flags == null || flags.isEmpty()) {
            return true;
        } else {
            // This retries loading the options if reloadSettings failed and left them null.
            if (this.showFlagsOptions == null) {
                try {
                    showFlagsOptions = ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).getShowFlagsPerDialog(dialogType);
                } catch (Exception e) {
                    ExceptionHandler.handleWithLogOnly(e, e.getMessage());
                }
            }
            if (!flags.isEmpty()) {
                // The passed list itself is sorted in place, because filterFlags expects flags
                // ordered by priority.
                Collections.sort(flags, new FlagPriorityComparator());
                filteredFlags = filterFlags(flags);
                if (filteredFlags.isEmpty()) {
                    return true;
                }
            }
            // The dialog gets the unfiltered display options together with the filtered flags.
            flagsDialog = new JFlagsDialogUI(getDialogInfo(), this.getParentFrame(), "", filteredFlags, showFlagsOptions, null);
            flagsDialog.setVisible(true);
            return flagsDialog.isAccepted();
        }
    }

    /**
     * Ports are closed and the timer stopped before the parent close, so no pending timer event
     * clears the field of a closed panel.
     */
    @Override
    public void close() {
        try {
            this.idCodeField.closeComPorts();
        } catch (Exception ex) {
            ExceptionHandler.handleWithDialog(ex, ex.getMessage());
        }
        if (timer.isRunning()) {
            timer.stop();
        }
        super.close();
    }

    @Override
    public void setInitialMode() {
        super.setInitialMode();
        clearAllFields();
        idCodeField.setEditable(true);
        try {
            idCodeField.openComPorts();
        } catch (Exception ex) {
            ExceptionHandler.handleWithDialog(ex, ex.getMessage());
        }
        idCodeField.requestFocus();
        idCodeField.setFocused(true);

        reloadSettings();
        // A new timer is built on every call to setInitialMode, using the SCANMESSAGETIME server
        // setting as its delay in milliseconds.
        timer = new Timer(ProxyAppServer.getInstance().getIntegerSettingValue("SCANMESSAGETIME"), this);
        lblPreviousID.setText(res.getString("lblPreviousID") + " : ");

    }

    /**
     * A failure is only logged and leaves showFlagsOptions as it was, which is null if no load has
     * succeeded yet.
     */
    public void reloadSettings() {
        try {
            showFlagsOptions = ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).getShowFlagsPerDialog(dialogType);
        } catch (Exception e) {
            ExceptionHandler.handleWithLogOnly(e, e.getMessage());
        }
    }

    private static class FlagPriorityComparator implements Comparator<Flag> {

        public FlagPriorityComparator() {

        }


        @Override
        public int compare(Flag flag1, Flag flag2) {
            // Null flags sort before non-null ones.
            if (flag1 == null) {
                return -1;
            } else if (flag2 == null) {
                return 1;
            }
            // Orders by priority first; the order between two equal priorities is then set by
            // their timestamps.
            int comp1 = ABSNumberUtils.compareIntegers(flag1.getPriority(), flag2.getPriority());

            // если приоритеты равны - сравниваем по таймштампу
            if (comp1 == 0) {
                comp1 = ABSDateUtils.compareSQLDates(flag1.getTimestamp(), flag2.getTimestamp());
            }
            return comp1;
        }
    }


    /**
     * Отбирает флаги для показа. Ожидается список, отсортированный по приоритету.
     * Показываются флаги, разрешённые настройками показа, с приоритетом первого флага
     * в списке, а также флаги с признаком showAlways.
     *
     * @param flags список флагов
     * @return отфильтрованный список флагов
     */

    private ArrayList<Flag> filterFlags(List<? extends Flag> flags) {
        ArrayList<Flag> result = new ArrayList<Flag>();
        if (flags == null) {
            return result;
        }

        ListIterator<? extends Flag> it = flags.listIterator();
        Flag flag;
        int priority = 0;
        FlagOptions fo;
        boolean firstPrio = true;
        while (it.hasNext()) {
            flag = it.next();
            // The display options entry for a flag is found through indexOf, so the match depends
            // on how FlagOptions.equals compares against a Flag; a flag with no entry is never
            // shown.
            int idx = showFlagsOptions.indexOf(flag);
            fo = null;
            if (idx != -1) {
                fo = showFlagsOptions.get(idx);
            }

            // для первого флага
            if (result.isEmpty()) {
                // Until a flag is accepted, the reference priority follows the current flag. The
                // first group therefore starts at the first flag that is actually shown: for
                // priorities 1, 2, 2 with the first flag hidden by its options, both flags of
                // priority 2 are shown.
                priority = flag.getPriority();
            }
            // если найден флаг с другим приоритетом - дальше показываем только флаги с признаком showAlways
            if (firstPrio && priority != flag.getPriority()) {
                // Once the priority changes after the first shown flag, this stays false for the
                // rest of the list, so later flags are shown only if they have showAlways set.
                firstPrio = false;
            }

            // показываем разрешённые настройками флаги первого приоритета, а также флаги с признаком showAlways
            if (fo != null && fo.isShow() && (firstPrio || flag.isShowAlways())) {
                result.add(flag);
            }

            // The next flag is compared with this flag's priority. For priorities 1, 1, 2, all
            // allowed and none showAlways, the first two flags are shown and the third turns
            // firstPrio off.
            priority = flag.getPriority();
        }
        return result;
    }


}
