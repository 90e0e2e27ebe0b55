/*
 * Shows, for one antenna, the reader on/off state, the displayed tag count, an optional virtual
 * bundle count and the reading process status, and colours the whole panel by that status. Two
 * counters are kept apart. counterForReadItemsValue is raised by doForEachScan and gates the DONE
 * and OUT_TOO_FAST colours. currentlyScannedDisplayedValue mirrors the number last written to the
 * tag count label. Antenna status and custom messages are run on the Swing event thread before
 * touching components. An IDLE status, or a direct clearPanel call, zeroes both counters and
 * resets the labels and background.
 */
package obvatia.scan.multiread.view.infopanel;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.scan.multiread.adapters.UDoorStatusToAntennaStatusMessageAdapter;
import obvatia.scan.multiread.devices.AntennaStatus;
import obvatia.scan.multiread.devices.MultiReadDevice;
import obvatia.scan.multiread.events.AntennaStateEvent;
import obvatia.scan.multiread.exceptions.ExceptionHandlerFactory;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStyleProperties;
import obvatia.util.ABSSystemUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.lang.reflect.InvocationTargetException;
import java.time.LocalDateTime;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MultiReadInfoPanel extends GenericMultiReadInfoPanel {
	
	private transient ABSResourceBundle res = ABSResourceBundle.getBundle("MultiReadScan_Res");

	private JLabel lblReadingProcessStatus;	
	private JLabel lblReadingProcessStatusValue;
	private JLabel lblVirtualScanned;
	
	protected JLabel lblReaderStatus;
	protected JLabel lblReaderStatusValue;

	protected JLabel lblTagsScanned;
	protected JLabel lblTagsScannedValue;
	
	/**
	 * Atomic so the counters can be updated and read from different threads without extra locking;
	 * setPanelBackGroundColor reads the read counter on the event thread.
	 */
	private AtomicInteger counterForReadItemsValue = new AtomicInteger(0);
	private AtomicInteger currentlyScannedDisplayedValue = new AtomicInteger(0);

	public MultiReadInfoPanel(DTODialogInfo dialogInfo) {
		
		super(dialogInfo);
		setLayout(new BorderLayout());
		initialize();
	}

	/**
	 * Builds three rows in this panel's BorderLayout: reader status at NORTH; the tags caption
	 * with the hidden virtual line, plus the count, at CENTER; process status at SOUTH. The
	 * preferred size comes from MultiReadLabelsFont.
	 */
	protected void initialize() {
		
		MultiReadLabelsFont multiReadLabelsFont = new MultiReadLabelsFont();	
		
		JPanel localReaderScanInfoPanel1 = new JPanel(new BorderLayout());
		localReaderScanInfoPanel1.setOpaque(false);
		
		JPanel localReaderScanInfoPanel2 = new JPanel(new BorderLayout());
		localReaderScanInfoPanel2.setOpaque(false);
		
		JPanel localReaderScanInfoPanelTagsVirtual = new JPanel(new BorderLayout());
		localReaderScanInfoPanelTagsVirtual.setOpaque(false);
		
		JPanel localReaderScanInfoPanel3 = new JPanel(new BorderLayout());
		localReaderScanInfoPanel3.setOpaque(false);
		
		lblReaderStatus = new JLabel(res.getString("lblReaderStatus"));
		lblReaderStatus.setFont(multiReadLabelsFont.getTagsScannedLabelFont());
		lblTagsScanned = new JLabel(res.getString("lblTagsScanned"));
		lblTagsScanned.setFont(multiReadLabelsFont.getTagsScannedLabelFont());
		
		lblTagsScannedValue = new JLabel("0");
		lblTagsScannedValue.setFont(multiReadLabelsFont.getTagsScannedValueLabelFont());
		
		// Starts hidden with text for zero; showVirtualBundlesValue makes it visible only for
		// non-zero values.
		lblVirtualScanned = new JLabel(res.getString("lblVirtualScanned") + "   " + "0");
		lblVirtualScanned.setVisible(false);
		lblVirtualScanned.setFont(multiReadLabelsFont.getVitualTagsScannedLabelFont());
		
		lblReadingProcessStatus = new JLabel(res.getString("lblReadingProcessStatus"));
		lblReadingProcessStatus.setFont(multiReadLabelsFont.getTagsScannedLabelFont());
		lblReadingProcessStatusValue = new JLabel(res.getString("IDLE"));
		lblReadingProcessStatusValue.setFont(multiReadLabelsFont.getreaderStatusFont());

		this.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
		
		lblReaderStatusValue = new JLabel(res.getString("OFF"));
		lblReaderStatusValue.setFont(multiReadLabelsFont.getreaderStatusFont());
		
		localReaderScanInfoPanel1.add(lblReaderStatus, BorderLayout.WEST);
		localReaderScanInfoPanel1.add(lblReaderStatusValue, BorderLayout.EAST);
		localReaderScanInfoPanelTagsVirtual.add(lblTagsScanned, BorderLayout.CENTER);
		localReaderScanInfoPanelTagsVirtual.add(lblVirtualScanned, BorderLayout.SOUTH);
		lblVirtualScanned.setVisible(false);
		localReaderScanInfoPanel2.add(localReaderScanInfoPanelTagsVirtual, BorderLayout.WEST);
		localReaderScanInfoPanel2.add(lblTagsScannedValue, BorderLayout.EAST);
		localReaderScanInfoPanel3.add(lblReadingProcessStatus, BorderLayout.WEST);
		localReaderScanInfoPanel3.add(lblReadingProcessStatusValue, BorderLayout.EAST);
		localReaderScanInfoPanel3.add(new JLabel(), BorderLayout.SOUTH);
		
		this.add(localReaderScanInfoPanel1, BorderLayout.NORTH);
		this.add(localReaderScanInfoPanel2, BorderLayout.CENTER);
		this.add(localReaderScanInfoPanel3, BorderLayout.SOUTH);
		this.setPreferredSize(multiReadLabelsFont.getReaderScanInfoPanelDimension());
	}
	
	@Override
	public void deviceStatusChanged(MultiReadDevice.ReadingStatus status) {
		
		// Any status other than ON, including null, shows OFF.
		if (status == MultiReadDevice.ReadingStatus.ON) {
			lblReaderStatusValue.setText(res.getString("ON"));
		} else {
			lblReaderStatusValue.setText(res.getString("OFF"));
		}
	}

	@Override
	public void doForEachScan() {
		logger.trace("[{}] [{}] [MultiReadInfoPanel] -> doForEachScan()", LocalDateTime.now(), Thread.currentThread());	
		counterForReadItemsValue.incrementAndGet();
	}
	
	@Override
	public void antennaStatusChanged(AntennaStatus status) {
		try {

			// Component changes are handed to the event thread. An InterruptedException restores
			// the thread's interrupt flag so callers further up can still see it.
			ABSSystemUtils.executeOnEventDispatchThread(() -> setPanelBackGroundColor(status));

		} catch (InvocationTargetException e) {
			ExceptionHandlerFactory.getFactory().handle(e, "Problem in setting background to green after stable time");
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
	
	/**
	 * Each status is checked on its own. DONE and OUT_TOO_FAST take effect only after at least one
	 * doForEachScan since the last reset, so DONE with a counter of 0 leaves the panel unchanged.
	 * Statuses with no branch also change nothing, and IDLE delegates to clearPanel.
	 */
	public void setPanelBackGroundColor(AntennaStatus status) {
			
		if (status == AntennaStatus.READING) {
			setBackground(ABSStyleProperties.NEW_YELLOW_COLOR);
			setLabelsForeground(Color.BLACK);				
			lblReadingProcessStatusValue.setText(res.getString("READING"));
		}			

		if (status == AntennaStatus.DONE && counterForReadItemsValue.get() != 0) {	
			setBackground(ABSStyleProperties.NEW_GREEN_COLOR);
			setLabelsForeground(Color.WHITE);	
			lblReadingProcessStatusValue.setText(res.getString("DONE"));	
		}
		
		if (status == AntennaStatus.OUT_TOO_FAST && counterForReadItemsValue.get() != 0) {	
			setBackground(ABSStyleProperties.NEW_RED_COLOR);
			setLabelsForeground(Color.WHITE);	
			lblReadingProcessStatusValue.setText(res.getString("OUT_TOO_FAST"));	
		}

		if (status == AntennaStatus.APPROACHING) {
			setBackground(ABSStyleProperties.NEW_YELLOW_COLOR);
			setLabelsForeground(Color.BLACK);				
			lblReadingProcessStatusValue.setText(res.getString("APPROACHING"));
		}
		
		if (status == AntennaStatus.IDLE) {
			clearPanel();
		}
	}

	@Override
	public void displayCustomStatusMessage(AntennaStateEvent antennaStatus) {

		try {
			ABSSystemUtils.executeOnEventDispatchThread(() -> displayCustomStatusMessageOnPanels(antennaStatus));
		} catch (InvocationTargetException e) {
			ExceptionHandlerFactory.getFactory().handle(e, "Problem in setting background to green after stable time");
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
	
	private void displayCustomStatusMessageOnPanels(AntennaStateEvent antennaStatus) {
		
		// The adapter maps the scan event to a message and two colours. Each null part keeps the
		// current text, background or label colours, so a message with both colours null changes
		// only the status text.
		UDoorStatusToAntennaStatusMessageAdapter adapter = new UDoorStatusToAntennaStatusMessageAdapter(antennaStatus.getScanEvent());
		String message = adapter.getAntennaStatus();
		Color backgroundColor = adapter.getBackgroundColor();
		Color foregroundColor = adapter.getForegroundColor();

		if (message != null) {
			lblReadingProcessStatusValue.setText(message);	
		}
		if (backgroundColor != null) {
			setBackground(backgroundColor);
		}	
		if (foregroundColor != null) {
			setLabelsForeground(foregroundColor);
		}
	}
	
	/**
	 * Takes a parameter for the number of tags to be set as the value to the value
	 * label aimed to display the scanned tags in all single panels in the multi read
	 * mechanism
	 * 
	 * @param no
	 */
	public void setNewValueToTheScannedTagsValueLabel(int no) {
		lblTagsScannedValue.setText(String.valueOf(no));		
		// Label and mirror are updated together, so getCurrentlyDisplayedScannedQuantity returns
		// what the user sees.
		currentlyScannedDisplayedValue.set(no);
	}
	
	public int getCurrentlyDisplayedScannedQuantity() {
		return currentlyScannedDisplayedValue.get();
	}
	
	/**
	 * clear the panel for next reading process
	 */
	public void clearPanel() {
		// Resets the read counter in place before zeroing the label and hiding the virtual line.
		// setBackground(null) makes the panel take its parent's background again.
		counterForReadItemsValue.set(0);
		setNewValueToTheScannedTagsValueLabel(0);
		showVirtualBundlesValue(0);
		this.lblReadingProcessStatusValue.setText(res.getString("IDLE"));
		this.setBackground(null);
		setLabelsForeground(Color.BLACK);
	}

	/**
	 * @return total number of tags read for the current antenna panel
	 */
	public int getTotalScanned(){
		return counterForReadItemsValue.get();
	}

	/**
	 * Set color parameter to all labels foregrounds in the info panel
	 * 
	 * @param color
	 */
	public void setLabelsForeground(Color color) {
		this.lblReadingProcessStatus.setForeground(color);
		this.lblReadingProcessStatusValue.setForeground(color);
		this.lblVirtualScanned.setForeground(color);
		
		this.lblReaderStatus.setForeground(color);
		this.lblReaderStatusValue.setForeground(color);
		this.lblTagsScanned.setForeground(color);
		this.lblTagsScannedValue.setForeground(color);		
	}
	
	/**
	 * Shows virtual bundles value on screen
	 * 
	 * @param value
	 */
	public void showVirtualBundlesValue(int value) {
		// Zero hides the line. Any other value, negatives included, shows the localized caption,
		// three spaces and the number.
		if(value == 0) {
			lblVirtualScanned.setVisible(false);
		} else {
			lblVirtualScanned.setVisible(true);
			lblVirtualScanned.setText(res.getString("lblVirtualScanned") + "   " + value);
		}
	}
	
	public void resetCounterForReadItems() {
		// Installs a new zero counter without touching labels, colours or the displayed quantity,
		// unlike clearPanel.
		this.counterForReadItemsValue = new AtomicInteger(0);
	}

}
