/*
 * Swing panel that reads ID codes from a scan field, resolves each code to a persistent object
 * through a subclass hook, and shows the outcome as a coloured message. Scans enter through
 * scanPerformed, which handles one at a time under a semaphore and runs doScan on the event
 * dispatch thread. doScan locks the field, asks determinePO for the object and starts a timer
 * whose expiry unlocks the field and restores the original background. Constructors always build
 * the controls before laying them out, and callers place the two panels into their own grid with
 * addIDCodePanel and addMessageAreaPanel.
 */
package obvatia.ts;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.UniqueIdConfiguration;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.ABSScanSettings;
import obvatia.scan.IScanListener;
import obvatia.scan.JIDCodeLabel;
import obvatia.scan.ScanEvent;
import obvatia.scan.singleread.view.JIDCodeFieldNew;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSFaddingLabel;
import obvatia.ts.UI.JABSTextPane;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public abstract class IDCodeScanPanel extends JPanel implements IScanListener {
	private static final long serialVersionUID = 1L;
	private JPanel idCodePanel;
	private JIDCodeLabel idCodeLabel;
	protected JIDCodeFieldNew idCodeField;
	/**
	 * Single permit, so a second scan thread blocks in acquire until the current scan's UI update
	 * has finished.
	 */
	private Semaphore scanPerformedSemaphore = new Semaphore(1);
	private PersistentObject po;
	private JABSFaddingLabel msgAreaPanel;
	private JABSTextPane txtMessageArea;
	private Color backgroundColor;
	/**
	 * Last code that passed validation; set to null after a failed lookup or by clear(), which
	 * forces the next scan to run a full lookup.
	 */
	private String prevIDCode;
	private Timer timer;
	private String errMsg;
	
	public IDCodeScanPanel(int type) {
		initControls(type);
		layoutControls();
	}
	
	public IDCodeScanPanel(List<UniqueIdConfiguration> config) {
		initControls(config);
		layoutControls();
	}
	
	public IDCodeScanPanel(List<UniqueIdConfiguration> config, boolean fillLeftPad) {
		initControls(config, fillLeftPad);
		layoutControls();
	}
	
	/**
	 * Unlocks the field before reading starts; closeComports does the reverse, stopping reading
	 * before disabling the field.
	 */
	public void openComports() {
		idCodeField.setEditable(true);
		idCodeField.setEnabled(true);
		idCodeField.startReading();
	}

	public void closeComports() {
		idCodeField.stopReading();
		idCodeField.setEditable(false);
		idCodeField.setEnabled(false);
	}

	/**
	 * Runs SCANMESSAGETIME milliseconds after a scan; the timer stops itself because a Swing Timer
	 * repeats by default.
	 */
	private void timerAction(ActionEvent e) {
		if (e.getSource() == timer) {
				if (timer.isRunning())
					timer.stop();
	
				idCodeField.setEditable(true);
				idCodePanel.setBackground(backgroundColor);
				setBackground(backgroundColor);
		}
	}

	@Override
	public void scanPerformed(ScanEvent event) {
		try {
			scanPerformedSemaphore.acquire();
		} catch (InterruptedException iex) {
			ExceptionHandler.handle(iex);
			Thread.currentThread().interrupt();
		}
		
		try {
			// invokeAndWait throws when called on the dispatch thread, so that case calls doScan
			// directly.
			if (SwingUtilities.isEventDispatchThread()) {
				doScan(event);
			} else {
				try {
					// Blocks the scanner thread until doScan has run, so the semaphore stays held
					// for the whole UI update.
					SwingUtilities.invokeAndWait(() -> doScan(event));
				} catch (InterruptedException e) {
					ExceptionHandler.handle(e);
					Thread.currentThread().interrupt();
				} catch (InvocationTargetException e) {
					ExceptionHandler.handle(e);
				}
			}
		} finally {
			scanPerformedSemaphore.release();
		}
	}

	/**
	 * Both outcomes start the timer; on failure clearIDCode unlocks the field at once, while on
	 * success it stays locked until the timer fires.
	 */
	private void doScan(ScanEvent event) {
		idCodeField.setEditable(false);
		if (event.isScanOk()) {
			boolean ok = determinePO(event);
			timer.start();

			if (!ok) {
				txtMessageArea.setBackground(ABSScanSettings.COLOR_ERROR);
				txtMessageArea.setText(getErrMsg());
				clearIDCode();
			}
			else {
					idCodePanel.setBackground(ABSScanSettings.COLOR_OK);
				txtMessageArea.setText("Scan OK");
				txtMessageArea.setBackground(ABSScanSettings.COLOR_OK);
			}
		} else { 
			timer.start();
			txtMessageArea.setBackground(ABSScanSettings.COLOR_ERROR);
			txtMessageArea.setText(event.getErrorMessage());
			clearIDCode();
		} 

	}

	private boolean determinePO(ScanEvent se) {
		// A repeated code skips getPO and actionAfterScan and reuses the cached object, e.g.
		// scanning the same accepted code twice runs the action once; it counts as OK only if that
		// object is non-null.
		if (se.getIDCode().equals(prevIDCode))
			return po != null;
		// po is replaced before validation, so getPO() also returns an object that validatePO
		// rejected.
		po = getPO(se);
		if (validatePO(se, po)) {
			prevIDCode = se.getIDCode();
			actionAfterScan(po);
			return true;
		} else {
			prevIDCode = null;
			return false;
		}
	}

	/**
	 * Hook called only for a newly accepted code, not for repeats.
	 */
	protected void actionAfterScan(PersistentObject persistentObject) {
	}

	/**
	 * Default accepts every object, including null.
	 */
	protected boolean validatePO(ScanEvent se, PersistentObject persistentObject) {
		return true;
	}

	protected abstract PersistentObject getPO(ScanEvent event);

	private void initControls(int type) {
		initControls(getUniqueIdConfigurations(type));
	}
	
	private void initControls(List<UniqueIdConfiguration> config) {
		initControls(config, false);
	}
	
	@SuppressWarnings("serial")
	private void initControls(List<UniqueIdConfiguration> config, boolean fillLeftPad) {
		idCodeField = new JIDCodeFieldNew(null);
		List<UniqueIdConfiguration> uniqueIdConfigurations = config;
		idCodeField.setUniqueIdConfigurations(uniqueIdConfigurations, fillLeftPad);
		idCodeField.setEditable(true);
		idCodeField.setScanConsumer(event -> scanPerformed((ScanEvent) event));

		// Timer delay in milliseconds, read once when the controls are built.
		int scanMessageTime = ProxyAppServer.getInstance().getIntegerSettingValue("SCANMESSAGETIME"); 	

		timer = new Timer(scanMessageTime, this::timerAction);
		
		idCodeLabel = new JIDCodeLabel();
		idCodeLabel.setFont(TSSettings.TEXT_FIELD_FONT);
		idCodeLabel.setPreferredSize(TSSettings.MAX_TEXT_FIELD_SIZE);
		
		txtMessageArea = new JABSTextPane();

		txtMessageArea.setEditable(false);
		txtMessageArea.setFont(ABSScanSettings.MESSAGE_FONT);
		
		SimpleAttributeSet set = new SimpleAttributeSet(txtMessageArea.getCharacterAttributes());
		StyleConstants.setAlignment(set, StyleConstants.ALIGN_CENTER);
		StyleConstants.setBold(set, true);
		StyleConstants.setFontFamily(set, ABSScanSettings.MESSAGE_FONT.getFamily());
		StyleConstants.setFontSize(set, ABSScanSettings.MESSAGE_FONT.getSize());
		StyleConstants.setSpaceAbove(set, 10.0f);
		txtMessageArea.setParagraphAttributes(set, true);
		
		// Captured before any scan colouring, so timerAction and clear can restore the starting
		// colour.
		backgroundColor = this.getBackground();
		txtMessageArea.setBackground(backgroundColor);
	}

	private void layoutControls() {
		JPanel innerPanel = new JPanel();
		innerPanel.setOpaque(false);
		innerPanel.add(idCodeLabel);
		innerPanel.add(idCodeField);

		idCodePanel = new JPanel();
		idCodePanel.setLayout(new BorderLayout());
		idCodePanel.add(innerPanel, BorderLayout.WEST);

		msgAreaPanel = new JABSFaddingLabel();
		msgAreaPanel.setMinimumSize(new Dimension(10, 100));
		msgAreaPanel.setMaximumSize(new Dimension(5000, 100));
		msgAreaPanel.setPreferredSize(new Dimension(750, 100));
		msgAreaPanel.setLayout(new BorderLayout());
		msgAreaPanel.add(Box.createVerticalStrut(7), BorderLayout.NORTH);
		msgAreaPanel.add(txtMessageArea, BorderLayout.CENTER);
		msgAreaPanel.add(Box.createVerticalStrut(7), BorderLayout.SOUTH);
	}

	public void addMessageAreaPanel(ABSGridBagPanel panel, int gridX, int gridY) {
		panel.addComponent(msgAreaPanel, gridX, gridY);
	}

	/**
	 * Unlike clear(), keeps the message text and colours the code panel as an error.
	 */
	private void clearIDCode() {
		idCodeField.setEditable(true);
		idCodeField.setText("");
		idCodeField.requestFocus();
		idCodePanel.setBackground(ABSScanSettings.COLOR_ERROR);
	}

	public void addIDCodePanel(ABSGridBagPanel mainPanel, int gridX, int gridY, int gridWidth, int gridHeight) {
		mainPanel.addFilledComponent(idCodePanel, gridX, gridY, gridWidth, gridHeight, 2);
	}
	
	/**
	 * On failure shows a dialog and returns an empty list, so the panel is still built.
	 */
	private List<UniqueIdConfiguration> getUniqueIdConfigurations(int type) {
		try {
			return ProxyAppServer.getInstance().getConfigurationMgrHelper(null)
					.getAllUniqueIdConfigurations(ABSSettings.getCurrentBusinessUnit().getID(), type);
		} catch (Exception e) {
			ExceptionHandler.handleWithDialog(e, "");
			return new ArrayList<UniqueIdConfiguration>();
		}
	}
	
	private String getErrMsg() {
		return errMsg;
	}
	
	/**
	 * Text shown when determinePO fails; if a subclass never sets it, null is passed to setText.
	 */
	protected void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
	
	public PersistentObject getPO() {
		return po;
	}
	
	/**
	 * Resets prevIDCode so rescanning the same code runs a full lookup; po and the code panel's
	 * background are left as they are.
	 */
	public void clear() {
		idCodeField.setEditable(true);
		idCodeField.setText("");
		idCodeField.requestFocus();
		txtMessageArea.setText("");
		txtMessageArea.setBackground(backgroundColor);
		prevIDCode = null;
	}
}
