/*
 * Handles each scan in the container shipping screen: a reserved weight barcode, or a packing note
 * number that is validated and claimed for this workstation. scanPerformed normalises the number,
 * rejects duplicates already scanned, loads the note, checks business unit, status, customer and
 * container ownership, and theoretical weight, then reserves the note at this workstation. Every
 * reported failure writes its message to txtError, plays the error sound and colours the panels;
 * only a success notifies the parent through stateChanged. The accepted note is kept in
 * packingNote for getPackingNote, and the raw code in scannedCode for isBarcodeWeightScanned.
 */
package obvatia.ts.containerscan;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.scan.ContainerScanInfo;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.ABSScanSettings;
import obvatia.scan.ScanEvent;
import obvatia.swing.ABSSettings;
import obvatia.ts.fields.IDCodeTS;
import obvatia.ts.pwb.PWBGenericScanPanel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSSoundsProvider;
import obvatia.util.ABSStringUtils;
import obvatia.util.ExceptionHandler;
import obvatia.util.SoundPlayer;

import java.text.MessageFormat;
import java.util.Locale;

import javax.swing.JTextPane;
import javax.swing.event.ChangeEvent;

public class PackingNoteIDCodeTS extends IDCodeTS {

    private PackingNote packingNote;
    /**
     * When scanned under a ScreenContainerScan parent, this code triggers the parent's weight
     * processing instead of being read as a note number.
     */
    public static final String BARCODE_WEIGHT = "9999999999999999";
    /**
     * Holds the raw code of the last scan, including the weight barcode, and is set before any
     * check runs.
     */
    private String scannedCode;

    public PackingNoteIDCodeTS(DTODialogInfo dialogInfo) {
        super(dialogInfo);
        setType(0);
        // Replaces the inherited bundle so every message in this class comes from the container
        // shipping resources.
        res = ABSResourceBundle.getBundle("TSAppContainerShippingScan_Res");
    }

    public PackingNoteIDCodeTS(DTODialogInfo dialogInfo,  String[] serialDeviceTypes) {
        super(dialogInfo, serialDeviceTypes);
        setType(0);
        res = ABSResourceBundle.getBundle("TSAppContainerShippingScan_Res");
    }

    @Override
    public void scanPerformed(ScanEvent event) {
        // Cleared at the start of each scan so a failed scan leaves getPackingNote returning null.
        packingNote = null;
        boolean scanOk = false;
        boolean alreadyExists= false;
        txtError.setText(null);

        idCodeField.setEditable(false);
        scannedCode = event.getIDCode();
        try {
            // The weight barcode returns at once, with no sound, colour or timer. Under any other
            // parent it is handled as an ordinary note number.
            if (BARCODE_WEIGHT.equals(event.getIDCode())
                    && parent instanceof ScreenContainerScan) {
                ScreenContainerScan parentScreen = (ScreenContainerScan) parent;
                parentScreen.processAfterBARCODEWEIGHT();
                return;
            }
            String deliveryNoteNumber = returnRealNoteNumber(event.getIDCode());
            //if code scanned has an incorrect length then we don't continue
            if (deliveryNoteNumber == null) {                
                return;
            }
            // The duplicate check runs first, so a note already on the screen is rejected without
            // a server load.
            alreadyExists = verifyIfNoteAlreadyScannedOK(deliveryNoteNumber);
            if (!alreadyExists) {
                packingNote = loadNote(deliveryNoteNumber);
                scanOk = validatePackingNote(packingNote);

                if (scanOk) {
                    // Marks the note as in process at this workstation. A returned workstation
                    // with a different ID means another workstation holds it; the message shows
                    // the note number and that workstation's code and description.
                    Workstation workstation = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).updateInProcessAtWorkstation(packingNote.getID(),
                            ABSSettings.getWorkstationSettings().getID(), true);
                    if (workstation != null && workstation.getID() != ABSSettings.getWorkstationSettings().getID()) {
                        String errorMessage = MessageFormat.format(res.getString("error.inProcessAtWS"), deliveryNoteNumber, workstation.getCode(), workstation.getDescription());
                        txtError.setText(errorMessage);
                        scanOk = false;
                    }
                }
            } else {
                scanOk = false;
            }
        } catch (Exception ex) {
            packingNote = null;
            scanOk = false;
            // When processException returns false the scan ends with no sound, colour or timer;
            // otherwise it falls through to the error feedback because scanOk is false.
            if (!PWBGenericScanPanel.processException(ex, event, txtError)) {
                return;
            }
        }

