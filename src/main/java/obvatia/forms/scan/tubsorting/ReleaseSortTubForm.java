/*
 * Modal dialog that releases one sort tub: it shows the tub number, item count and sorting rule
 * description, asks for a washing process and, when the clean-room batches module is present, a
 * machine compartment and a remark, then sends the release to the server's scan manager. The
 * constructor builds the widgets in init, lays them out in addComponents, then fills them in
 * mapObjectToScreen. With clean-room batches, releasing first loads the tub's item infos and
 * creates one sterilization date dialog per distinct subcontractor that needs sterilization. Each
 * dialog reports back through setSterilizationDate, and that date is stamped onto the
 * subcontractor's items. After a successful server call the single registered listener is told and
 * the dialog is disposed.
 */
package obvatia.forms.scan.tubsorting;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.product.MachineCompartment;
import obvatia.bl.product.Subcontractor;
import obvatia.bl.product.WashingProcess;
import obvatia.bl.scan.tubsorting.SortTub;
import obvatia.bl.scan.tubsorting.SortTubContentUniqueItemInfoDTO;
import obvatia.bl.scan.tubsorting.SortingRule;
import obvatia.bl.scan.tubsorting.SortingRuleComponent;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.JABSDialog;
import obvatia.forms.product.MachineCompartmentComboBox;
import obvatia.forms.product.WashingProcessComboBox;
import obvatia.forms.scan.SterilizationDatePerSubcontractorDialog;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSLabel;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSTextField;
import obvatia.swing.button.JABSCancelButton;
import obvatia.swing.button.JABSOKButton;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.swing.JPanel;

public class ReleaseSortTubForm extends JABSDialog implements IReleaseSortTubNotifier {

	private transient ABSResourceBundle res;
	private JABSLabel lblSortTubNumber;
	private JABSRedisplayField txtSortTubNumber;
	private JABSLabel lblNumberOfItems;
	private JABSRedisplayField txtNumberofItems;
	private JABSLabel lblSortRuleDescription;
	private JABSRedisplayField txtSortRuleDescription;
	private JABSLabel lblWashProcess;
	private WashingProcessComboBox cmbWashProcess;
	private JABSLabel lblMachine;
	protected MachineCompartmentComboBox cmbMachineCompartment;
	private JABSLabel lblRemark;
	private JABSTextField txtRemark;
	/**
	 * Read once before init runs. When false, lblMachine, cmbMachineCompartment, lblRemark and
	 * txtRemark are never created and stay null, which is why actionOk checks them for null.
	 */
	private boolean hasCleanRoomBatches;
	private JABSOKButton btnRelease;
	private JABSCancelButton btnCancel;
	private SortTub sortTub;
	private transient IReleaseSortTubListener releaseTubListener;
	/**
	 * Last washing process ID for which the compartment list was loaded. It starts at 0 and is set
	 * to -1 when the selection is cleared, so the next real selection always triggers a refresh.
	 */
	private long prevWashingProcessID;
	/**
	 * Written by the sterilization dialog through setSterilizationDate and read by actionOk right
	 * after each dialog is created.
	 */
	protected java.sql.Date sterilizationDate;
	private Frame parentFrame;
	private SterilizationDatePerSubcontractorDialog sterilizationDatePerSubcontractorDialog;

	/**
	 * The order matters: mapObjectToScreen writes into widgets that init creates, and pack must
	 * follow both so the sizes reflect the filled fields.
	 */
	public ReleaseSortTubForm(DTODialogInfo dialogInfo, Frame frame, SortTub sortTub) {
		super(dialogInfo, frame, true);
		res = ABSResourceBundle.getBundle("Inscan_Res");
		setTitle(res.getString("titleReleaseSortTub"));
		this.sortTub = sortTub;
		initializeMainPanel();
		mapObjectToScreen();
		pack();
		setLocationRelativeTo(frame);
	}

	private void initializeMainPanel() {
		// Must run before init and addComponents, because both branch on this flag.
		hasCleanRoomBatches = ProxyAppServer.getInstance().hasModule(ABSModules.CLEANROOMBATCHES);
		setResizable(false);
		init();
		addComponents();
	}

