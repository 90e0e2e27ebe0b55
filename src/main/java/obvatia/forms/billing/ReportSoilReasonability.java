/*
 * Lets the user pick a soil count report type, a deviation percentage and a number of weeks for
 * the average, then previews SoilReasonability.rpt for the routes passed in. initializeMainPanel
 * builds a radio group and two spin fields and loads their defaults from server settings.
 * TypeChangeListener enables the spin fields only for the unreasonable type. actionOk hands the
 * chosen values to MyThread, which writes one ReportParam per route holding all options, registers
 * them on the server for a run ID and opens the preview.
 */
package obvatia.forms.billing;

import obvatia.ABSClientUtils;
import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.billing.RouteControl;
import obvatia.forms.ABSSelectionDialog;
import obvatia.forms.MainFrame;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSRBBtnGroup;
import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSSpinField;
import obvatia.util.ExceptionHandler;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;

/**
 * ReportSoilReasonability is the dialog box for Soil Count Reasonability report.
 */

public class ReportSoilReasonability extends ABSSelectionDialog {
	/**
	 * Values 1 to 4 follow the order of the labels given to TypeRBBtnGroup. The selected value is
	 * sent as PARAM_REPORT_TYPE and in each route's ReportParam.
	 */
	public static final int TYPE_ALL_SOIL_COUNTS = 1;
	public static final int TYPE_UNREASONABLE_SOIL_COUNTS = 2;
	public static final int TYPE_MISSING_SOIL_COUNTS = 3;
	public static final int TYPE_COMPARE_SOIL_COUNTS_CIRC_INV = 4;
	public static final int SOIL_HISTORY_PRINTED_BY_REPORT = 5;
	public static final int SOIL_HISTORY_PRINTED_BY_REPORT_UNF = 13;

	JLabel lblShow;
	ABSRBBtnGroup btnGroupType;
	JLabel lblDeviation;
	JLabel lblFromAverage;
	JLabel lblWeeks;
	JABSSpinField sfDeviation;
	JABSSpinField sfAverage;
	/**
	 * The one-argument constructor passes an empty list, so MyThread then registers no routes.
	 */
	ArrayList<RouteControl> selectedRouteControls;

	public ReportSoilReasonability(DTODialogInfo dialogInfo) {
		this(dialogInfo, MainFrame.getInstance(), new ArrayList<RouteControl>());
	}

	public ReportSoilReasonability(DTODialogInfo dialogInfo, Frame frame,
			ArrayList<RouteControl> selectedRouteControls) {
		super(dialogInfo, frame);
		this.selectedRouteControls = selectedRouteControls;
		setTitle("Report Soil Reasonability");
	}

	@Override
	public void initializeMainPanel() {
		// Create all the fields
		lblShow = new JLabel();
		lblShow.setText("Show");
		btnGroupType = new TypeRBBtnGroup().createABSRBBtnGroup();
		btnGroupType.addPropertyChangeListener(new TypeChangeListener());
		lblDeviation = new JLabel();
		lblDeviation.setText("Deviation >=");

		sfDeviation = new JABSSpinField();
		// Deviation ranges from 1 to 9999 percent and moves 5 per click.
		sfDeviation.setMinMaxValues(1, 9999);
		sfDeviation.setSpinStep(5);

		lblFromAverage = new JLabel();
		lblFromAverage.setText("from average over");
		sfAverage = new JABSSpinField();
		// The average covers from 2 to 13 weeks.
		sfAverage.setMinMaxValues(2, 13);
		sfAverage.setSpinStep(1);
		lblWeeks = new JLabel();
		lblWeeks.setText("weeks");

		// Create the main panel
		mainPanel = new ABSGridBagPanel(getDialogInfo());

		// Add components to the main panel
		mainPanel.addComponent(lblShow, 1, 1);
		mainPanel.addComponent(btnGroupType.getRBButton(TYPE_ALL_SOIL_COUNTS),
				1, 2);
		// The unreasonable option spans two grid cells, and its deviation controls follow on row 3
		// from column 2 to 7. On screen the order is therefore all, unreasonable, its controls,
		// circulating inventory, then missing, which differs from the constant order.
		mainPanel.addComponent(
				btnGroupType.getRBButton(TYPE_UNREASONABLE_SOIL_COUNTS), 2, 2,
				2, 1);
		mainPanel.addComponent(lblDeviation, 3, 2, 1, 1,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						0, 0, 0));
		mainPanel.addComponent(sfDeviation, 3, 3);
		JLabel lblPercent = new JLabel("%");
		mainPanel.addComponent(lblPercent, 3, 4);
		mainPanel.addComponent(lblFromAverage, 3, 5);
		mainPanel.addComponent(sfAverage, 3, 6);

		mainPanel.addComponent(lblWeeks, 3, 7);

		mainPanel.addComponent(
				btnGroupType.getRBButton(TYPE_COMPARE_SOIL_COUNTS_CIRC_INV), 4,
				2);
		mainPanel.addComponent(
				btnGroupType.getRBButton(TYPE_MISSING_SOIL_COUNTS), 5, 2);

		// Unreasonable is the default, and it is the only type for which TypeChangeListener
		// enables the spin fields.
		btnGroupType.setSelectedValue(TYPE_UNREASONABLE_SOIL_COUNTS);

