/*
 * Specializes the shared login screen for the OR pack assembly application. The constructor loads
 * this application's resource bundle, registers a post-login action and builds a header showing
 * the workstation's business unit, plant department and workstation. The action first checks the
 * ORS module licence, then the logged-in user's employee record. Only if both pass does it
 * register the pack selection and assembly screens, show selection and start the server-shutdown
 * and licence timers. Any failure shows an error dialog, and a missing licence also logs out and
 * ends the process.
 */
package obvatia.ts.ors;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.plant.Employee;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.ts.UI.JABSOptionPane;
import obvatia.ts.UI.TSSettingsUI;
import obvatia.ts.newts.ScreenLoginNewTS;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.sql.Date;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Login screen of the OR pack assembly application.
 */
public class ScreenLoginOrs extends ScreenLoginNewTS {

    /**
     * Frame passed on to the child screens and used as the owner of the error dialogs.
     */
    private TSAppAssembleORPacks parentFrame;

    /**
     * Constructor.
     *
     * @param dialogInfo DTODialogInfo.
     * @param parentFrame TSAppAssembleORPacks.
     * @throws Exception Exception.
     */
    public ScreenLoginOrs(DTODialogInfo dialogInfo, TSAppAssembleORPacks parentFrame) throws Exception {
        super(dialogInfo, parentFrame);
        res = ABSResourceBundle.getBundle("TSAppAssembleORPacks_Res");
        this.parentFrame = parentFrame;
        // MyAction holds every check that controls whether the working screens are ever added.
        setActionAfterLogin(new MyAction());
        setNorthToolbar(northPanel());
    }

    /**
     * Adds all screens to main application.
     */
    public void addAllScreens() {
        try {
            // 3: pack selection screen, 4: pack assembly screen
            this.addScreen(new ScreenSelectPack(getDialogInfo(), parentFrame), 3);
            this.addScreen(new ScreenAssemblePack(getDialogInfo(), parentFrame), 4);
        } catch (Exception e) {
            // The exception is shown in a dialog and not rethrown, so the caller in MyAction still
            // goes on to showScreen(3).
            ExceptionHandler.handleWithDialog(e, e.getMessage());
        }
    }

    /**
     * Checks if the user has licence to use ORS TS app.
     *
     * @return boolean.
     */
    public static boolean hasModule() {
        // Asks the application server on each call, so the licence check in MyAction reflects the
        // server's current answer.
        return ProxyAppServer.getInstance().hasModule(ABSModules.ORS);
    }


    private class MyAction extends AbstractAction {

