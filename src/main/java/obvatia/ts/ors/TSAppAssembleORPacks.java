package obvatia.ts.ors;

import obvatia.ABSTSApplication;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.PrintQueue;
import obvatia.dto.ors.DTOAssemblePacks;
import obvatia.proxy.ProxyAppServer;
import obvatia.ts.UI.JABSOptionPane;
import obvatia.ts.UI.TSSettingsUI;
import obvatia.ts.newts.JBasePanelNewTS;
import obvatia.ts.newts.MainApplicationNewTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.Frame;
import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Main class of the touch screen application for assembling OR packs.
 */

public class TSAppAssembleORPacks extends MainApplicationNewTS {

    /**
     * Constant used for firing property.
     */
    public static final String PROPERTY_NAME_LAST_UNIQUE_OR_PACK_ID = "PROPERTY_NAME_LAST_UNIQUE_OR_PACK_ID";

    private DTOAssemblePacks currentPack = null;

    private long lastUniqueOrPackId = -1;

    /**
     * Constructor.
     *
     * @param dialogInfo DTODialogInfo.
     * @throws Exception Exception.
     */
    public TSAppAssembleORPacks(DTODialogInfo dialogInfo) throws Exception {
        super(dialogInfo);
        setUndecorated(true);
        complete();
        this.setVisible(false);
        // 1: login screen
        this.addScreen(new ScreenLoginOrs(getDialogInfo(), this), 1);
    }

    /**
     * This is the main application method. After logging in, other app screens are added.
     *
     * @param args String[].
     */
    public static void main(String[] args) {
        try {
            MainApplicationNewTS.initialize(args);
            JBasePanelNewTS.setDefaultShowLogoForCurrentApplication(true);

            Logger logger = LogManager.getLogger();
            logger.info("TSAssembleORPacks initialized");

            TSAppAssembleORPacks tsApp = new TSAppAssembleORPacks(null);
            tsApp.showScreen(1);
            tsApp.setVersion(ABSTSApplication.getVersionTs());
            tsApp.checkWindowState();
            tsApp.setMinimumSize(TSSettingsUI.DIM_MINIMUM_WINDOW);
            tsApp.setExtendedState(Frame.MAXIMIZED_BOTH);
            tsApp.setLocationRelativeTo(null);
        } catch (Exception ex) {
            ExceptionHandler.handleWithDialog(ex, "Application cannot be started! Please check log file for details!");
            ex.printStackTrace();
            System.exit(1);
        }
    }


    /**
     * setCurrentPack
     *
     * @param currentPack DTOAssemblePacks
     */
    public void setCurrentPack(DTOAssemblePacks currentPack) {
        this.currentPack = currentPack;
    }

    /**
     * Returns current pack.
     *
     * @return current pack.
     */
    public DTOAssemblePacks getCurrentPack() {
        return currentPack;
    }

    /**
     * Sets the last unique OR pack id and updates its assemble timestamp when it changes.
     *
     * @param lastUniqueOrPackId long
     */
    public void setLastUniqueOrPackId(long lastUniqueOrPackId) {
        if (lastUniqueOrPackId != this.lastUniqueOrPackId) {
            try {
                ProxyAppServer.getInstance().getOrsMgr(getDialogInfo()).updateAssembleTimestamp(lastUniqueOrPackId, true);
            } catch (Exception e) {
                ExceptionHandler.handleWithLogOnly(e, "");
            }
        }
        long oldValue = this.lastUniqueOrPackId;
        this.lastUniqueOrPackId = lastUniqueOrPackId;
        if (oldValue != this.lastUniqueOrPackId) {
            firePropertyChange(
                    PROPERTY_NAME_LAST_UNIQUE_OR_PACK_ID,
                    oldValue,
                    this.lastUniqueOrPackId);
        }
    }

    /**
     * Returns the last unique OR pack id.
     *
     * @return lastUniqueOrPackId long
     */
    public long getLastUniqueOrPackId() {
        return lastUniqueOrPackId;
    }

    /**
     * Prints a label for specified pack.
     *
     * @param uniqueOrPackId long.
     */
    public void printLabel(long uniqueOrPackId) {
        if (ProxyAppServer.getInstance().getIntegerSettingValue("PACKLABELPRINTING") != 1) {
            return;
        }
        setLastUniqueOrPackId(uniqueOrPackId);
        try {
            ArrayList<PrintQueue> printQueues = new ArrayList<PrintQueue>();
            printQueues.add(ProxyAppServer.getInstance().getOrsMgr(getDialogInfo()).printORSPackLabel(uniqueOrPackId));
            ProxyAppServer.getInstance().getApplicationAccessHelperMgr(getDialogInfo()).printLabelDirectly(printQueues);
        } catch (Exception e) {
            ExceptionHandler.handleWithLogOnly(e, "");
            JABSOptionPane.showConfirmDialog(getDialogInfo(),
                    this,
                    e.getMessage(),
                    ABSResourceBundle.getBundle("TSAppAssembleORPacks_Res").getString("msgErrorPrintingPackLabel"),
                    -1,
                    64);
        }
    }

    /**
     * Re-prints last printed label.
     */
    public void reprintLastLabel() {
        if (lastUniqueOrPackId <= 0) {
            return;
        }
        printLabel(lastUniqueOrPackId);
    }

}
