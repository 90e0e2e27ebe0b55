/*
 * A scanned ID code is turned into URI scan info, validated, and linked to a batch. In outscan
 * mode the batch comes straight from the inscan batch the URI names. Otherwise matching batches
 * are searched and the find dialog is opened. scanPerformed drives this flow and sets uriScanInfo,
 * inscanBatch and presortNumber. The setWeek overloads and setBatchDate keep batchDate in step
 * with the find dialog and drop a selected batch that belongs to another week.
 */
package obvatia.ts.fields;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.pwb.Batch;
import obvatia.bl.pwb.URIScanInfo;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.ABSScanSettings;
import obvatia.scan.ScanEvent;
import obvatia.swing.ABSGridBagPanel;
import obvatia.ts.DialogFind;
import obvatia.ts.pwb.PWBGenericScanPanel;
import obvatia.ts.pwb.PWBSettings;
import obvatia.ts.search.DialogFindBatchFromIdCode;
import obvatia.util.ABSCalendar;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSSoundsProvider;
import obvatia.util.SoundPlayer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;

public class ScanIDCodeTS extends IDCodeTS {
	
	private Date batchDate;
	private int year;
	private int week;
	/**
	 * Holds MODE_SOIL_RECEIVING or MODE_OUTSCAN; it decides whether the inscan batch is loaded
	 * directly, which batch statuses are searched, and which flags the find dialog receives.
	 */
	private int mode;
	private Batch inscanBatch;
	private int presortNumber;	// presortNumber obtained from inscan batch or from client specified along with uri
		
	public static final int MODE_SOIL_RECEIVING = 0;
	public static final int MODE_OUTSCAN = 1;

	public ScanIDCodeTS(DTODialogInfo dialogInfo, int mode) {
		super(dialogInfo, true);
		this.mode = mode;
		res = ABSResourceBundle.getBundle("TSGeneral_Res");
		setName(res.getString("ScanIDCode"));		
		idCodeField.setPreferredSize(new Dimension(200, 45));
	}
	
	@Override
	public int display(int row, ABSGridBagPanel gridBagPanel, int redisplayWidth) {
		panel = new ABSGridBagPanel(getDialogInfo());
		panel.setOpaque(true);
		savColor = gridBagPanel.getBackground();
		txtError.setBackground(savColor);
		gridBagPanel.addComponent(btnEntity, row, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH);
		panelB= new JPanel(new BorderLayout());
		panelB.add(idCodeField,BorderLayout.WEST);
		panelB.setBorder(new EmptyBorder(5,5,5,5));
		gridBagPanel.addComponent(panelB, row, 2, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH);
		gridBagPanel.addComponent(btnFind, row, 3);
		return row;
	}
	
