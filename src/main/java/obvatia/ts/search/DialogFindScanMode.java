/*
 * Lets the workstation user pick a special scan from buttons built from the workstation's scan
 * transactions, and records the pick on the server when the window is disposed. The Frame
 * constructor loads the data and, through afterInit, marks green the button of the scan shown by
 * the parent's current screen. It also registers the dialog as its own window listener, while the
 * Dialog constructor only sets the title. actionPerformed stores the chosen scan, greens its
 * button, greys the rest and disposes, which fires windowClosed.
 */
package obvatia.ts.search;

import obvatia.bl.DescriptionObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.scan.SpecialScan;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.ts.ButtonCancel;
import obvatia.ts.ButtonDown;
import obvatia.ts.ButtonUp;
import obvatia.ts.DialogFind1;
import obvatia.ts.pwb.ScreenSpecialScans;
import obvatia.ts.pwb.TSAppSpecialScans;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.WindowConstants;

public class DialogFindScanMode extends DialogFind1 implements WindowListener {
    SpecialScan specialScan = null;
    Color grey;

    /**
     * Requires f to be a TSAppSpecialScans, since afterInit casts the parent to it. HIDE_ON_CLOSE
     * means the close box only hides the dialog, so windowClosed, and with it the server update,
     * follows only a dispose().
     */
    public DialogFindScanMode(DTODialogInfo dialogInfo, Frame f)
            throws Exception {
        super(dialogInfo, f);
        ABSResourceBundle res = ABSResourceBundle.getBundle("TSGeneral_Res");
        setTitle(res.getString("SelectScanMode"));

        setDataObjects(ProxyAppServer.getInstance().getScanMgr(getDialogInfo())
                .getAllTransactionsForWorkstation(
                        ABSSettings.getWorkstationSettings().getID()));
        afterInit();
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        addWindowListener(this);
    }

    /**
     * Loads no data and adds no window listener, so nothing is preselected, grey stays null and
     * this instance saves no last scan.
     */
    public DialogFindScanMode(DTODialogInfo dialogInfo, Dialog f) throws Exception {
    	super(dialogInfo, f);
        ABSResourceBundle res = ABSResourceBundle.getBundle("TSGeneral_Res");
        setTitle(res.getString("SelectScanMode"));
    }

    protected String getDescription(Object dataObject) {
        // Prefers the transaction type's description in the current language and falls back to its
        // factory description when that is missing or has no text.
        SpecialScan ss = (SpecialScan) dataObject;
        DescriptionObject dObj = ss.getTransactionType().getDescription(
                ABSSettings.getCurrentLanguage());
        if (dObj == null || dObj.getDescription() == null) {
            return ss.getTransactionType().getFactoryDescription();
        }
        return dObj.getDescription();
    }

    /**
     * Gives no colour for any object; button backgrounds are set in afterInit and actionPerformed
     * instead.
     */
    protected Color getBackground(Object dataObject) {
        return null;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof ButtonCancel) {
            // Cancelling with no scan chosen ends the whole JVM through System.exit(0); with one
            // chosen, the dialog is disposed and that scan is kept.
            if (getSpecialScan() == null) {
                System.exit(0);
            } else
                dispose();
        } else if (e.getSource() instanceof ButtonUp) {
            navigateUpDown(true);
        } else if (e.getSource() instanceof ButtonDown) {
            navigateUpDown(false);
        } else if (e.getSource() instanceof MyButton) {
            ((MyButton) e.getSource()).setBackground(Color.GREEN);
            setSpecialScan((SpecialScan) ((MyButton) e.getSource())
                    .getDataObject());
            // Only the first getNoButtonsShown buttons are recoloured, using the grey captured in
            // afterInit.
            for (int i = 0; i < super.getNoButtonsShown(); i++) {
                if (!btnDataObject[i].equals(e.getSource())) {
                    btnDataObject[i].setBackground(grey);
                }
            }
            dispose();
        }

    }

    protected void initialize() {
        super.initialize();
    }

   
    private void afterInit() {
    	
        // Preselects the scan of the parent's current screen when that screen is a
        // ScreenSpecialScans; otherwise specialScan stays null.
        if (((TSAppSpecialScans) this.getParent()).getCurrentScreen() instanceof ScreenSpecialScans) {
            specialScan = ((ScreenSpecialScans) ((TSAppSpecialScans) this
                    .getParent()).getCurrentScreen()).getSpecialScan();
        }
        for (int i = 0; i < super.getNoButtonsShown(); i++) {
            // Turning off the content-area fill and making the button opaque lets the plain
            // background colour set here show.
            btnDataObject[i].setContentAreaFilled(false);
            btnDataObject[i].setOpaque(true);
            // grey ends up as the background of the last shown button that is neither the
            // preselected one nor already green.
            if (specialScan != null && btnDataObject[i].getDataObject() != null
                    && btnDataObject[i].getDataObject().equals(specialScan))
                btnDataObject[i].setBackground(Color.GREEN);
            else if (!btnDataObject[i].getBackground().equals(Color.GREEN))
                grey = btnDataObject[i].getBackground();
        }
    }

    public void setSpecialScan(SpecialScan specialScan) {
        this.specialScan = specialScan;
    }

    public SpecialScan getSpecialScan() {
        return this.specialScan;
    }

    public void windowOpened(WindowEvent e) {
    }

    public void windowClosing(WindowEvent e) {
    }

    /**
     * If getSpecialScan() is null, getID() throws and the exception goes to
     * ExceptionHandler.handle instead of leaving the listener.
     */
    public void windowClosed(WindowEvent e) {
        try {
            ProxyAppServer.getInstance().getApplicationAccessMgr(
                            this.getDialogInfo())
                    .updateLastSpecialScan(
                            ABSSettings.getWorkstationSettings().getID(),
                            getSpecialScan().getID());
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }

    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }
}
