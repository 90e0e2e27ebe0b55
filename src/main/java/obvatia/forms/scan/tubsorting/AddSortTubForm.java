/*
 * Modal dialog that lets the user pick a tub number for the current workstation and create a sort
 * tub for it on the server. The constructor builds the components and then fills sortTubsMap with
 * numbers 1 to 99. Numbers the server reports as existing for this workstation are left out, and
 * tubs the server returns for the other numbers replace the blank entries. Previous and Next walk
 * that sorted map through currentTubNumber. OK persists a new SortTub and hands it to the single
 * select listener, Cancel hands it null, and both then dispose the dialog.
 */
package obvatia.forms.scan.tubsorting;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.scan.tubsorting.SortTub;
import obvatia.bl.scan.tubsorting.SortingRule;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.JABSDialog;
import obvatia.forms.ts.TSUtils;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSLabel;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.button.JABSCancelButton;
import obvatia.swing.button.JABSOKButton;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JPanel;

public class AddSortTubForm extends JABSDialog implements ISelectSortTubNotifier{

	private transient ABSResourceBundle res = ABSResourceBundle.getBundle("Inscan_Res");
	
	private JABSLabel lblNumber;
	private JButton btnPrevious;
	private JButton btnNext;	
	private JABSRedisplayField txtTubNumber;
	
	private JABSLabel lblSortRule;
	private JABSRedisplayField txtSortRuleDescription;
	
	private JABSOKButton btnOk;
	private JABSCancelButton btnCancel;
	
	/**
	 * Number now shown. It is set only in displaySortTubDetails and is the key for higherEntry and
	 * lowerEntry when navigating.
	 */
	private int currentTubNumber;
	/**
	 * Sorted by tub number, so the first and last keys bound navigation. It is built once in the
	 * constructor and never refreshed.
	 */
	private NavigableMap<Integer, SortTub> sortTubsMap;
	
	/**
	 * Read from the workstation settings once. It is used for both server queries and as the
	 * workstation of the tub that gets created.
	 */
	private long currentWorkStationID;

	private boolean openFromSortTubOverview;
	/**
	 * May be null. In that case the description field shows the not-defined text and the new tub's
	 * status depends on openFromSortTubOverview.
	 */
	private SortingRule currentSortingRule;
	/**
	 * A single slot rather than a list: adding a listener replaces any earlier one.
	 */
	private transient ISelectSortTubListener selectTubListener;

	public AddSortTubForm(DTODialogInfo dialogInfo, Frame frame, boolean openFromSortTubOverview, SortingRule sortingRule) {
		super(dialogInfo, frame, true);
		this.setTitle(res.getString("titleAddSortTub"));
		this.openFromSortTubOverview = openFromSortTubOverview;
		this.currentSortingRule = sortingRule;
		this.currentWorkStationID = ABSSettings.getWorkstationSettings().getID();
		initializeMainPanel();
		this.pack();
		this.setLocationRelativeTo(frame);
		// Built after the components exist because refreshComponentsBasedOnTubNumbers writes to
		// the text fields and buttons. Both server calls therefore run inside the constructor.
		this.sortTubsMap = initializeSortTubsMap();
		refreshComponentsBasedOnTubNumbers(sortTubsMap);
	}

	private void initializeMainPanel() {
		initComponents();
		addCenterComponents();
		addSouthComponents();
	}

