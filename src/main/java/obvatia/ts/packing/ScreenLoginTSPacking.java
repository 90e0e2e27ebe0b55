/*
 * Login screen for the packing terminal. After login, its action checks that the packing module is
 * available and that the workstation's delivery-note processing mode is in range, and it ends the
 * application if either check fails. On success it adds the packing screen under index 2, shows it
 * and starts the server-shutdown and license-check timers. The north toolbar shows a title taken
 * from the packing resource bundle.
 */
package obvatia.ts.packing;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.ts.UI.JABSOptionPane;
import obvatia.ts.UI.TSSettingsUI;
import obvatia.ts.newts.IScreenLoginNewTS;
import obvatia.ts.newts.ScreenLoginNewTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ScreenLoginTSPacking extends ScreenLoginNewTS implements IScreenLoginNewTS {

    Frame parentFrame;
    /**
     * Constructor of TS
     *
     * @throws Exception
     */
    public ScreenLoginTSPacking(DTODialogInfo dialogInfo, Frame parentFrame) throws Exception {

        super(dialogInfo, parentFrame);
        // Replaces the inherited bundle with the packing bundle before northPanel reads
        // lblFormTitle from it.
        res = ABSResourceBundle.getBundle("TSPacking_Res");
        this.parentFrame = parentFrame;
        // Registers MyAction as the action to run after login.
        setActionAfterLogin(new MyAction());
        setNorthToolbar(northPanel());
    }

    @Override
    public void addAllScreens() {
        try {
            // If building the packing screen fails, the error is shown in a dialog and screen 2 is
            // not added.
            addScreen(new ScreenTSPacking(getDialogInfo(), getParentFrame()),
                    2);
        } catch (Exception e) {
            ExceptionHandler.handleWithDialog(e, e.getMessage());
        }
    }

    /**
     * Creates the north toolbar panel
     */

    private JPanel northPanel() {
        JLabel lblBusinessUnit = new JLabel(
                res.getString("lblFormTitle"));
        lblBusinessUnit.setFont(TSSettingsUI.TITLE_FONT);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(lblBusinessUnit, BorderLayout.WEST);
        return panel;
    }

    private class MyAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            boolean modFound = hasModule();
            // Without the module the user sees an error, the session is logged out and the JVM
            // exits with status 0, so the screen setup below never runs.
            if (!modFound) {
                JABSOptionPane.showConfirmDialog(getDialogInfo(), parentFrame,
                        res.getString("msgNoModuleAvailable"),
                        res.getString("msgError"),
                        JOptionPane.DEFAULT_OPTION, JOptionPane.OK_OPTION);
                ProxyAppServer.getInstance().logout();
                System.exit(0);
            }
            // delivery note processing mode must lie between 1 and 3
            if (ABSSettings.getWorkstationSettings()
                    .getDelNotePrintAndProcessing() > 3
                    || ABSSettings.getWorkstationSettings()
                    .getDelNotePrintAndProcessing() < 1) {
                // Handled the same way as a missing module: error dialog, logout, then exit with
                // status 0.
                JABSOptionPane.showConfirmDialog(getDialogInfo(), parentFrame,
                        res.getString("msgErrorOutscanPoolItems"),
                        res.getString("msgError"),
                        JOptionPane.DEFAULT_OPTION, JOptionPane.OK_OPTION);
                ProxyAppServer.getInstance().logout();
                System.exit(0);
            }

            // Screens are added only after both checks pass; index 2 matches the one used in
            // addAllScreens.
            addAllScreens();
            showScreen(2);
            initializeTimerForServerShutdownCheck();
            startLicenseCheckTimer();
        }
    }

    /**
     * Check if current module is loaded
     */
    public static boolean hasModule() {
        // Static, so the check needs no instance; the answer comes from the application server
        // proxy.
        return ProxyAppServer.getInstance().hasModule(ABSModules.TSPACKING);
    }

}