		// The float setting is cast to int, which drops the fraction: a setting of 12.7 gives a
		// deviation of 12.
		int settingDeviation = (int) ProxyAppServer.getInstance()
				.getFloatSettingValue("SOILDEVIATIONPERCENTAGE");
		int settingAverage = ProxyAppServer.getInstance()
				.getIntegerSettingValue("SOILWEEKSFORAVERAGE");

		sfDeviation.setIntValue(settingDeviation);
		sfAverage.setIntValue(settingAverage);

	}

	private class TypeRBBtnGroup extends ABSRBBtnGroupModel {
		TypeRBBtnGroup() {
			configureABSRBBtnGroup(new String[] { "All Soil Counts",
					"Only Unreasonable Soil Counts", "Only Missing Soil Counts",
					"Soil Counts Greater than Circulating Inventory" });
		}
	}

	private class TypeChangeListener implements PropertyChangeListener {
		// Deviation and average fields are only used for unreasonable soil counts
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			if (evt.getSource() == btnGroupType) {
				// Any value other than TYPE_UNREASONABLE_SOIL_COUNTS disables both fields. The
				// deviation value is still sent to the report in every case.
				switch (btnGroupType.getSelectedValue()) {
				case TYPE_UNREASONABLE_SOIL_COUNTS: {
					sfDeviation.setEnabled(true);
					sfAverage.setEnabled(true);
					break;
				}
				default: {
					sfDeviation.setEnabled(false);
					sfAverage.setEnabled(false);
					break;
				}
				}
			}
		}
	}

	@Override
	public boolean actionOk() {
		try {
			// start returns at once, so the finally block re-enables Ok almost immediately.
			// Returning true closes the dialog while the report runs; false is returned only when
			// reading the fields or starting the thread throws.
			btnOk.setEnabled(false);
			new MyThread(btnGroupType.getSelectedValue(), sfDeviation
					.getIntValue(), sfAverage.getIntValue(), selectedRouteControls)
					.start();
		} catch (Exception e) {
			ExceptionHandler.handle(e);
			return false;
		} finally {
			btnOk.setEnabled(true);
		}
		return true;
	}

	private class MyThread extends Thread {
		int type;
		int deviation;
		int average;
		ArrayList<RouteControl> selectedRoutes;

		MyThread(int type, int deviation, int average,
				ArrayList<RouteControl> selectedRoutes) {
			// The values are copied in on the calling thread. As a daemon the thread does not keep
			// the JVM running.
			setDaemon(true);
			this.type = type;
			this.deviation = deviation;
			this.average = average;
			this.selectedRoutes = selectedRoutes;
		}

		@Override
		public void run() {
			ReportEngineNew ren;
			long reportRunID = -1l;
			// Any failure, including one from createReportParams, skips the preview and goes to
			// ExceptionHandler.
			try {
				ren = new ReportEngineNew("SoilReasonability.rpt");
				int averageNumberOfWeeks = getAverageNumberOfWeeks();
				String languageCode = ABSClientUtils
						.retrieveLanguageCode(getDialogInfo());
				ren.setParameter("{?PARAM_LANGUAGECODE}",
						languageCode); //$NON-NLS-1$
				ren.setParameter("{?PARAM_PLANT}", ABSSettings
						.getCurrentBusinessUnit().getPlant().getName());
				ren.setParameter("{?PARAM_DEVIATION}", String
						.valueOf(deviation));
				ren.setParameter("{?PARAM_WEEKS}", String
						.valueOf(averageNumberOfWeeks));
				ren.setParameter("{?PARAM_REPORT_TYPE}", String
						.valueOf(type));

				List<ReportParam> parameters = new ArrayList<ReportParam>();
				ReportParam rp = null;

				Iterator<RouteControl> it = selectedRoutes.iterator();
				while (it.hasNext()) {
					RouteControl rc = (RouteControl) it.next();

					// Each route gets its own entry holding the route control ID, route ID, type,
					// deviation, weeks, driving date and language code, with 0 passed to the
					// constructor.
					rp = new ReportParam(0L);
					rp.setNumberValue(rc.getID());
					rp.setNumber1Value(rc.getRoute().getID());
					rp.setNumber2Value(type);
					rp.setNumber3Value(deviation);
					rp.setNumber4Value(averageNumberOfWeeks);
					rp.setDateValue1(rc.getDrivingDate());
					rp.setStringValue(languageCode);

					parameters.add(rp);
				}
				reportRunID = ProxyAppServer.getInstance()
						.getApplicationAccessMgr(getDialogInfo())
						.createReportParams(parameters);

				ren.setParameter("{?PARAM_REPORT_RUN_ID}", String
						.valueOf(reportRunID));

				// The report is always previewed; this dialog offers no direct print.
				PrintingEngineManager.getInstance().printPreview(ren);
			} catch (Exception e) {
				ExceptionHandler.handle(e);
			}
		}

		/**
		 * The unreasonable type uses the spin field value. Any other type uses 13 weeks when the
		 * UNFCUSTOM module is present and 5 otherwise: for example, missing counts without that
		 * module sends 5 even if the spin field shows 8.
		 */
		private int getAverageNumberOfWeeks() {
			int result = 5;
			if (type == TYPE_UNREASONABLE_SOIL_COUNTS) {
				result = average;
			} else if (ProxyAppServer.getInstance().hasModule(
					ABSModules.UNFCUSTOM)) {
				result = 13;
			}
			return result;
		}
	}
}