	/**
	 * Reloads the tub's sorting rule from the server with genericLoad and replaces the tub's
	 * reference with the loaded copy, so its description and components are current. If any
	 * component has sort field 1, the combo is preselected with that component's reference ID and
	 * locked. On a server error the handler is called and the description and washing process stay
	 * unset. A tub without a rule leaves everything editable.
	 */
	public void mapObjectToScreen() {
		txtSortTubNumber.setText(String.valueOf(sortTub.getTubNumber()));
		txtNumberofItems.setText(String.valueOf(sortTub.getNumberOfItems()));
		if (sortTub.getSortingRule() != null) {
			try {
				sortTub.setSortingRule((SortingRule) ProxyAppServer.getInstance().getScanMgr(getDialogInfo())
						.genericLoad(sortTub.getSortingRule()));
				txtSortRuleDescription.setText(sortTub.getSortingRule().getDescription());
				// sort field 1 is the washing process
				Optional<SortingRuleComponent> washingProcessSortingRuleComponent = sortTub.getSortingRule()
						.getSortingRuleComponentList().stream()
						.filter(src -> src.getSortField() == 1).findFirst();
				if (washingProcessSortingRuleComponent.isPresent()) {
					cmbWashProcess.setSelectedItemByID(washingProcessSortingRuleComponent.get().getReferenceID());
					// Locked so the release uses the washing process that the rule prescribes.
					cmbWashProcess.setEnabled(false);
				}
			} catch (ServerArchipelException e) {
				ExceptionHandler.handle(e);
			}
		}
	}

	private void init() {
		// SBN
		lblSortTubNumber = new JABSLabel(res.getString("lblSortTubNumber"));
		lblSortTubNumber.setName("lblSortTubNumber");
		txtSortTubNumber = new JABSRedisplayField();
		txtSortTubNumber.setPreferredSize(ABSGridBagPanel.SHORT_2_FIELD);
		// Number of Items
		lblNumberOfItems = new JABSLabel(res.getString("lblNumberOfItems"));
		lblNumberOfItems.setName("lblNumberOfItems");
		txtNumberofItems = new JABSRedisplayField();
		txtNumberofItems.setPreferredSize(ABSGridBagPanel.SHORT_3_FIELD);
		// Sort Rule Description
		lblSortRuleDescription = new JABSLabel(res.getString("lblSortRuleDescription"));
		lblSortRuleDescription.setName("lblSortRuleDescription");
		txtSortRuleDescription = new JABSRedisplayField();
		txtSortRuleDescription.setPreferredSize(ABSGridBagPanel.LONG_4_FIELD);
		// WashProcess
		lblWashProcess = new JABSLabel(res.getString("lblWashProcess"));
		lblWashProcess.setName("lblWashProcess");
		cmbWashProcess = WashingProcessComboBox.createComboBox(getDialogInfo());
		cmbWashProcess.setPreferredSize(ABSGridBagPanel.LONG_4_FIELD);
		// Only clean-room installations restrict the list to processes of active machines in the
		// current business unit's plant.
		if (hasCleanRoomBatches) {
			cmbWashProcess.refreshForActiveMachinesOfPlant(ABSSettings.getCurrentBusinessUnit().getPlant().getID());
		} else {
			cmbWashProcess.refresh();
		}
		cmbWashProcess.setNotNull(true);
		// JComboBox sends both a DESELECTED and a SELECTED event for each change, so the handler
		// can run twice per change. prevWashingProcessID keeps the second run from refreshing
		// again.
		cmbWashProcess.addItemListener(l -> actionWashProcessSelected());
		if (hasCleanRoomBatches) {
			// Machine Compartment
			lblMachine = new JABSLabel(res.getString("lblMachine"));
			lblMachine.setName("lblMachine");
			cmbMachineCompartment = MachineCompartmentComboBox.createComboBox(getDialogInfo());
			cmbMachineCompartment.setPreferredSize(ABSGridBagPanel.LONG_4_FIELD);
			cmbMachineCompartment.setName("cmbMachineCompartment");
			cmbMachineCompartment.setNotNull(true);
			// Remark
			lblRemark = new JABSLabel(res.getString("lblRemark"));
			lblRemark.setName("lblRemark");
			txtRemark = new JABSTextField();
			txtRemark.setPreferredSize(ABSGridBagPanel.LONG_4_FIELD);
		}
		// Cancel button
		btnCancel = new JABSCancelButton();
		btnCancel.addActionListener(e -> dispose());
		// Release button
		btnRelease = new JABSOKButton();
		btnRelease.setText(res.getString("btnRelease"));
		btnRelease.addActionListener(e -> actionOk());
		// Starts disabled; actionWashProcessSelected enables it only while a washing process is
		// selected.
		btnRelease.setEnabled(false);
	}