	private void initComponents() {
		lblNumber = new JABSLabel();
		lblNumber.setText(res.getString("lblSortTubNumber"));
		// Every later control copies this derived 18pt plain font, so the whole dialog shares one
		// size.
		lblNumber.setFont(lblNumber.getFont().deriveFont(Font.PLAIN, 18f));
		lblNumber.setName("lblNumber");
		
		btnPrevious = TSUtils.getStandardTSClientButton(res.getString("btnPrevious"), ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/NewLook/MoveLeftBig.gif"));
		btnPrevious.setFont(lblNumber.getFont());
		btnPrevious.setPreferredSize(new Dimension(160, 50));
		btnPrevious.addActionListener(e -> actionPreviousTub());
		btnPrevious.setName("btnPrevious");
		
		txtTubNumber = new JABSRedisplayField();
		txtTubNumber.setPreferredSize(new Dimension(70, 50));
		txtTubNumber.setFont(lblNumber.getFont());
		txtTubNumber.setName("txtSortNumber");
		
		btnNext = TSUtils.getStandardTSClientButton(res.getString("btnNext"), ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/NewLook/MoveRightBig.gif"));
		btnNext.setFont(lblNumber.getFont());
		btnNext.setPreferredSize(new Dimension(160, 50));
		btnNext.addActionListener(e -> actionNextTub());
		btnNext.setName("btnNext");
		
		lblSortRule = new JABSLabel();
		lblSortRule.setText(res.getString("lblSortRule"));
		lblSortRule.setFont(lblNumber.getFont());
		lblSortRule.setName("lblSortRule");
		
		txtSortRuleDescription = new JABSRedisplayField();
		txtSortRuleDescription.setPreferredSize(new Dimension(400, 30));
		txtSortRuleDescription.setFont(lblNumber.getFont());
		txtSortRuleDescription.setName("txtSortRule");
		
		btnOk = new JABSOKButton();
		btnOk.setFont(lblNumber.getFont());
		btnOk.setPreferredSize(new Dimension(140, 50));
		btnOk.addActionListener(e -> actionOk());
		
		btnCancel = new JABSCancelButton();
		btnCancel.setFont(lblNumber.getFont());
		btnCancel.setPreferredSize(new Dimension(140, 50));
		btnCancel.addActionListener(e -> actionCancel());
	}

	private void addCenterComponents() {
		ABSGridBagPanel mainPanel = new ABSGridBagPanel(getDialogInfo());
		mainPanel.addComponent(lblNumber, 1, 1);
		
		mainPanel.addComponent(btnPrevious, 1, 3, 2, 4);
		mainPanel.addComponent(txtTubNumber, 1, 6, 2, 2);		
		mainPanel.addComponent(btnNext, 1, 8, 2, 4);
		
		mainPanel.addComponent(lblSortRule, 10, 1);
		mainPanel.addComponent(txtSortRuleDescription, 10, 3, 12, 4);
				
		getContentPane().add(mainPanel, BorderLayout.CENTER);		
	}

	private void addSouthComponents() {
		JPanel southPanel = new JPanel();
		southPanel.add(btnOk);
		southPanel.add(btnCancel);
		getContentPane().add(southPanel, BorderLayout.SOUTH);		
	}

	/**
	 * Example: if the server lists tubs 3 and 7 as existing, the map keeps 97 blank entries (1, 2,
	 * 4 to 6, 8 to 99). A returned tub numbered 5 then replaces blank 5, keeping its own data.
	 */
	private NavigableMap<Integer, SortTub> initializeSortTubsMap() {
		NavigableMap<Integer, SortTub> numbersToSortTubMap = new TreeMap<>();
		for (int i = 1; i <= 99; i++) {
			SortTub sortTub = new SortTub();
			sortTub.setTubNumber(i);
			numbersToSortTubMap.put(i, sortTub);
		}
		List<Integer> numbersToBeExcluded = getTubNumbersNewOrInUse();
		numbersToSortTubMap.entrySet().removeIf(e -> numbersToBeExcluded.contains(e.getKey()));
		
		List<SortTub> releasedSortTubs = getReleasedSortTubsDifferentThan(numbersToBeExcluded);
		for (SortTub tub : releasedSortTubs) {
			numbersToSortTubMap.put(tub.getTubNumber(), tub);
		}
		return numbersToSortTubMap;
	}

	/**
	 * If the server call fails, the handler deals with the error and the list stays empty, so no
	 * number is excluded.
	 */
	private List<Integer> getTubNumbersNewOrInUse(){
		List<SortTub> existingSortTubs = new ArrayList<>();
		try {
			existingSortTubs = ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).getExistingSortTubsForCurrentWorkstation(currentWorkStationID);
		} catch (ServerArchipelException e) {
			ExceptionHandler.handle(e);
		}
		return existingSortTubs.stream()
				.map(SortTub::getTubNumber)
				.collect(Collectors.toList());
	}
	
	/**
	 * On failure this returns an empty list and the blank entries stay in place.
	 */
	private List<SortTub> getReleasedSortTubsDifferentThan(List<Integer> tubsToBeExcluded){
		List<SortTub> releasedSortTubs = new ArrayList<>();
		try {
			releasedSortTubs = ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).getLatestInfoOnTubsReleasedWithNumbersNotIn(tubsToBeExcluded, currentWorkStationID);
		} catch (ServerArchipelException ex) {
			ExceptionHandler.handle(ex);
		}
		return releasedSortTubs;
	}
	