        /**
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent e) {
            // If user has licence to use ORS module continue.
            // Other way show license message error and stop application.
            if (!hasModule()) {
                JABSOptionPane.showConfirmDialog(getDialogInfo(), parentFrame, res.getString("msgNoModuleAvailable"), res.getString("msgError"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                // Logs out before System.exit so the server session is ended; the process then
                // exits with status 0.
                ProxyAppServer.getInstance().logout();
                System.exit(0);
            }
            Employee employee = ProxyAppServer.getInstance().getSysUserProfile().getEmployee();
            if (employee != null) {
                // Both bounds are inclusive: an employee active from yesterday and inactive from
                // today passes, while one whose inactive date was yesterday fails because the
                // second comparison is negative.
                if ((ABSDateUtils.compareSQLDates(employee.getDateActive(), new Date(System.currentTimeMillis())) <= 0) &&
                        (ABSDateUtils.compareSQLDates(employee.getDateInactive(), new Date(System.currentTimeMillis())) >= 0)) {
                    // The employee's plant must match the workstation's plant, unless the
                    // employee's workspot equals 1, which skips the plant check.
                    if ((employee.getPlant().getID() == ABSSettings.getWorkstationSettings().getPlant().getID()) ||
                            (employee.getWorkspot() == 1)) {
                        // Screens must be added before showScreen(3) can find screen 3, and the
                        // timers start only on this successful path.
                        addAllScreens();
                        showScreen(3);
                        initializeTimerForServerShutdownCheck();
                        startLicenseCheckTimer();
                        return;
                    }
                }
                // Reached when the date window or the plant check fails; unlike the missing
                // licence case there is no logout or exit.
                JABSOptionPane.showConfirmDialog(getDialogInfo(), parentFrame, res.getString("msgNotValidEmployee"), res.getString("msgError"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                return;
            }
            JABSOptionPane.showConfirmDialog(getDialogInfo(), parentFrame, res.getString("msgNoEmployeeDefined"), res.getString("msgError"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Builds the header as label and value pairs, each value made of the entity's code and
     * description joined by a space.
     */
    private JPanel northPanel() {
        ABSGridBagPanel contentGrid = new ABSGridBagPanel(getDialogInfo());
        Workstation wk = ABSSettings.getWorkstationSettings();
        String businessUnitString = wk.getBusinessUnit().getCode() + " " + wk.getBusinessUnit().getDescription();
        String workstationString = wk.getCode() + " " + wk.getDescription();
        String plantDepartmentString = wk.getPlantDepartment().getCode() + " " + wk.getPlantDepartment().getDescription();
        JLabel lblBusinessUnit = new JLabel(res.getString("lblBusinessUnit"));
        lblBusinessUnit.setForeground(TSSettingsUI.LABEL_HEADER_COLOR);
        lblBusinessUnit.setFont(TSSettingsUI.LABEL_HEADER_FONT);
        JLabel lblBusinessUnitContent = new JLabel(businessUnitString);
        lblBusinessUnitContent.setForeground(TSSettingsUI.TEXT_HEADER_COLOR);
        lblBusinessUnitContent.setFont(TSSettingsUI.TEXT_HEADER_FONT);
        JLabel lblWorkstation = new JLabel(res.getString("lblWorkstation"));
        lblWorkstation.setForeground(TSSettingsUI.LABEL_HEADER_COLOR);
        lblWorkstation.setFont(TSSettingsUI.LABEL_HEADER_FONT);
        JLabel lblWorkstationContent = new JLabel(workstationString);
        lblWorkstationContent.setForeground(TSSettingsUI.TEXT_HEADER_COLOR);
        lblWorkstationContent.setFont(TSSettingsUI.TEXT_HEADER_FONT);
        JLabel lblPlantDepartment = new JLabel(res.getString("lblPlantDepartment"));
        lblPlantDepartment.setForeground(TSSettingsUI.LABEL_HEADER_COLOR);
        lblPlantDepartment.setFont(TSSettingsUI.LABEL_HEADER_FONT);
        JLabel lblPlantDepartmentContent = new JLabel(plantDepartmentString);
        lblPlantDepartmentContent.setForeground(TSSettingsUI.TEXT_HEADER_COLOR);
        lblPlantDepartmentContent.setFont(TSSettingsUI.TEXT_HEADER_FONT);
        // Rows are placed in the order business unit, plant department, workstation; labels sit in
        // column 1 and values span three columns from column 2. Only the last row has a bottom
        // inset, which closes the block.
        int row = 1;
        contentGrid.addComponent(lblBusinessUnit, row, 1, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 0, 5));
        contentGrid.addComponent(lblBusinessUnitContent, row, 2, 3, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5));
        row++;
        contentGrid.addComponent(lblPlantDepartment, row, 1, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 0, 5));
        contentGrid.addComponent(lblPlantDepartmentContent, row, 2, 3, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5));
        row++;
        contentGrid.addComponent(lblWorkstation, row, 1, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 5, 5));
        contentGrid.addComponent(lblWorkstationContent, row, 2, 3, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5));
        row++;
        JPanel panel = new JPanel(new BorderLayout());
        // Placing the grid at WEST keeps it at its preferred width and aligned to the left instead
        // of stretched across the toolbar.
        panel.add(contentGrid, BorderLayout.WEST);
        return panel;
    }
}