	/**
	 * Example: selecting process 7 while prevWashingProcessID is 0 stores 7, reloads the
	 * compartments for process 7 and tries to reselect the previous compartment. A later event
	 * that still carries 7 skips the reload. Clearing the selection empties the compartment list
	 * and resets the ID to -1.
	 */
	protected void actionWashProcessSelected() {
		if (hasCleanRoomBatches) {
			WashingProcess washingProcess = (WashingProcess) cmbWashProcess.getSelectedItem();
			// remove all entries
			if (washingProcess == null) {
				prevWashingProcessID = -1;
				cmbMachineCompartment.removeAllItems();
				// only refresh if choice of washing process has changed
			} else if (prevWashingProcessID != washingProcess.getID()) {
				prevWashingProcessID = washingProcess.getID();
				Object selectedMachineCompartment = cmbMachineCompartment.getSelectedItem();
				cmbMachineCompartment.refresh(washingProcess.getID());
				cmbMachineCompartment.setSelectedItem(selectedMachineCompartment);
			}
		}
		// Guards against an item event that arrives before init has created the button.
		if (btnRelease != null)
			btnRelease.setEnabled(cmbWashProcess.getSelectedItem() != null);
	}

	/**
	 * index is the grid row and goes up after the last component of each row. Row 1 holds the tub
	 * number in columns 1–2 and the item-count panel in column 5, anchored east. Later rows put
	 * the label in column 1 and the field in column 2, spanning 4 columns. With clean-room batches
	 * this gives rows 1–5; without it, rows 1–3.
	 */
	private void addComponents() {
		ABSGridBagPanel mainPanel = new ABSGridBagPanel(getDialogInfo());
		int index = 1;
		// SBN
		mainPanel.addComponent(lblSortTubNumber, index, 1);
		mainPanel.addComponent(txtSortTubNumber, index, 2);
		JPanel numberOfItemsPanel = new JPanel();
		numberOfItemsPanel.add(lblNumberOfItems);
		numberOfItemsPanel.add(txtNumberofItems);
		mainPanel.addAnchoredComponent(numberOfItemsPanel, index++, 5, 1, 1, GridBagConstraints.EAST);
		// Sort Rule Description
		mainPanel.addComponent(lblSortRuleDescription, index, 1);
		mainPanel.addComponent(txtSortRuleDescription, index++, 2, 4, 1);
		// Wash Process
		mainPanel.addComponent(lblWashProcess, index, 1);
		mainPanel.addComponent(cmbWashProcess, index++, 2, 4, 1);
		if (hasCleanRoomBatches) {
			// Machine
			mainPanel.addComponent(lblMachine, index, 1);
			mainPanel.addComponent(cmbMachineCompartment, index++, 2, 4, 1);
			// Remark
			mainPanel.addComponent(lblRemark, index, 1);
			mainPanel.addComponent(txtRemark, index, 2, 4, 1);
		}
		JPanel southPanel = new JPanel();
		southPanel.add(btnRelease);
		southPanel.add(btnCancel);
		getContentPane().add(new JABSFaddingLabel(res.getString("titleReleaseSortTub")), BorderLayout.NORTH);
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		getContentPane().add(southPanel, BorderLayout.SOUTH);
	}

