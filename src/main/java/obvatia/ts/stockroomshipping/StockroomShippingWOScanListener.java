/*
 * Handles ID-code scans on the stockroom shipping screen, and subclasses supply the lookup,
 * validation, flag check and processing steps through the abstract methods. scanPerformed locks
 * the ID field, shows a wait cursor, runs those steps in a fixed order and gives sound and green
 * or red feedback. It then starts a Swing timer whose delay comes from the SCANMESSAGETIME
 * setting. When the timer fires, actionPerformed clears and re-enables the field unless a scan is
 * in progress. The constructor does not set parentFrame, so setParentFrame must be called before
 * any scan arrives.
 */
package obvatia.ts.stockroomshipping;

import obvatia.bl.PersistentObject;
import obvatia.bl.scan.ScanException;
import obvatia.exceptions.NoDataFoundException;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.IScanListener;
import obvatia.scan.ScanEvent;
import obvatia.ts.UI.JABSOptionPane;
import obvatia.ts.UI.JIDCodeFieldUI;
import obvatia.ts.newts.TSSettingsNewTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSSoundsProvider;
import obvatia.util.ExceptionHandler;
import obvatia.util.SoundPlayer;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.Timer;

public abstract class StockroomShippingWOScanListener implements IScanListener, ActionListener {
	
	protected ScreenStockroomShipping parentFrame;
	
	protected Timer timer; 
	/**
	 * True only while scanPerformed runs, so a timer tick during a scan leaves the field alone.
	 */
	protected boolean processing = false;
	private JIDCodeFieldUI idCodeField;
	
	private ABSResourceBundle res;
	
	public StockroomShippingWOScanListener(JIDCodeFieldUI idCodeField) {
		super();
		int scanMessageTime = ProxyAppServer.getInstance().getIntegerSettingValue("SCANMESSAGETIME");
		timer = new Timer(scanMessageTime, this);
		this.idCodeField = idCodeField;
		res = ABSResourceBundle.getBundle("StockroomShipping_Res");
	}
	
	/**
	 * A Swing Timer repeats by default, so stopping it here makes each start fire once.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == timer) {
			if (timer.isRunning()) {
				timer.stop();
			}
//If the scan is performed check final is executed by scanlistener ..otherwise by time timer
			if (!processing) {
				clearIDCode(idCodeField);
			} 

		}	
	}
	
	/**
	 * The steps run in this order: getScannedObject, validateScannedObject,
	 * setScreenFieldsForScannedObject, then showFlags and processScanAndUpdateScreen. A false
	 * result or an exception at any step ends in wrongScan.
	 */
	@Override
	public void scanPerformed(ScanEvent se) {
		PersistentObject po = null;
		String idCode = se.getIDCode();
		
		try {
			parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			idCodeField.setEditable(false);
			processing = true;
			boolean scanOk = se.isScanOk();
			
			if (scanOk) {
				try {
					po = getScannedObject(idCode);
					if (validateScannedObject(po)) {
						setScreenFieldsForScannedObject(po);
					} else {
						scanOk = false;
					}
				} catch (Exception e) {
					// processException in this class always returns true, so the early return
					// happens only when a subclass override returns false. That return skips
					// timer.start, but the finally block still runs.
					if (!processException(e, se)) {
						parentFrame.setCursor(Cursor.getDefaultCursor());
						return;
					} else {
						scanOk = false;
					}
				}
			}
			
			if (scanOk) {
				
				SoundPlayer.playSound(ABSSoundsProvider.getInstance().getGoodScanningSound(false), true);
				idCodeField.setBackground(TSSettingsNewTS.COLOR_LIGHT_GREEN);
				
				boolean flag = showFlags(po);
				if (flag) {
					try {
						processScanAndUpdateScreen(po);
					} catch (Exception e) {
						processException(e, null);
						wrongScan();
					}
				} else {
					wrongScan();
				}
				
			} else {
				wrongScan();
				// The local scanOk may be false because validation or lookup failed. The event's
				// own error message is shown only when the scanner itself reported the failure.
				if (!se.isScanOk()) {
					showError(se.getErrorMessage());
				}
			}

			// The field keeps its color until the timer fires and clears it.
			timer.start();
		} finally {
			processing = false;
			// If an exception or the early return skipped timer.start, the field is cleared at
			// once instead of waiting.
			if(!timer.isRunning()){
				clearIDCode(idCodeField);
			}
			
			parentFrame.setCursor(Cursor.getDefaultCursor());
		}
	}
	
	
	protected abstract PersistentObject getScannedObject(String idCode) throws Exception;
	
	protected abstract void setScreenFieldsForScannedObject(PersistentObject po) throws Exception;
	
	protected abstract boolean validateScannedObject(PersistentObject po) throws Exception;
	
	protected abstract boolean showFlags(PersistentObject po);
	
	protected abstract void processScanAndUpdateScreen(PersistentObject po) throws Exception;
	
	protected void wrongScan () {
		clearIDCode(idCodeField);
		SoundPlayer.playSound(ABSSoundsProvider.getInstance().getErrorScanningSound(), true);
		idCodeField.setBackground(TSSettingsNewTS.COLOR_LIGHT_RED);
	}

	/**
	 * Closes and reopens the COM ports. If reopening fails, the error is only logged and the field
	 * is still re-enabled and cleared.
	 */
	protected void clearIDCode(JIDCodeFieldUI idCodeField) {
		idCodeField.closeComPorts();
		try {
			idCodeField.openComPorts();
		} catch (Exception ex) {
			ExceptionHandler.handleWithLogOnly(ex, res.getString("msgCannotOpenComports"));
		}
		idCodeField.setEditable(true);
		idCodeField.clearField();
	}
	
	/**
	 * NoDataFoundException shows the "ID does not exist" text, and ScanException shows its message
	 * or, without one, its toString. Other errors show their raw message. The error is logged in
	 * every case.
	 */
	protected boolean processException(Throwable thr, ScanEvent se) {
		if (thr instanceof NoDataFoundException) {
			JABSOptionPane.showConfirmDialog(null, parentFrame, res.getString("msgIDNotExists"), res.getString("msgError"),
					JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
		} else if (thr instanceof ScanException) {
			JABSOptionPane.showConfirmDialog(null, parentFrame, thr.getMessage() != null ? thr.getMessage() : thr.toString(),
					res.getString("msgError"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
		} else {
			showError(thr.getMessage());
		}

		ExceptionHandler.handleWithLogOnly(thr, null);

		return true;
	}	
	
	
	protected void showError(String message) {
		JABSOptionPane.showConfirmDialog(null, parentFrame, message, res.getString("msgError"),
				JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
	}
	
	public Timer getTimer() {
		return timer;
	}
	
	public void setParentFrame(ScreenStockroomShipping t) {
		parentFrame = t;
		
	}

}
