/*
 * Defines the contract for an antenna info panel in the multi-read view. It receives reader on/off
 * changes as a DeviceReadingStatusListener and offers scan counting, displayed quantity, antenna
 * status, custom message and reset operations that concrete panels implement.
 */
package obvatia.scan.multiread.view.infopanel;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.forms.JABSPanel;
import obvatia.scan.multiread.devices.AntennaStatus;
import obvatia.scan.multiread.events.AntennaStateEvent;
import obvatia.scan.multiread.listeners.DeviceReadingStatusListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class GenericMultiReadInfoPanel extends JABSPanel implements DeviceReadingStatusListener{
	
	protected final transient Logger logger = LogManager.getLogger();
	
	protected GenericMultiReadInfoPanel(DTODialogInfo dialogInfo) {
		super(dialogInfo);
	}

	/**
	 * Shows virtual bundles value on screen
	 * 
	 * @param value
	 */
	public abstract void showVirtualBundlesValue(int value);
	
	/**
	 * Called once per read tag; implementations count these calls for getTotalScanned.
	 */
	public abstract void doForEachScan();
	
	public abstract int getTotalScanned();
	
	public abstract int getCurrentlyDisplayedScannedQuantity();

	public abstract void setNewValueToTheScannedTagsValueLabel(int no);
	
	public abstract void antennaStatusChanged(AntennaStatus status);
	
	public abstract void displayCustomStatusMessage(AntennaStateEvent antennaStatus);
	
	public abstract void clearPanel();
	
	public abstract void resetCounterForReadItems();
}