	/**
	 * An empty map leaves nothing to choose, so OK and both arrows are disabled. Otherwise the
	 * lowest available number is shown first.
	 */
	private void refreshComponentsBasedOnTubNumbers(NavigableMap<Integer, SortTub> numbersToSortTubMap) {
		if (!numbersToSortTubMap.isEmpty()) {
			displaySortTubDetails(numbersToSortTubMap.firstEntry().getValue());
		} else {
			disableButtons();
		}
	}

	private void disableButtons() {
		btnOk.setEnabled(false);		
		btnNext.setEnabled(false);
		btnPrevious.setEnabled(false);
	}
	
	private void actionNextTub() {
		// higherEntry skips excluded numbers: from 2 with 3 excluded it goes to 4. Next is
		// disabled on the last entry, so this runs only when a higher entry exists.
		Map.Entry<Integer, SortTub> entry = sortTubsMap.higherEntry(currentTubNumber);
		displaySortTubDetails(entry.getValue());
	}
	
	private void actionPreviousTub() {
		// Mirror of actionNextTub. Previous is disabled on the first entry, so a lower entry
		// exists here.
		Map.Entry<Integer, SortTub> entry = sortTubsMap.lowerEntry(currentTubNumber);
		displaySortTubDetails(entry.getValue());
	}
	
	private void displaySortTubDetails(SortTub sortTub) {
		// A tub number of zero or below is shown as 1. The rule text comes from the dialog, not
		// the tub, so it is the same for every number.
		currentTubNumber = sortTub.getTubNumber() > 0 ? sortTub.getTubNumber() : 1;
		txtTubNumber.setText(String.valueOf(currentTubNumber));
		txtSortRuleDescription.setText(currentSortingRule != null ? currentSortingRule.getDescription() : res.getString("lblNotDefined"));
		enableNavigationButtons();
	}
	
	private void enableNavigationButtons() {
		// Each arrow is enabled only away from its end of the map. With a single entry, both are
		// disabled.
		btnPrevious.setEnabled(currentTubNumber != sortTubsMap.firstEntry().getValue().getTubNumber());
		btnNext.setEnabled(currentTubNumber != sortTubsMap.lastEntry().getValue().getTubNumber());
	}

	private void actionCancel() {	
		// Null tells the listener that nothing was chosen.
		notifyListenersAboutSortTubSelected(null);		
		dispose();
	}
	
	private void actionOk() {
		// Order matters: build the tub, create it on the server so it gets its ID, notify the
		// listener, then close. If creation fails, the error is handled and the tub is still
		// passed on without an ID from this call.
		SortTub sortTub = buildNewSortTub();
		createSortTub(sortTub);
		notifyListenersAboutSortTubSelected(sortTub);
		dispose();
	}

	private SortTub buildNewSortTub() {
		SortTub sortTub = new SortTub();		
		sortTub.setWorkstation(new Workstation(currentWorkStationID));
		sortTub.setTubNumber(currentTubNumber);
		
		// Status is 1 with the rule when a rule was given. Without a rule it is 2 when not opened
		// from the overview, and 0 when it was.
		if(currentSortingRule != null){
			sortTub.setStatus(1);
			sortTub.setSortingRule(currentSortingRule);
		} else if(!openFromSortTubOverview) {
			sortTub.setStatus(2);
			sortTub.setSortingRule(null);
		} else { //from Sorttube Overview
			sortTub.setStatus(0);
			sortTub.setSortingRule(null);
		}
				
		return sortTub;
	}

	private void createSortTub(SortTub sortTub) {
		try {
			// genericCreate returns the generated ID, which is stored on the same object the
			// listener later receives.
			long sortTubID = ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).genericCreate(sortTub);
			sortTub.setID(sortTubID);
		} catch (ServerArchipelException e) {
			ExceptionHandler.handle(e);
		}		
	}
	
	@Override
	public void addSelectSortTubListener(ISelectSortTubListener listener) {
		this.selectTubListener = listener;		
	}

	@Override
	public void removeSelectSortTubListener(ISelectSortTubListener listener) {
		// Clears the slot whatever listener is passed.
		this.selectTubListener = null;
	}

	@Override
	public void notifyListenersAboutSortTubSelected(SortTub tubEvent) {
		// Calls the one registered listener directly, so a listener must be added before OK or
		// Cancel is pressed.
		selectTubListener.sortTubSelectedEvent(tubEvent);
	}	
}
