/*
 * Modal dialog that shows one button per available sort tub, four per row. Clicking a tub gives it
 * the dialog's sorting rule, sets its status from whether that rule is null, saves both through
 * the scan manager, passes the tub to the single registered listener and closes. The add button
 * closes this dialog and opens AddSortTubForm with the same rule and listener. Cancel closes and
 * reports null to the listener.
 */
package obvatia.forms.scan.tubsorting;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.scan.tubsorting.SortTub;
import obvatia.bl.scan.tubsorting.SortingRule;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.JABSDialog;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.button.JABSAddButton;
import obvatia.swing.button.JABSCancelButton;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JPanel;

public class SelectAvailableTubForm extends JABSDialog implements ISelectSortTubNotifier {

	private transient ABSResourceBundle res;
	private List<SortTub> availableSortTubs;
	private SortingRule sortingRule;
	private transient ISelectSortTubListener selectTubListener;

	public SelectAvailableTubForm(DTODialogInfo dialogInfo, Frame frame, List<SortTub> availableSortTubs,
			SortingRule sortingRule) {
		super(dialogInfo, frame, true);
		res = ABSResourceBundle.getBundle("Inscan_Res");
		setTitle(res.getString("titleSelectAvailableTub"));
		// Only the list is copied. The SortTub objects are shared with the caller, and
		// actionSelectTub changes them in place.
		this.availableSortTubs = new ArrayList<>(availableSortTubs);
		this.sortingRule = sortingRule;
		initializeMainPanel();
		pack();
		setLocationRelativeTo(frame);
	}

	private void initializeMainPanel() {
		JPanel southPanel = initializeSouthPanel();
		ABSGridBagPanel mainPanel = new ABSGridBagPanel(getDialogInfo());
		List<SortTubButton> tubButtons = availableSortTubs.stream().map(tub -> new SortTubButton(tub))
				.collect(Collectors.toList());
		addActionListenerToTubButtons(tubButtons);
		addTubButtonsToPanel(mainPanel, tubButtons);
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		getContentPane().add(southPanel, BorderLayout.SOUTH);
	}

	private void addActionListenerToTubButtons(List<SortTubButton> tubButtons) {
		for (SortTubButton button : tubButtons) {
			// Each lambda captures its own button, so a click resolves to that button's tub.
			button.addActionListener(l -> actionSelectTub(button.getSortTub()));
		}
	}

	/**
	 * The tub object is changed first and then saved. The listener is notified even when saving
	 * fails, because updateStatusAndRuleForTub handles the server exception itself.
	 */
	private void actionSelectTub(SortTub currentSortTub) {
		currentSortTub.setSortingRule(sortingRule);
		// Status 1 bei erfolgter Zuweisung einer Sorting Rule, sonst 2
		currentSortTub.setStatus(sortingRule != null ? 1 : 2);
		updateStatusAndRuleForTub(currentSortTub);
		notifyListenersAboutSortTubSelected(currentSortTub);
		dispose();
	}

	private void updateStatusAndRuleForTub(SortTub currentSortTub) {
		try {
			// A tub without a sorting rule is sent with rule ID -1.
			long sortingRuleID = currentSortTub.getSortingRule() != null ? currentSortTub.getSortingRule().getID() : -1;
			ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).updateStatusAndRuleForSortTub(
					currentSortTub.getID(), currentSortTub.getStatus(), sortingRuleID);
		} catch (ServerArchipelException e) {
			ExceptionHandler.handle(e);
		}
	}

	/**
	 * col wraps back to 1 after column 4. Example: six tubs fill row 1, columns 1–4, and row 2,
	 * columns 1–2.
	 */
	private void addTubButtonsToPanel(ABSGridBagPanel mainPanel, List<SortTubButton> tubButtons) {
		int row = 1;
		int col = 1;
		for (SortTubButton button : tubButtons) {
			mainPanel.addComponent(button, row, col++);
			if (col == 5) {
				row++;
				col = 1;
			}
		}
	}

	private JPanel initializeSouthPanel() {
		JABSAddButton btnAdd = new JABSAddButton();
		btnAdd.setText(res.getString("btnAddNewTub"));
		btnAdd.setPreferredSize(new Dimension(150, 45));
		btnAdd.addActionListener(e -> actionAdd());
		JABSCancelButton btnCancel = new JABSCancelButton();
		btnCancel.setPreferredSize(new Dimension(150, 45));
		btnCancel.addActionListener(e -> actionCancel());
		JPanel southPanel = new JPanel();
		southPanel.add(btnAdd);
		southPanel.add(btnCancel);
		return southPanel;
	}

	/**
	 * The new form is owned by this dialog's owner, which must be a Frame for the cast to succeed.
	 * It receives the same listener, so a tub chosen there reaches the same receiver.
	 */
	private void actionAdd() {
		dispose();
		AddSortTubForm addSortTubFrame = new AddSortTubForm(getDialogInfo(), (Frame) this.getOwner(), false,
				sortingRule);
		addSortTubFrame.addSelectSortTubListener(selectTubListener);
		addSortTubFrame.setVisible(true);
	}

	/**
	 * The listener is called with null, so it must accept a null tub.
	 */
	private void actionCancel() {
		dispose();
		notifyListenersAboutSortTubSelected(null);
	}

	/**
	 * One listener slot; adding replaces the previous listener, and removing clears it whatever
	 * argument is passed.
	 */
	@Override
	public void addSelectSortTubListener(ISelectSortTubListener listener) {
		selectTubListener = listener;
	}

	@Override
	public void removeSelectSortTubListener(ISelectSortTubListener listener) {
		selectTubListener = null;
	}

	@Override
	public void notifyListenersAboutSortTubSelected(SortTub tubEvent) {
		selectTubListener.sortTubSelectedEvent(tubEvent);
	}
}
