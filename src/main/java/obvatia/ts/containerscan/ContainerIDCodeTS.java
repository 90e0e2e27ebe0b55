/*
 * Scan field for containers. For each scan, scanPerformed fetches the container's scan info from
 * the server and validates it according to the field's scan type. It then plays a good or error
 * sound and colors the panels. It notifies the parent on success, or on any scan when
 * allowContainerScanned is set. The constructor looks up the outscan and inscan stay IDs and the
 * packing-assistant module flag once, and validation compares against these.
 */
package obvatia.ts.containerscan;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.scan.ContainerScanInfo;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.ABSScanSettings;
import obvatia.scan.ScanEvent;
import obvatia.swing.ABSSettings;
import obvatia.ts.fields.IDCodeTS;
import obvatia.ts.pwb.PWBGenericScanPanel;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSSoundsProvider;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;
import obvatia.util.SoundPlayer;

import java.util.ArrayList;
import java.util.Locale;

import javax.swing.event.ChangeEvent;

public class ContainerIDCodeTS extends IDCodeTS {


	/**
	 * These values pick the branch in validateContainerScan; any other value skips the
	 * type-specific checks.
	 */
	public static final int SCANFIELD_TYPE_OUTSCAN = 1;
	public static final int SCANFIELD_TYPE_INSCAN = 2;
	public static final int SCANFIELD_TYPE_INSCAN_EXCENGECART = 3;
	private ContainerScanInfo containerScanInfo;
	private int scanFieldType;

	/**
	 * If the lookup in the constructor fails, the error is only logged and these stay 0.
	 */
	private long stayOutscan;
	private long stayInscan;

	/**
	 * When true, the parent is notified even after a failed scan; containerScanInfo is then null.
	 */
	private boolean allowContainerScanned = false;

	private boolean hasPackingAssistant;

	public ContainerIDCodeTS(DTODialogInfo dialogInfo, int scanFieldType) {
		this(dialogInfo, scanFieldType, new String[] { "BAR", "CHP", "MAT", "SRT", "PRN" });
	}

	public ContainerIDCodeTS(DTODialogInfo dialogInfo, int scanFieldType, String[] serialDeviceTypes) {
		super(dialogInfo, serialDeviceTypes);

		this.scanFieldType = scanFieldType;
		setType(0);
		idCodeField.setContainerType();
		// At this point res is still the inherited bundle, because it is replaced on the following
		// lines.
		idCodeField.setUniqueIdConfigurations(getUniqueIdConfigurations(res.getString("msgFailed_to_retrieve")));
		idCodeField.setSkipCheckOnUniqueIDConfigurations(false);

		res = ABSResourceBundle.getBundle("TSAppContainerShippingScan_Res");

		try {
			stayOutscan = ProxyAppServer.getInstance().getAppServerCache().getStayID(2, 20, Locale.getDefault());
		} catch (Exception e) {
			ExceptionHandler.handleWithLogOnly(e, "Error getting stay id for stay number 20");
		}
		try {
			stayInscan = ProxyAppServer.getInstance().getAppServerCache().getStayID(2, 10, Locale.getDefault());
		} catch (Exception e) {
			ExceptionHandler.handleWithLogOnly(e, "Error getting stay id for stay number 10");
		}
		hasPackingAssistant = ProxyAppServer.getInstance().hasModule(ABSModules.PACKINGASSISTANT);
	}


	/**
	 * Shows an error dialog and returns null if the server call fails.
	 */
	public static ArrayList getUniqueIdConfigurations(String errorMessage) {
		SelectionCriteria sc = new SelectionCriteria();
        sc.addCondition("packageType",1,3,9);
        sc.addCondition("businessUnit",13,null,9);
		ArrayList data = null;
		try {
			data = ProxyAppServer.getInstance().getConfigurationMgr(null).getAllUniqueIdConfigurations(sc);
		} catch (Exception e) {
			data = null;
			ExceptionHandler.handleWithDialog(e, errorMessage);

		}
		return data;
	}


	public ContainerScanInfo getContainerScanInfo() {
		return containerScanInfo;
	}

