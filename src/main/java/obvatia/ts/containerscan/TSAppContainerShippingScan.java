/*
 * Starts the container shipping scan application: main loads texts, initializes the application,
 * asks openApplication whether this plant and workstation may run it, then builds the frame with
 * one ScreenContainerScan registered as screen 15 and shows that screen. openApplication checks,
 * in order, two server modules, the server setting CONTAINERRECORDINGACTIVE and two workstation
 * flags, and returns false with an error dialog naming the plant or workstation at the first
 * failed check. Any exception during start-up is shown in a dialog and the process exits.
 */
package obvatia.ts.containerscan;

import obvatia.ABSTSApplication;
import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.ts.MainApplicationTS1;
import obvatia.ts.OptionPaneTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

public class TSAppContainerShippingScan extends MainApplicationTS1 {

	/**
	 * Static and loaded in main, before openApplication and the constructor, both of which read
	 * texts from it.
	 */
	private static ABSResourceBundle res;

	public TSAppContainerShippingScan(final DTODialogInfo dialogInfo)
	throws Exception {
		super(dialogInfo);
		setTitle(res.getString("title"));
		// Screen number 15 has to match the number passed to showScreen in main.
		addScreen(new ScreenContainerScan(getDialogInfo(), this), 15);
	}

	/************************************************************************
	 * Main
	 ************************************************************************/
	public static void main(final String[] args) {
		if ( res == null ) {
			res = ABSResourceBundle.getBundle("TSAppContainerShippingScan_Res");
		}
		try {
			TSAppContainerShippingScan.initialize( args );
			// A refused start shuts the application down and exits with status 0, the same status
			// used after a start-up error.
			if ( !TSAppContainerShippingScan.openApplication() ) {
				ABSTSApplication.shutDown();
				System.exit( 0 );
			}
			final TSAppContainerShippingScan tsApp = new TSAppContainerShippingScan(
					null );
			tsApp.complete();
			tsApp.showScreen( 15 );

		} catch ( final Exception ex ) {
			ExceptionHandler.handleWithDialog( ex, res
					.getString( "Application_cannot_be" ) );
			System.exit( 0 );
		}
	}

	@Override
	public void complete() {
		// The frame is registered with the server proxy and as the parent for error dialogs before
		// it is shown.
		ProxyAppServer.getInstance().setMainFrame( this );
		ExceptionHandler.setParentFrame( this );
		pack();
		// Sized to the usable screen area and centred, and the splash screen is hidden only after
		// the frame is visible.
		setBounds( GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds() );
		ABSTSApplication.centerApplication( this );
		setVisible( true );
		ABSTSApplication.getSplashScreen().setVisible( false );
	}

	public static boolean openApplication() {
		boolean isConditionOK;
		final String plantCode = ABSSettings.getCurrentBusinessUnit()
		.getPlant().getCode();

		// check if Container Shipping Scan module is available
		isConditionOK = ProxyAppServer.getInstance().hasModule(
				ABSModules.CONTAINERSHIPPINGSCAN );
		if ( !isConditionOK ) {
			OptionPaneTS.showMessageDialog( null, res.getString( "msgCannotOpen5" )
					+ " " + plantCode + " !", res.getString( "error" ),
					JOptionPane.ERROR_MESSAGE );
			return false;
		}

		// check if KNT module is available
		isConditionOK = ProxyAppServer.getInstance().hasModule(
				ABSModules.KNT );
		if ( !isConditionOK ) {
			OptionPaneTS.showMessageDialog( null, res.getString( "msgCannotOpen1" )
					+ " " + plantCode + " !", res.getString( "error" ),
					JOptionPane.ERROR_MESSAGE );
			return false;
		}

		try {
			// Builds the workstation label used in messages, such as "Packing 1(WS01)".
			final String workstationDescrip = ABSSettings
			.getWorkstationSettings().getDescription()
			+ "("
			+ ABSSettings.getWorkstationSettings().getCode() + ")";
			if ( res == null ) {
				res = ABSResourceBundle
				.getBundle( "TSAppContainerShippingScan_Res" );
			}

			// check if connected business unit is set to
			// CONTAINERRECORDINGACTIVE = TRUE
			isConditionOK = ProxyAppServer.getInstance().getBooleanSettingValue(
					"CONTAINERRECORDINGACTIVE" );
			if ( !isConditionOK ) {
				OptionPaneTS.showMessageDialog( null, res.getString( "msgCannotOpen2" )
						+ " " + plantCode + " !",
						res.getString( "error" ), JOptionPane.ERROR_MESSAGE );
				return false;
			}

			// check if workstation allows scanning containers
			isConditionOK = ABSSettings.getWorkstationSettings()
			.isAllowScanContainers();
			if ( !isConditionOK ) {
				OptionPaneTS.showMessageDialog( null, res.getString( "msgCannotOpen3" )
						+ " " + workstationDescrip + " !",
						res.getString( "error" ), JOptionPane.ERROR_MESSAGE );
				return false;
			}

			// check if workstation records delivery note weight
			isConditionOK = ABSSettings.getWorkstationSettings()
			.isDelNoteRecordWeight();
			if ( !isConditionOK ) {
				OptionPaneTS.showMessageDialog( null, res.getString( "msgCannotOpen4" )
						+ " " + workstationDescrip + " !",
						res.getString( "error" ), JOptionPane.ERROR_MESSAGE );
				return false;
			}

		} catch ( final Exception e ) {
			ExceptionHandler.handleWithDialog( e, e.getMessage() );
			return false;
		}

		return true;
	}

}
