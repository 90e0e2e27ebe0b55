/*
 * An abstract login screen for the exchange-cart application. The constructor loads the resource
 * bundle, keeps the parent frame, installs MyAction as the step run after login, and builds a
 * header that shows the workstation's business unit, plant department and workstation. After
 * login, MyAction calls openApplication. If it fails, the session is logged out and the process
 * exits. If it succeeds, the subclass adds and shows its screens, and then the timers start.
 * openApplication checks three things in order: the module is available, the workstation allows
 * container scanning, and a container configuration exists.
 */
package obvatia.ts.exchangecart;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.ts.OptionPaneTS;
import obvatia.ts.UI.TSSettingsUI;
import obvatia.ts.newts.ScreenLoginNewTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public abstract class ScreenLoginExchangeCart extends ScreenLoginNewTS {
	
	protected TSAppExchangeCart parentFrame;
	
	public ScreenLoginExchangeCart(DTODialogInfo dialogInfo, TSAppExchangeCart parentFrame) throws Exception  {
		super(dialogInfo, parentFrame);
		// The bundle has to be loaded before northPanel is called below, because northPanel reads
		// its label texts from res.
		res = ABSResourceBundle.getBundle("TSAppExchangeCart_Res");
		this.parentFrame = parentFrame;
		setActionAfterLogin(new MyAction());
		setNorthToolbar(northPanel());
	}

	protected abstract void addAllScreens();
	protected abstract void showFirstScreen();
	
	protected class MyAction extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			// System.exit ends the process, so on a failed check no screens are added and no
			// timers start.
			if (!openApplication()) {
				ProxyAppServer.getInstance().logout();
				System.exit(0);
			}
			// Screens must be added before the first one is shown, and the server-shutdown and
			// license timers start only after that.
			addAllScreens();	
			showFirstScreen();
			initializeTimerForServerShutdownCheck();
			startLicenseCheckTimer();	
		}
	}

	protected JPanel northPanel() {
		ABSGridBagPanel contentGrid = new ABSGridBagPanel(getDialogInfo());
		Workstation wk = ABSSettings.getWorkstationSettings();
		// Each header value is the code, a space, and the description; for example, code "BU1"
		// with description "Main" gives "BU1 Main".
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

		// Three rows, starting at row 1: each label sits in column 1, and its value starts in
		// column 2 and spans three columns. Only the last row has a bottom inset of 5, which
		// leaves space under the block.
		int row = 1;
		contentGrid.addComponent(lblBusinessUnit, row, 1, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 0, 5));
		contentGrid.addComponent(lblBusinessUnitContent, row, 2, 3, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5));
		row++;

		contentGrid.addComponent(lblPlantDepartment, row, 1, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 0, 5));
		contentGrid.addComponent(lblPlantDepartmentContent, row, 2, 3, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0,  5));
		row++;
		
		contentGrid.addComponent(lblWorkstation, row, 1, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 5, 5));
		contentGrid.addComponent(lblWorkstationContent, row, 2, 3, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5));
		row++;		
		
		JPanel panel = new JPanel(new BorderLayout());
		// Placing the grid at WEST keeps it at the left edge at its preferred width instead of
		// stretching it across the toolbar.
		panel.add(contentGrid, BorderLayout.WEST);
		return panel;
	}
	
	/**
	 * Returns true only when all three checks pass; each failed check shows its own error dialog
	 * and returns false.
	 */
	protected boolean openApplication() {
		String plantCode = ABSSettings.getCurrentBusinessUnit().getPlant().getCode();
		// This module check runs outside the try block, so an exception thrown here is not caught
		// by the handler below.
		boolean hasExchangecarts = ProxyAppServer.getInstance().hasModule(ABSModules.EXCHANGECARTS);
		if (!hasExchangecarts) {
			OptionPaneTS.showMessageDialog(null, res.getString("msgCannotOpen") + " " + plantCode + " !",
					res.getString("error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		try {
			if (res == null) {
				res = ABSResourceBundle.getBundle("TSAppExchangeCart_Res");
			}
			boolean isAllowScanContainers = ABSSettings.getWorkstationSettings().isAllowScanContainers();
			if (!isAllowScanContainers) {
				//Bu istasyon için scanning containers parametrenin kurulması gerekiyor.
				OptionPaneTS.showMessageDialog(null, res.getString("msgCannotOpen2"), res.getString("error"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
			boolean exists = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo())
					.existsConfigurationForContainers();
			if (exists) {
				return true;
			} else {
				OptionPaneTS.showMessageDialog(null, res.getString("msgCannotOpen3"), res.getString("error"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
		} catch (Throwable e) {
			ExceptionHandler.handleWithDialog(e, e.getMessage());
			return false;
		}
	}
}