	/**
	 * A missing compartment or washing process is sent as -1. Without clean-room batches the
	 * remark and the item list are sent as null. Example: items A and B from subcontractor 5 and
	 * item C from subcontractor 9, all needing sterilization, give two dialogs; A and B receive
	 * the first date and C the second. On ServerArchipelException an error dialog is shown and the
	 * form stays open without telling the listener.
	 */
	private void actionOk() {
		try {
			long machineCompartmentID = cmbMachineCompartment != null && cmbMachineCompartment.getSelectedItem() != null
					? ((MachineCompartment) cmbMachineCompartment.getSelectedItem()).getID()
					: -1;
			long washProcessID = cmbWashProcess.getSelectedItem() != null
					? ((WashingProcess) cmbWashProcess.getSelectedItem()).getID()
					: -1;
			String remark = txtRemark != null ? txtRemark.getText() : null;
			List<SortTubContentUniqueItemInfoDTO> sortTubContentUniqueItemInfoDTOs = null;
			if (hasCleanRoomBatches) {
				sortTubContentUniqueItemInfoDTOs = ProxyAppServer
						.getInstance().getScanMgr(getDialogInfo())
						.getSortTubContentUniqueItemInfoDTOListForSortTubID(sortTub.getID());
				List<Subcontractor> subcontractors = getListOfSubcontractors(sortTubContentUniqueItemInfoDTOs);
				for (Subcontractor subcontractor : subcontractors) {
					actionSterilizationDateNeeded(subcontractor);
					// sterilizationDate is set by the dialog via setSterilizationDate
					for (SortTubContentUniqueItemInfoDTO sortTubContentUniqueItemInfoDTO : sortTubContentUniqueItemInfoDTOs) {
						// same Subcontractor
						if (sortTubContentUniqueItemInfoDTO.getSubcontractorID() == subcontractor.getID()) {
							sortTubContentUniqueItemInfoDTO.setSterilizationDate(sterilizationDate);
						}
					}
				}
			}
			// release items with sterilization date
			ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).processReleaseSortTubWithSterilizationDate(
					sortTubContentUniqueItemInfoDTOs, sortTub.getID(), remark, machineCompartmentID, washProcessID);
			// notifyListenersAboutSortTubReleased dereferences the listener directly, so one must
			// have been added before the user releases.
			notifyListenersAboutSortTubReleased(sortTub);
			dispose();
		} catch (ServerArchipelException ex) {
			ExceptionHandler.handleWithDialog(ex, ex.getMessage());
		}
	}

	/**
	 * Disposes any dialog still held from an earlier subcontractor, then creates a new one. The
	 * new dialog is given this form as its callback target, together with the subcontractor's
	 * number and name.
	 */
	public void actionSterilizationDateNeeded(Subcontractor subcontractor) {
		if (sterilizationDatePerSubcontractorDialog != null) {
			sterilizationDatePerSubcontractorDialog.dispose();
			sterilizationDatePerSubcontractorDialog = null;
		}
		sterilizationDatePerSubcontractorDialog = new SterilizationDatePerSubcontractorDialog(getDialogInfo(),
				parentFrame, this, subcontractor.getNumber(), subcontractor.getName());
	}

	/**
	 * Keeps only items with a subcontractor ID above 0 that need sterilization. Duplicates are
	 * dropped through List.contains, which uses Subcontractor's equals, and the order of first
	 * appearance is kept. An empty input gives an empty list, so no dialog is created.
	 */
	private List<Subcontractor> getListOfSubcontractors(
			List<SortTubContentUniqueItemInfoDTO> sortTubContentUniqueItemInfoDTOs) {
		List<Subcontractor> subcontractors = new ArrayList<>();
		for (SortTubContentUniqueItemInfoDTO sortTubContentUniqueItemInfoDTO : sortTubContentUniqueItemInfoDTOs) {
			// only process if sterilization is needed and subcontractor is set
			if (sortTubContentUniqueItemInfoDTO.getSubcontractorID() > 0
					&& sortTubContentUniqueItemInfoDTO.isPlpcSterilisationRequired()) {
				Subcontractor subcontractor = new Subcontractor(sortTubContentUniqueItemInfoDTO.getSubcontractorID());
				subcontractor.setNumber(sortTubContentUniqueItemInfoDTO.getSubcontractorNumber());
				subcontractor.setName(sortTubContentUniqueItemInfoDTO.getSubcontractorName());
				if (!subcontractors.contains(subcontractor))
					subcontractors.add(subcontractor);
			}
		}
		return subcontractors;
	}

	/**
	 * Only one listener slot exists; adding a listener replaces the previous one.
	 */
	@Override
	public void addReleaseSortTubListener(IReleaseSortTubListener listener) {
		releaseTubListener = listener;
	}

	/**
	 * Clears the slot whatever listener is passed in.
	 */
	@Override
	public void removeReleaseSortTubListener(IReleaseSortTubListener listener) {
		releaseTubListener = null;
	}

	@Override
	public void notifyListenersAboutSortTubReleased(SortTub tubEvent) {
		releaseTubListener.sortTubReleasedEvent(tubEvent);
	}

	/**
	 * Callback used by SterilizationDatePerSubcontractorDialog, which receives this form as its
	 * target.
	 */
	public void setSterilizationDate(Date sterilDate) {
		sterilizationDate = sterilDate;
	}
}
