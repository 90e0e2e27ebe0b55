/*
 * Builds a dialog for printing the system settings report for one source plant and one setting
 * group, or all groups, with an optional comparison against up to two other plants, then runs the
 * report on a background thread. initializeMainPanel creates the fields, wires the listeners, lays
 * out the panel and ends with fillDefaults. The enable logic runs as a chain:
 * setPlantSelection1Enabled calls setCompare2Enabled, which calls setPlantSelection2Enabled, and
 * each disabled combo is cleared. actionOk checks the input, encodes it as IDs, flags and strings,
 * and passes them to MyThread. MyThread also sends one visibility flag for each row of
 * ACCESIBLE_GROUPS.
 */
package obvatia.forms.applicationaccess;

import obvatia.ABSClientUtils;
import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.SettingGroup;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.customer.CustomerCode;
import obvatia.bl.plant.Plant;
import obvatia.forms.ABSReportFormSelectionDialog;
import obvatia.forms.plant.PlantComboBox;
import obvatia.models.plant.PlantComboModel;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSFaddingLabel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.Frame;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class ReportSystemSettingsForm extends ABSReportFormSelectionDialog {
	/**
	 * Computed once, when the class loads, with null dialog info. The combo box and the report
	 * flags both use it. The row order is part of the report contract, because row i becomes
	 * {?PARAM_SHOWGROUPi}, so inserting or reordering rows shifts every later flag.
	 */
	private final static Object[][] ACCESIBLE_GROUPS = getAccessibleSettingGroups(null);
	private final static String reportName = "SystemSettings.rpt";

	private transient ABSResourceBundle res;

	private PlantComboBox cmbSourcePlant;
	private SettingGroupComboBox cmbSettingGroup;
	private JABSCheckBox cbAllSettingGroups;
	private JABSCheckBox cbShowFullDescription;
	private JABSCheckBox cbCompareWithPlant1;
	private PlantComboBox cmbCompareWithPlant1;
	private JABSCheckBox cbCompareWithPlant2;
	private PlantComboBox cmbCompareWithPlant2;
	private JABSCheckBox cbOnlyPrintDifferences;

	// Constructor
	public ReportSystemSettingsForm(DTODialogInfo dialogInfo, Frame f) {
		super(dialogInfo, f);
	}

	/**
	 * Fill defaults
	 */
	private void fillDefaults() {
		// The source plant defaults to the plant of the current business unit.
		cmbSourcePlant.setSelectedItem(ABSSettings.getCurrentBusinessUnit().getPlant());
		// Group is enabled only when the 'All' checkbox is not checked
		// The All check box is default checked and the combobox is disabled
		cbAllSettingGroups.setSelected(true);
		// Disabling also clears the group combo and drops its not-null requirement, so with 'All'
		// ticked no group is required.
		setSettingGroupEnabled(false);
		// Diff-SettingFromPlant is enabled only when the compare_diff_plant is checked
		cbCompareWithPlant1.setSelected(false);
		// This call cascades: it clears the first comparison combo, re-enables the
		// full-description box, and disables the second comparison row and the only-differences
		// box.
		setPlantSelection1Enabled(false);
	}

	/**
	 * Copies the plant list already loaded into cmbSourcePlant, so cmbSourcePlant must be
	 * refreshed before this runs. Comparing needs a second plant, so the first compare checkbox is
	 * enabled only when there are at least two plants. A null or one-element list leaves it
	 * disabled. The list is passed to dest even when it is null.
	 */
	private void refreshPlantComboWithUserGroupCollection(PlantComboBox dest) {
		List<Plant> all = ((PlantComboModel) cmbSourcePlant.getModel()).getDataArray();

		cbCompareWithPlant1.setEnabled(all != null && all.size() > 1);

		((PlantComboModel) dest.getModel()).setDataArray(all);
	}

	/**
	 * getlist of accessible settings
	 * 
	 * @param dialogInfo
	 * @return all setting groupnames
	 */
	private static Object[][] getAccessibleSettingGroups(DTODialogInfo dialogInfo) {
		// Each flag stays false unless the checks below set it. isABSADM and isCustomerBNL stay
		// false if loading the user throws, because the exception is handled and the module checks
		// still run.
		boolean hasBKLBASIS = false;
		boolean hasWISBASIS = false;
		boolean hasMAG = false;
		boolean hasCENTRALSTOCK = false;
		boolean isABSADM = false;
		boolean hasRAS = false;
		boolean hasFAKT = false;
		boolean hasLVMINTERNET = false;
		boolean hasBKLINTERNET = false;
		boolean hasPWBBASIS = false;
		boolean hasROUTEASSISTANT = false;
		boolean hasROUTEASSISTANTEU = false;
		boolean hasROUTEASSISTANTPDS = false;
		boolean hasWASHROOM = false;
		boolean hasORS = false;

		// Option for showing customer specific settings.
		boolean isCustomerBNL = false;

		SysUserProfile user = null;
		try {
			user = (SysUserProfile) ProxyAppServer.getInstance().getApplicationAccessMgr(dialogInfo).genericLoad(
					ProxyAppServer.getInstance().getCurrentSysUserID(), SysUserProfile.class);
			// This match is exact and case-sensitive, while the customer code check below ignores
			// case.
			isABSADM = user.getUserGroup().getGroupName().equals("ABSADM");
			// Option for showing customer specific settings.
			isCustomerBNL = CustomerCode.BNL.getCode()
					.equalsIgnoreCase(ProxyAppServer.getInstance().getDatabaseCode());
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}

		hasBKLBASIS = (boolean) (ProxyAppServer.getInstance().hasModule(ABSModules.BKLBASIS));
		hasWISBASIS = (boolean) (ProxyAppServer.getInstance().hasModule(ABSModules.WISBASIS));
		hasMAG = (boolean) (ProxyAppServer.getInstance().hasModule(ABSModules.MAG));
		hasCENTRALSTOCK = (boolean) (ProxyAppServer.getInstance().hasModule(ABSModules.CENTRALSTOCK));
		hasRAS = (boolean) (ProxyAppServer.getInstance().hasModule(ABSModules.RAS));
		hasFAKT = (boolean) (ProxyAppServer.getInstance().hasModule(ABSModules.FAKT));
		hasLVMINTERNET = (boolean) (ProxyAppServer.getInstance().hasModule(ABSModules.LVMINTERNET));
		hasBKLINTERNET = (boolean) (ProxyAppServer.getInstance().hasModule(ABSModules.BKLINTERNET));
		hasPWBBASIS = (boolean) (ProxyAppServer.getInstance().hasModule(ABSModules.PWBBASIS));

		// Route assistant module control
		// set the permission if any one of the route assistant module is permitted
		hasROUTEASSISTANT = ProxyAppServer.getInstance().hasModule(ABSModules.ROUTEASSISTANT)
				|| ProxyAppServer.getInstance().hasModule(ABSModules.ROUTEASSISTANTANDROID);
		hasROUTEASSISTANTEU = ProxyAppServer.getInstance().hasModule(ABSModules.ROUTEASSISTANTEU);
		hasROUTEASSISTANTPDS = ProxyAppServer.getInstance().hasModule(ABSModules.ROUTEASSISTANTPDS);

		// Washroom services module control
		hasWASHROOM = ProxyAppServer.getInstance().hasModule(ABSModules.WASHROOM);

		// ORS module control
		hasORS = ProxyAppServer.getInstance().hasModule(ABSModules.ORS);

		// Each row is {group name, visible flag}. Rows marked true are always shown, and the
		// others depend on licensed modules or the user. For example, "Stockroom" is true if
		// either MAG or CENTRALSTOCK is licensed, and false only when neither is.
		Object[][] accesible = new Object[][] { { "Scan screens", true },
				{ "General", true }, { "Wearer screen settings", hasBKLBASIS },
				{ "Linen recording", hasWISBASIS },
				{ "Stockroom", hasMAG || hasCENTRALSTOCK },
				{ "ABS", isABSADM }, { "Billing", hasRAS || hasFAKT },
				{ "Customer screen settings", true },
				{ "Product screen settings", true },
				{ "Product list per customer settings", true }, { "Delivery Note", true },
				{ "Financial export", hasRAS || hasFAKT },
				{ "Garment recording", hasBKLBASIS },
				{ "File locations", true }, { "Email settings", true },
				{ "Web application", hasLVMINTERNET || hasBKLINTERNET },
				{ "Residential services", hasPWBBASIS },
				{ "BNL specific settings", isCustomerBNL },
				{ "Route assistant PDA",
						hasROUTEASSISTANT || hasROUTEASSISTANTEU || hasROUTEASSISTANTPDS },
				{ "Security", true }, { "Washroom services", hasWASHROOM },
				{ "ORS", hasORS } };

		return accesible;
	}

	@Override
	public void initializeMainPanel() throws Exception {
		// Loaded before anything else, because every label here and every message in actionOk
		// reads from it.
		this.res = ABSResourceBundle.getBundle("ReportSystemSettings_Res");
		final JLabel lblSourcePlant = new JLabel();
		lblSourcePlant.setText(res.getString("cmbFromPlant"));
		this.cmbSourcePlant = PlantComboBox.createEmptyComboBox(getDialogInfo());
		// Must run before the refreshPlantComboWithUserGroupCollection calls below, which copy
		// this combo's plant list.
		this.cmbSourcePlant.refreshForSystemUser();
		this.cmbSourcePlant.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
		lblSourcePlant.setLabelFor(cmbSourcePlant);

		final JABSFaddingLabel lblSettingGroups = new JABSFaddingLabel();
		lblSettingGroups.setText(res.getString("lblSettingGroups_Text"));
		final JLabel lblSettingGroup = new JLabel();
		lblSettingGroup.setText(res.getString("lblSettingGroup"));
		// Only the setting groups accessible with the licensed modules are listed
		this.cmbSettingGroup = SettingGroupComboBox.createComboBoxByModules(getDialogInfo(), ACCESIBLE_GROUPS);
		// Starts as required. fillDefaults then disables the combo and turns this off, because
		// 'All' is ticked by default.
		this.cmbSettingGroup.setNotNull(true);
		cmbSettingGroup.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
		lblSettingGroup.setLabelFor(this.cmbSettingGroup);

		this.cbAllSettingGroups = new JABSCheckBox();
		cbAllSettingGroups.setText(res.getString("cbAll"));

		this.cbShowFullDescription = new JABSCheckBox();
		cbShowFullDescription.setText(res.getString("cbShowFullDescription"));

		final JABSFaddingLabel lblComparison = new JABSFaddingLabel();
		lblComparison.setText(res.getString("lblComparison_Text"));
		this.cbCompareWithPlant1 = new JABSCheckBox();
		cbCompareWithPlant1.setText(res.getString("cbCompareWithPlant"));
		this.cmbCompareWithPlant1 = PlantComboBox.createEmptyComboBox(getDialogInfo());
		cmbCompareWithPlant1.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
		refreshPlantComboWithUserGroupCollection(cmbCompareWithPlant1);
		this.cbCompareWithPlant2 = new JABSCheckBox();
		cbCompareWithPlant2.setText(res.getString("cbCompareWithPlant"));
		this.cmbCompareWithPlant2 = PlantComboBox.createEmptyComboBox(getDialogInfo());
		cmbCompareWithPlant2.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
		refreshPlantComboWithUserGroupCollection(cmbCompareWithPlant2);
		this.cbOnlyPrintDifferences = new JABSCheckBox();
		cbOnlyPrintDifferences.setText(res.getString("cbOnlyPrintDifferences"));

		// Add action listener to tick off the check boxes
		this.cbAllSettingGroups.addActionListener(e -> setSettingGroupEnabled(!cbAllSettingGroups.isSelected()));
		// Any change of the first comparison plant resets the second comparison row and the
		// only-differences box. This happens because setCompare2Enabled always unticks both boxes.
		this.cmbCompareWithPlant1.addActionListener(e -> setCompare2Enabled((cmbCompareWithPlant1.getSelectedItem() != null)));
		this.cbCompareWithPlant1.addActionListener(e -> setPlantSelection1Enabled(cbCompareWithPlant1.isSelected()));
		this.cbCompareWithPlant2.addActionListener(e -> setPlantSelection2Enabled(cbCompareWithPlant2.isSelected()));

		this.mainPanel = new ABSGridBagPanel(getDialogInfo());
		// Each row advances only after its last component, through the post-increment. This gives
		// rows 1 for the source plant, 2 for the group heading, 3 for the group and 'All', 4 for
		// description, 5 for the comparison heading, 6 and 7 for the compare rows, and 8 for
		// only-differences.
		int line = 1;
		mainPanel.addComponent(lblSourcePlant, line, 1);
		mainPanel.addComponent(cmbSourcePlant, line++, 2, 8, 1);

		mainPanel.addFilledComponent(lblSettingGroups, line++, 1, 9, 1, 2);
		mainPanel.addComponent(lblSettingGroup, line, 1);
		mainPanel.addComponent(cmbSettingGroup, line, 2, 2, 1);
		mainPanel.addComponent(cbAllSettingGroups, line++, 4, 6, 1);
		mainPanel.addComponent(cbShowFullDescription, line++, 2, 1, 1);

		mainPanel.addFilledComponent(lblComparison, line++, 1, 9, 1, 2);
		mainPanel.addComponent(cbCompareWithPlant1, line, 2);
		mainPanel.addComponent(cmbCompareWithPlant1, line++, 3, 2, 1);
		mainPanel.addComponent(cbCompareWithPlant2, line, 2);
		mainPanel.addComponent(cmbCompareWithPlant2, line++, 3, 2, 1);
		mainPanel.addComponent(cbOnlyPrintDifferences, line++, 2);

		// fillDefaults reads and writes every combo box and checkbox created above, so calling it
		// earlier would hit fields that are still null.
		fillDefaults(); // always the last line in this method
	}

	private void setSettingGroupEnabled(boolean enabled) {
		// If disabled, clear the field so we can save this for the report!
		if (!enabled) {
			cmbSettingGroup.clearField();
		}
		// The not-null flag follows the enabled state, so an empty, disabled combo is never
		// treated as required.
		cmbSettingGroup.setNotNull(enabled);
		cmbSettingGroup.setEnabled(enabled);
	}

	private void setPlantSelection1Enabled(boolean enabled) {
		// If disabled, clear the field so we can save this for the report!
		if (!enabled)
			cmbCompareWithPlant1.clearField();

		cmbCompareWithPlant1.setNotNull(enabled);
		cmbCompareWithPlant1.setEnabled(enabled);
		// Full description is offered only when no comparison is made. It is unticked in both
		// directions, so re-enabling it leaves it unchecked.
		cbShowFullDescription.setEnabled(!enabled);
		cbShowFullDescription.setSelected(false);
		// call the setCompare2Enabled method and
		// disable the cmbCompareWithPlant2
		setCompare2Enabled(false);
	}

	private void setCompare2Enabled(boolean enabled) {
		// The boxes are unticked whether enabling or disabling, so the user must re-tick them
		// after any change upstream.
		cbCompareWithPlant2.setSelected(false);
		cbCompareWithPlant2.setEnabled(enabled);
		// disable the cmbCompareWithPlant2
		setPlantSelection2Enabled(false);
		// Only-differences is available only once a first comparison plant is selected.
		cbOnlyPrintDifferences.setEnabled(enabled);
		cbOnlyPrintDifferences.setSelected(false);
	}

	private void setPlantSelection2Enabled(boolean enabled) {
		// If disabled, clear the field so we can save this for the report!
		if (!enabled)
			cmbCompareWithPlant2.clearField();

		cmbCompareWithPlant2.setNotNull(enabled);
		cmbCompareWithPlant2.setEnabled(enabled);

	}

	@Override
	public boolean actionOk() {
		// The defaults reach the report as "-1" for an unused comparison plant and "0" for an
		// option whose checkbox is disabled.
		long plantID = -1;
		String settingGroup = "";
		int description = 0;
		long plant1ID = -1;
		long plant2ID = -1;
		int onlyDiff = 0;
		// First validate!
		if (cmbSourcePlant.getSelectedItem() == null) {
			JOptionPane.showMessageDialog(this, res.getString("msgPleaseFillPlant"), res.getString("msgWarning"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		} else {
			plantID = ((Plant) cmbSourcePlant.getSelectedItem()).getID();
		}
		if (!cbAllSettingGroups.isSelected() && cmbSettingGroup.getSelectedItem() == null) {
			JOptionPane.showMessageDialog(this, res.getString("msgPleaseSysGroup"), res.getString("msgWarning"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		} else {
			// With 'All' ticked, the literal "ALL" is sent instead of a group name. Otherwise the
			// check above guarantees that a group is selected.
			settingGroup = cbAllSettingGroups.isSelected() ? "ALL"
					: ((SettingGroup) cmbSettingGroup.getSelectedItem()).getGroupName();
		}
		if (cbCompareWithPlant1.isSelected()) {
			if (cmbCompareWithPlant1.getSelectedItem() == null) {
				JOptionPane.showMessageDialog(this, res.getString("msgPleaseFill1"), res.getString("msgWarning"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			} else {
				// You can't compare with the same plant!
				plant1ID = ((Plant) cmbCompareWithPlant1.getSelectedItem()).getID();
				// For example, source ID 5 and comparison ID 5 are rejected with msgDiff.
				if (plantID == plant1ID) {
					JOptionPane.showMessageDialog(this, res.getString("msgDiff"), res.getString("msgWarning"),
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		}
		if (cbCompareWithPlant2.isSelected()) {
			if (cmbCompareWithPlant2.getSelectedItem() == null) {
				JOptionPane.showMessageDialog(this, res.getString("msgPleaseFill2"), res.getString("msgWarning"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			} else {
				// You can't compare with the same plant!
				plant2ID = ((Plant) cmbCompareWithPlant2.getSelectedItem()).getID();
				// The second plant must differ from the source plant, and also from the first
				// plant when that comparison is ticked. For example, source 5, plant1 7 and plant2
				// 7 is rejected.
				if (plantID == plant2ID || (cbCompareWithPlant1.isSelected() && plant1ID == plant2ID)) {
					JOptionPane.showMessageDialog(this, res.getString("msgDiff"), res.getString("msgWarning"),
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		}
		// Encodes the checkbox as 0 when disabled (because a comparison is active), 1 when
		// unticked and 2 when ticked. onlyDiff uses the same scheme.
		description = cbShowFullDescription.isEnabled() ? computeDescription() : description;
		onlyDiff = cbOnlyPrintDifferences.isEnabled() ? computeOnlyDiff() : onlyDiff;
		try {
			// Do not absolutely wait for the return!
			(new MyThread(plantID, settingGroup, description, plant1ID, plant2ID, onlyDiff)).start();
			return true;
		} catch (Exception e) {
			ExceptionHandler.handle(e);
			return false;
		}
	}

	private int computeDescription() {
		return (cbShowFullDescription.isSelected() ? 2 : 1);
	}

	private int computeOnlyDiff() {
		return (cbOnlyPrintDifferences.isSelected() ? 2 : 1);
	}

	/*
	 * Create a separate thread for printing!
	 */
	private class MyThread extends Thread {
		private long plantID;
		private String settingGroup;
		private int description;
		private long plant1ID;
		private long plant2ID;
		private int onlyDiff;

		/**
		 * Constructor
		 */
		MyThread(long plantID, String settingGroup, int description, long plant1ID, long plant2ID, int onlyDiff) {
			// A daemon thread, so a pending report does not keep the JVM alive on exit.
			setDaemon(true);
			this.plantID = plantID;
			this.settingGroup = settingGroup;
			this.description = description;
			this.plant1ID = plant1ID;
			this.plant2ID = plant2ID;
			this.onlyDiff = onlyDiff;
		}

		@Override
		public void run() {
			try {
				// Each value is passed as a string under its Crystal-style parameter name, so the
				// IDs, the "ALL" literal and the 0/1/2 codes arrive as text.
				ReportEngineNew ren = new ReportEngineNew(reportName);
				ren.setParameter("{?PARAM_PLANT}",
						String.valueOf(this.plantID));
				ren.setParameter("{?PARAM_SETTINGGROUP}",
						String.valueOf(this.settingGroup));
				ren.setParameter("{?PARAM_DESCRIPTION}",
						String.valueOf(this.description));
				ren.setParameter("{?PARAM_COMPARE1_PLANT}",
						String.valueOf(this.plant1ID));
				ren.setParameter("{?PARAM_COMPARE2_PLANT}",
						String.valueOf(this.plant2ID));
				ren.setParameter("{?PARAM_ONLYDIFF}",
						String.valueOf(this.onlyDiff));
				ren.setParameter("{?PARAM_LANGUAGECODE}",
						ABSClientUtils.retrieveLanguageCode(getDialogInfo()));
				// Show flag for each setting group
				for (int i = 0; i < ACCESIBLE_GROUPS.length; i++) {
					boolean leave = (Boolean) ACCESIBLE_GROUPS[i][1];
					ren.setParameter("{?PARAM_SHOWGROUP" + i + "}", String.valueOf(leave));
				}
				// The preview runs on this worker thread, and any failure here goes to
				// ExceptionHandler rather than back to the dialog.
				PrintingEngineManager.getInstance().printPreview(ren);
			} catch (Exception e) {
				ExceptionHandler.handle(e);
			}
		}
	}
}
