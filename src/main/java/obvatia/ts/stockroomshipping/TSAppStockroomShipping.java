/*
 * Entry point and main window of the stockroom shipping terminal application. main initializes the
 * application and checks the STOCKROOMDELIVERY setting for the workstation's plant. It then builds
 * the undecorated, maximized frame with the login screen registered as screen 1 and shows that
 * screen. A failed setting check or any startup exception shows a dialog and exits with status 1.
 * The frame also keeps a selected work order behind a getter and setter.
 */
package obvatia.ts.stockroomshipping;

import obvatia.ABSTSApplication;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.garment.WorkOrder;
import obvatia.exceptions.InvalidWorkstationException;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.ts.UI.TSSettingsUI;
import obvatia.ts.newts.JBasePanelNewTS;
import obvatia.ts.newts.MainApplicationNewTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.Frame;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TSAppStockroomShipping extends MainApplicationNewTS {
	
	private WorkOrder selectedWorkOrder;

	/**
	 * The frame stays hidden until main calls showScreen(1) for the login screen added here.
	 */
	public TSAppStockroomShipping(DTODialogInfo dialogInfo) throws Exception {
		super(dialogInfo);
		setUndecorated(true);
		complete();
		setVisible(false);
		// screen 1: login screen
		addScreen(new ScreenLoginStockroomShipping(getDialogInfo(), this), 1);
		setMinimumSize(TSSettingsUI.DIM_MINIMUM_WINDOW);
		setExtendedState(Frame.MAXIMIZED_BOTH);
		setLocationRelativeTo(null);
	}

	public static void main(String[] args) {
		try {
			initialize(args);
			Logger logger = LogManager.getLogger();
			logger.info("TSAppStockroomShipping initialized");

			JBasePanelNewTS.setDefaultShowLogoForCurrentApplication(true);

			// The invalid-workstation exception is caught below and shows its own resource message
			// instead of the generic one.
			if (!areSystemSettingsOK()) {
				throw new InvalidWorkstationException();
			}
			TSAppStockroomShipping tsApp = new TSAppStockroomShipping(null);

			tsApp.showScreen(1);

			// set version number
			tsApp.setVersion(ABSTSApplication.getVersionTs());

			tsApp.checkWindowState();
			tsApp.setMinimumSize(TSSettingsUI.DIM_MINIMUM_WINDOW);
			tsApp.setExtendedState(Frame.MAXIMIZED_BOTH);
			tsApp.setLocationRelativeTo(null);

		} catch (InvalidWorkstationException ex) {
			ExceptionHandler.handleWithDialog(ex, ABSResourceBundle.getBundle("StockroomShipping_Res").getString("msgInvalidSSStockroomDelivery"));
			System.exit(1);
		} catch (Exception ex) {
			ExceptionHandler.handleWithDialog(ex, "Application cannot be started! Please check log file for details!");
			ex.printStackTrace();
			System.exit(1);
		}
	}
	
	/**
	 * Returns false when STOCKROOMDELIVERY is true for the plant, or when
	 * isSettingUsedAsDefaultNoMsg reports it as used by default. The application starts only when
	 * both are false.
	 */
	private static boolean areSystemSettingsOK() {
		
		boolean ssStockroomDeliveryValue = ProxyAppServer.getInstance().getBooleanSettingValue(ABSSettings.getWorkstationSettings().getPlant(), 
				"STOCKROOMDELIVERY");
		boolean ssStockroomDeliveryIsDefault = ProxyAppServer.getInstance().isSettingUsedAsDefaultNoMsg(ABSSettings.getWorkstationSettings().getPlant(), 
				"STOCKROOMDELIVERY");
		if (ssStockroomDeliveryValue || ssStockroomDeliveryIsDefault) {
			return false;
		}
		
		return true;
	}
	
	public WorkOrder getSelectedWorkOrder() {
		return selectedWorkOrder;
	}
	
	public void setSelectedWorkOrder(WorkOrder wo) {
		selectedWorkOrder = wo;
	}
	

}