        if (scanOk) {
            SoundPlayer.playSound(ABSSoundsProvider.getInstance().getGoodScanningSound(false));
        } else {
            packingNote = null;
            SoundPlayer.playSound(ABSSoundsProvider.getInstance().getErrorScanningSound(false));
        }

        panel.setBackground(scanOk ? ABSScanSettings.COLOR_OK : ABSScanSettings.COLOR_ERROR);
        panelB.setBackground(scanOk ? ABSScanSettings.COLOR_OK : ABSScanSettings.COLOR_ERROR);
        txtError.setBackground(scanOk ? ABSScanSettings.COLOR_OK : ABSScanSettings.COLOR_ERROR);
        txtError.setDisabledTextColor(ABSScanSettings.COLOR_FOREGROUND);
        // The parent is notified only on success and can then read the note through
        // getPackingNote.
        if (scanOk) {
            parent.stateChanged(new ChangeEvent(this));
        }
        // Every path that reaches this point starts the timer, whether the scan succeeded or
        // failed.
        timer.start();
    }

    private boolean verifyIfNoteAlreadyScannedOK(String code) {

        boolean scanned = false;
        // Only a ScreenContainerScan parent can report duplicates; under any other parent the note
        // is never treated as already scanned.
        if (parent instanceof ScreenContainerScan) {
            ScreenContainerScan parentScreen = (ScreenContainerScan) parent;
            scanned = parentScreen.isPackingNoteAlreadyScanned(code);
            if (scanned) {
                txtError.setText(res.getString("error.packingnote.exists"));
            }
        }

        return scanned;
    }

    private PackingNote loadNote(String deliveryNoteNumber) {
        try {
            // Any failure, including a number that Long.parseLong rejects, yields null, which
            // validatePackingNote reports with the different-business-unit message.
            return ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).loadPackingNoteForContainerShipping(Long.parseLong(deliveryNoteNumber));
        } catch (Exception ex) {
            return null;
        }
    }

     private String returnRealNoteNumber(String noteNumber) {
        // The prefix and length come from the current business unit and are applied only when the
        // workstation setting enables it.
        if (ABSSettings.getWorkstationSettings().isAutomaticAddPrefix()) {
            return addPrefixToNoteNumber(noteNumber, ABSSettings.getCurrentBusinessUnit().getPackNoteNumberPrefix(),
                    ABSSettings.getCurrentBusinessUnit().getPackNoteNumberLength());
        }
        return noteNumber;
    }

    private String addPrefixToNoteNumber(String noteNumber, String prefix, int totalLength) {
        // A null prefix returns the number unchanged and skips the length check.
        if (prefix == null) {
            return noteNumber;
        }
        int prefixLength = prefix.length();
        int innitialLength = noteNumber.trim().length();

        // With prefix "12" and totalLength 8, the trimmed input "345" has length 3. That is not 8
        // and not above 6, so the number is padded to 6 characters and prefixed to 8. The input
        // "1234567" has length 7, which is above 6 and not 8, so it is rejected with null. An
        // input of exactly 8 characters is returned unchanged.
        String prefixedNoteNumber = prefix + ABSStringUtils.LeftPad(noteNumber, totalLength - prefixLength, '0');
        if (innitialLength != totalLength && innitialLength > totalLength - prefixLength) {
            String mes = res.getString("error.notenumberincorrect") + " " + prefixedNoteNumber + ". "
                    + res.getString("msgPref") + prefix + " " + res.getString("msgLength") + totalLength;
            txtError.setText(mes);
            return null;
        }
        if (innitialLength != totalLength) {
            return prefixedNoteNumber;
        } else {
            return noteNumber;
        }
    }

    private boolean validatePackingNote(PackingNote pn) {

        // The checks run in order and stop at the first failure, each with its own message. A null
        // note fails the first check.
        if (pn == null || pn.getProcessBU().getID() != ABSSettings.getCurrentBusinessUnit().getID()) {
            txtError.setText(res.getString("error.notedifferentbu"));
            return false;
        }

        // Status IDs are looked up by code in the "PN" group each time they are needed.
        if (pn.getStatus().getID() == getPNStatusId("30")) {
            txtError.setText(res.getString("error.notedifferentstatus"));
            return false;
        }
        if (pn.getStatus().getID() == getPNStatusId("40")) {
            txtError.setText(res.getString("error.notecancelled"));
            return false;
        }

        // Customer and container checks apply only under a ScreenContainerScan parent.
        if (parent instanceof ScreenContainerScan
            && !validationBasedOnContainerScanInfo(pn)) {
            return false;
        }

        // Zero is also the value returned when the weight query throws, so a failed query rejects
        // the note.
        if (getTheoreticalWeightOfPackingNote(pn) == 0.0) {
            txtError.setText(res.getString("error.theoreticalWeightZero"));
            return false;
        }

        return true;
    }

    private boolean validationBasedOnContainerScanInfo(PackingNote pn) {
        // A customer ID of -1 means no customer has been fixed for the notes scanned so far;
        // otherwise every note must belong to that customer.
        ContainerScanInfo container = ((ScreenContainerScan) parent).getContainerScanInfo();
        long customerID = ((ScreenContainerScan) parent).getCustomerOfPackingNotes();
        if (customerID > -1 && pn.getCustomer().getID() != customerID) {
            txtError.setText(res.getString("error.packingnote.othercustomer"));
            return false;
        }
        if (container.getOwnerCustomer_ID() > -1) {
            // If the packing note's customer has a related customer, the container must belong to that related customer.
            Customer related = pn.getCustomer().getRelatedCustomer();
            long relatedCustomerID = related != null ? related.getID() : -1;
            // With a container owner of 50: related customer 50 passes, no related customer (-1)
            // passes, related customer 60 fails.
            boolean canUseContainer = (relatedCustomerID == -1 || relatedCustomerID == container.getOwnerCustomer_ID());
            if (!canUseContainer) {

                // The owner is named by its customer name, or by its customer number when there is
                // no name.
                txtError.setText(res.getString("error.customerrelated")+" "+
                        (container.getOwnerCustomerName() != null ? container.getOwnerCustomerName() : container.getOwnerCustomerNumber())+
                        " "+res.getString("error.customerrelated2"));
                return false;
            }

        }
        return true;
    }
    /**
     * Pide el peso correspondiente al albarán
     */
    private double getTheoreticalWeightOfPackingNote(PackingNote pn) {
        try {
            // Exceptions are handled and reported as 0.0, which validatePackingNote treats as a
            // rejection.
            return ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).getTheoreticalWeightOfPackingNote(pn.getID(), true);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
        return 0.0;
    }

    private long getPNStatusId(String statusCode) {
        try {
            // Looks up the ID in the application server cache by group "PN", the status code and
            // the default locale. On failure it logs the error and returns 0.
            return ProxyAppServer.getInstance().getAppServerCache().getStatusID("PN", statusCode, Locale.getDefault());
        } catch (Exception e) {
            ExceptionHandler.handleWithLogOnly(e, "Error getting stay id.");
        }
        return 0L;
    }

    public PackingNote getPackingNote() {
        return packingNote;
    }

    public void setMessageArea(JTextPane error) {
        // Swaps the pane that receives every message written by this class.
        txtError = error;
    }

    public boolean isBarcodeWeightScanned(){
        // scannedCode is set before any parent check, so this is true after any scan of the weight
        // code, even under a parent that does not process it.
        return BARCODE_WEIGHT.equals(scannedCode);
    }
}