	@Override
	public void scanPerformed(ScanEvent event) {
		actionsBeforeScan();
		// Cleared first so that a rejected scan never leaves the previous container's info
		// readable.
		containerScanInfo = null;
		txtError.setText(null);
		if (!event.isScanOk())
			txtError.setText(event.getErrorMessage());
		idCodeField.setEditable(false);

		boolean scanOk = event.isScanOk();
		if (scanOk) {
			try {
				containerScanInfo = ProxyAppServer.getInstance().getScanMgr(getDialogInfo())
						.getContainerInfoForScan(event.getIDCode());
				scanOk = validateContainerScan(containerScanInfo);
			} catch (Exception ex) {
				scanOk = false;
				containerScanInfo = null;
				// If processException returns false, the method stops here: no sound, no coloring,
				// no parent notification and no timer start.
				if (!PWBGenericScanPanel.processException(ex, event, txtError))
					return;
			}
		}
		if (scanOk) {
			SoundPlayer.playSound(ABSSoundsProvider.getInstance().getGoodScanningSound(false));
		} else {
			containerScanInfo = null;
			SoundPlayer.playSound(ABSSoundsProvider.getInstance().getErrorScanningSound(false));
		}

		panel.setBackground(scanOk ? ABSScanSettings.COLOR_OK : ABSScanSettings.COLOR_ERROR);
		panelB.setBackground(scanOk ? ABSScanSettings.COLOR_OK : ABSScanSettings.COLOR_ERROR);
		txtError.setBackground(scanOk ? ABSScanSettings.COLOR_OK : ABSScanSettings.COLOR_ERROR);

		if (scanOk || isAllowContainerScanned()) {
			parent.stateChanged(new ChangeEvent(this));
		}
		timer.start();

	}


	/*
	 * Actions to be performed before the box scan is validated.
	 * Does nothing here; subclasses may override it.
	 * */
	protected void actionsBeforeScan() {
	}


	private boolean validateContainerScan(ContainerScanInfo containerscan) {

		boolean result = true;

		if (containerscan == null)
			return false;

		// Rejects a container owned by another business unit unless it is marked as used by other
		// units. For example, owner 5, current unit 7 and not shared is rejected. An owner of -1
		// always passes this check.
		if (containerscan.getOwnerBU_ID() > -1 && containerscan.getOwnerBU_ID() != ABSSettings.getCurrentBusinessUnit().getID() && !containerscan.isUsedByOtherBU()) {
			txtError.setText(res.getString("scanerror.otherBU"));
			return false;
		}

		switch (scanFieldType) {
		case SCANFIELD_TYPE_OUTSCAN:
			// Without the packing assistant, a container already at the outscan stay whose last
			// outscan date is today counts as scanned twice.
			if (!hasPackingAssistant && containerscan.getStayID() == stayOutscan
					&& ABSDateUtils.compareSQLDates(containerscan.getLastOutscanDate(), new java.sql.Date(System.currentTimeMillis())) == 0) {
				txtError.setText(res.getString("error.alreadyscanned"));
				return false;
			}
			// With the packing assistant, the check uses processed packing-note containers
			// instead. A failed lookup is handled and treated as none existing.
			if (hasPackingAssistant && containerscan.getStayID() == stayOutscan) {
				boolean existsPNC = false;
				try {
					existsPNC = ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).existsProcessedPackingNoteContainer(containerscan.getContainerID());
				} catch (Exception ex) {
					ExceptionHandler.handle(ex);
				}
				if (existsPNC) {
					txtError.setText(res.getString("error.alreadyscanned"));
					return false;
				}
			}
			break;
		case SCANFIELD_TYPE_INSCAN:

			// Returns false when the container is already at the inscan stay with today's inscan
			// date.
			return isAlreadyScannedIn(containerscan);
		case SCANFIELD_TYPE_INSCAN_EXCENGECART:

			// Each check runs only if the previous one passed, so the first failure decides the
			// result.
			result = isExcengeCart();
			if (result)
				result = isAlreadyScannedIn(containerscan);
			if (result)
				result = isSubstExchangeCartNull();
			if (result)
				result = hasExchangeCartDeliveryStop();
			if (result)
				result = exchangeCartNeedsToBeSwaped();
			return result;
		default:
			break;
		}
		return true;
	}

	private boolean exchangeCartNeedsToBeSwaped() {
		//FIXME: to be implemented
		return true;
	}


	private boolean hasExchangeCartDeliveryStop() {
		//FIXME: to be implemented
		return true;
	}


	private boolean isExcengeCart() {
		//FIXME: to be implemented
		return true;
	}


	/**
	 * Returns false and sets the error text when the container's stay is the inscan stay and its
	 * last inscan date equals today's date; otherwise returns true.
	 */
	private boolean isAlreadyScannedIn(ContainerScanInfo containerscan) {
		if (containerscan.getStayID() == stayInscan
				&& ABSDateUtils.compareSQLDates(containerscan.getLastInscanDate(), new java.sql.Date(System.currentTimeMillis())) == 0) {
			txtError.setText(res.getString("error.alreadyscannedin"));
			return false;
		}
		return true;
	}


	private boolean isSubstExchangeCartNull() {
		//FIXME: to be implemented
		return true;
	}


	public void setAllowContainerScanned(boolean allowContainerScanned) {
		this.allowContainerScanned = allowContainerScanned;
	}


	public boolean isAllowContainerScanned() {
		return allowContainerScanned;
	}

}