	/**
	 * Action performed when scan is done.
	 */
	@Override
	public void scanPerformed(ScanEvent event) {
		// Reset at the start of each scan so a failed scan cannot leave the previous scan's URI
		// info behind.
		uriScanInfo = null;
		txtError.setText(null);
		
		if(!event.isScanOk()) {
            txtError.setText(event.getErrorMessage());
        }
		// The field becomes read-only after every scan, successful or not.
		idCodeField.setEditable(false);
		boolean scanOk = event.isScanOk(); 
		if (scanOk) {
			try {
	            setDataObject(null);
	            uriScanInfo = idCodeParent.getURI(event.getIDCode());
	            scanOk = idCodeParent.validateURI(uriScanInfo, txtError);
	            
	            if(dlgFind != null) {
					((DialogFindBatchFromIdCode)dlgFind).setUisi(uriScanInfo);
					((DialogFindBatchFromIdCode)dlgFind).setSortingDesc();
				}
				
	            btnFind.setEnabled(true);
				
				inscanBatch = null;
				// Only outscan mode with a positive inscan batch ID loads that batch directly;
				// soil receiving always goes through the batch search below.
				if(mode == MODE_OUTSCAN && uriScanInfo.getInscanBatchID()>0) {
					inscanBatch = (Batch)ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).genericLoad(uriScanInfo.getInscanBatchID(), Batch.class);
					if (inscanBatch != null) {
						int status = inscanBatch.getStatus();
						boolean batchOk = false;
						// Statuses 0 to 3 are accepted; any other status nulls inscanBatch, so the
						// scan falls through to the same search path used for soil receiving.
						if (status == 0 || status == 1 || 
								status == 2 || status == 3) {
							batchOk = true; 
						}
						if (!batchOk) {
							inscanBatch = null; // if status is wrong then treated this as soil-receiving and check if matches a 
												// previously found batch
						}
					}
				}
				
				presortNumber = uriScanInfo.getClientPresortNumber();

	            if(inscanBatch != null) {
					PWBSettings.presortNumber = uriScanInfo.getClientPresortNumber();
					// Called before setDataObject so the recomputed batchDate and the week check
					// act on the old selection, not on the inscan batch set next.
					setWeek(week);
	            	setDataObject(inscanBatch);
	            	
	            } else {
	            	List<Batch> batches = getBatchesForUisi(uriScanInfo);
	    			// With no matching batch the selection is cleared but the scan still counts as
	    			// good; with one or more matches the find dialog is opened so the user picks.
	    			if(batches == null || batches.isEmpty()) {
							setDataObject(null);
	    			} else {
	    				btnFind.doClick();
	    			}
	    		}
	            
			}catch (Exception ex) {
				// When processException returns true the scan is marked failed and the selection
				// cleared; otherwise the method returns at once, with no sound, colour change or
				// timer start.
				if (PWBGenericScanPanel.processException(ex, event, txtError)) {
					scanOk = false;
					btnFind.setEnabled(false);
					setDataObject(null);
				} 
				else return;
			}
		}
		if (scanOk) {
			SoundPlayer.playSound(ABSSoundsProvider.getInstance().getGoodScanningSound(false));
		}
		else {
			SoundPlayer.playSound(ABSSoundsProvider.getInstance().getErrorScanningSound(false)); 
		}
		panel.setBackground(scanOk ? ABSScanSettings.COLOR_OK : ABSScanSettings.COLOR_ERROR);
		panelB.setBackground(scanOk ? ABSScanSettings.COLOR_OK : ABSScanSettings.COLOR_ERROR);
		txtError.setBackground(scanOk ? ABSScanSettings.COLOR_OK : ABSScanSettings.COLOR_ERROR);
		// Listeners are told of a change only after a good scan, while the timer below starts
		// after either outcome.
		if(scanOk)
		parent.stateChanged(new ChangeEvent(this));
		timer.start();
	}
	
	public void setBatchDate(Date batchDate) {
    	this.batchDate = batchDate;
		if(dlgFind != null) {
			((DialogFindBatchFromIdCode)dlgFind).setBatchDate(batchDate);
		}	
	}
	
	public void setYear(int year) {
		this.year = year;
	}	
	
	public void setWeek(int week) {
		// Uses the current year field, so setYear must be called first for batchDate to fall in
		// the intended year.
		this.week = week;
		Calendar cal = ABSCalendar.getInstance();
		// Only year and week are set, so the weekday and time come from the calendar's current
		// instant.
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.WEEK_OF_YEAR, week);
		batchDate = new Date(cal.getTime().getTime());
		if(dlgFind != null) {
			((DialogFindBatchFromIdCode)dlgFind).setBatchDate(batchDate);
		}
		Batch selectedBatch = (Batch)getDataObject();
		// A selected batch whose year or week differs from the new values is dropped so the
		// selection cannot contradict the date filter.
		if(selectedBatch != null && (selectedBatch.getYear() != year || selectedBatch.getWeek() != week)) {
			setDataObject(null);
		}
	}
	
	public void setWeek(java.sql.Date dateWeek) {
		this.week = ABSDateUtils.getWeekNumber(dateWeek);  		
		this.year = ABSDateUtils.getYearNumberOfWeek(dateWeek);
		Calendar cal = ABSCalendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.WEEK_OF_YEAR, week);
		cal.set(Calendar.DAY_OF_WEEK, ABSDateUtils.getABSDayOfWeek(dateWeek));
		// Here batchDate is the given date itself, while week and year are derived from it for the
		// mismatch check below.
		batchDate = dateWeek;
		if(dlgFind != null) {
			((DialogFindBatchFromIdCode)dlgFind).setBatchDate(batchDate);
		}
		Batch selectedBatch = (Batch)getDataObject();
		if(selectedBatch != null && (selectedBatch.getYear() != year || selectedBatch.getWeek() != week)) {
			setDataObject(null);
		}
	}
	
	/**
	 *  Create a dialog to allow the selection of an PWB Object
	 */ 
	@Override
	protected DialogFind createDialogFind(Frame f) {
		return new DialogFindBatchFromIdCode(getDialogInfo(), f, batchDate, mode == MODE_OUTSCAN, mode == MODE_SOIL_RECEIVING, uriScanInfo);
	}
	
	protected List<Batch> getBatchesForUisi(URIScanInfo uisi) throws Exception {
		// Statuses 0, 1 and 2 are always searched; outscan also adds 3, matching the statuses
		// accepted for a directly loaded inscan batch.
		ArrayList<Integer> statuses = new ArrayList<Integer>();
		statuses.add(0);
		statuses.add(1);
		statuses.add(2);
		if(mode == MODE_OUTSCAN) {
			statuses.add(3);
		}
		return ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).getBatchesForScanID(uisi, -1, -1, -1, statuses, mode==MODE_SOIL_RECEIVING);
	}
	
	/**
	 * Linear scan returning the first batch whose ID equals the URI's inscan batch ID; returns
	 * null for a null or empty list or when nothing matches.
	 */
	protected Batch belongsToInscanBatch(URIScanInfo uisi, ArrayList batches) {
		if(batches==null || batches.isEmpty()) {
			return null;
		}
		Iterator it = batches.iterator();
		while(it.hasNext()) {
			Batch b = (Batch)it.next();
			if(b.getID()==uisi.getInscanBatchID()) {
				return b;
			}
		}
		return null;
	}

	/**
	 * @param inscanBatch The inscanBatch to set.
	 */
	public void setInscanBatch(Batch inscanBatch) {
		this.inscanBatch = inscanBatch;
	}
	
	public Batch getInscanBatch() {
		return inscanBatch;
	}

	/**
	 * @param presortInscanBatch The presortInscanBatch to set.
	 */
	public void setPresortNumber(int presortInscanBatch) {
		this.presortNumber = presortInscanBatch;
	}
	
	public int getPresortNumber() {
		return presortNumber;
	}
	
	@Override
	public void clear() {
		// without a find dialog the scanned URI info is kept across the clear
		if(dlgFind != null) {
			super.clear();
		}
		else {
			// The URI info is saved and restored around the parent clear.
			URIScanInfo sav = uriScanInfo;
			super.clear();
			uriScanInfo = sav; 
		}
	}

}
