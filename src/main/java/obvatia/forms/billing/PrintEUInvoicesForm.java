/*
 * Builds a billing dialog that selects invoices for one of five actions (test print, finalize and
 * print, reprint final, reprint copy, export) and then runs the chosen job. initializeMainPanel
 * loads module and setting flags, creates and lays out the controls, and applies defaults. The
 * constructor then attaches listeners. From there a set of helper methods keeps checkboxes and
 * radio buttons consistent whenever the action, the selection mode or a customer field changes.
 * actionOk validates the form, turns it into numeric ranges and flags, and starts the inner
 * MyThread. That thread asks the billing manager for matching invoice headers, then prints,
 * previews or exports them, and updates print dates unless printing was turned off.
 */
package obvatia.forms.billing;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.billing.InvoiceAppendix;
import obvatia.bl.billing.InvoiceFrequency;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Cluster;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerBillingInfo;
import obvatia.bl.customer.CustomerCode;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.pwb.Client;
import obvatia.callback.CallbackObject;
import obvatia.callback.CallbackThread;
import obvatia.exceptions.NoDataFoundException;
import obvatia.forms.ABSReportFormSelectionDialog;
import obvatia.forms.customer.ClusterComboBox;
import obvatia.forms.customer.JABSCustomerSearchField;
import obvatia.forms.pwb.JABSClientSearchField;
import obvatia.newprintingengine.AbstractPrintBatch;
import obvatia.newprintingengine.OnePrintJobBatch;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.PrintingExtraLogging;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.newprintingengine.ReportInvoiceInfo;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSRBBtnGroup;
import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSNumberTextField;
import obvatia.swing.JABSRedisplayDate;
import obvatia.swing.JABSRedisplayField;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.ExceptionHandler;
import obvatia.util.JGenerationProgress;
import obvatia.util.ProcessCancelledException;
import obvatia.util.SelectionCriteria;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Date;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.JPanel;

/**
 * The dialog's state lives partly in Swing components and partly in the setting and module flags
 * below. initSSAndModules and initializeMainPanel fill those flags; the listeners and MyThread
 * read them later, and MyThread reaches them through the enclosing instance.
 */
public class PrintEUInvoicesForm
		extends ABSReportFormSelectionDialog
{
	public static final String TAB	  = "\t";
	public static final String SPACE  = " ";

	/**
	 * Action codes. They serve as radio button values in btnGroupAction and as the actionType
	 * passed to getInvoicesToPrint. The switches in MyRBChangeListener, actionOk and MyThread.run
	 * all branch on these five values, so renumbering one also changes what the server receives.
	 */
	private static final int PRINT_TEST_INVOICES = 1;
	private static final int FINALIZE_AND_PRINT_INVOICES = 2;
	private static final int REPRINT_FINAL_INVOICES = 3;
	private static final int REPRINT_COPY = 4;
	private static final int EXPORT_TO_EDIFAKT_TEAPPS = 5;

	// SSs
	private static final int SS_EXPORT_TO_EDIFAKT_AVAILABLE = 1;

	/**
	 * Resource bundle for every dialog text. It is assigned only in initializeMainPanel, so any
	 * code that reads it, the constructor body included, must run after that method.
	 */
	private transient ABSResourceBundle	res;

	// GUI components
	JABSFaddingLabel		lblInvoiceSelection;
	JABSFaddingLabel 		lblClientSelection;
	JABSFaddingLabel		lblMiscellaneousSelection;
	private JABSRedisplayField	txtBusinessUnit;
	private ABSRBBtnGroup	btnGroupAction;
	private JABSCheckBox	cbUseInvoiceCopies;
	private JABSCheckBox	cbExportEDIFakt;
	private JABSCheckBox	cbFillWeekStatistics;
	private ABSRBBtnGroup	btnGroupDownPayments;
	private ABSRBBtnGroup	btnGroupSelectInvoicesBy;
	private JABSCheckBox	cbExcludeCustInACluster;
	private JABSCheckBox	cbIncludeManualInvoices;
	private ClusterComboBox	cmbCluster;
	private InvoiceFrequencyComboBox	cmbFrequency;
	private JABSCustomerSearchField	srfFromCustomer;
	private JABSCustomerSearchField	srfToCustomer;
	private JABSCheckBox	cbAllCustomers;
	private JABSNumberTextField 	fromInvoiceNumber;
	private JABSNumberTextField	toInvoiceNumber;
	private JLabel lblFromInvoiceDate;
	private JABSDateField	dfFromInvoiceDate;
	private JABSDateField 	dfToInvoiceDate;
	private JABSCheckBox	cbCustomers;
	private ABSRBBtnGroup	btnGroupResidentialServices;
	private JABSCheckBox	cbClients;
	private JABSClientSearchField srfFromClient;
	private JABSClientSearchField	srfToClient;
	private JABSCheckBox	cbAllClients;
	private JABSCheckBox	cbDoNotPrintInvoices;
	private JABSCheckBox	cbPreview;
	private JABSCheckBox	cbPrintAppendixes;
	private JABSCheckBox	cbAppendixCopies;
	private JABSCheckBox	cbPrintSeparator;
	private JABSCheckBox	cbMentionReprint;
	private JABSCheckBox	cbIncludeExternalInvoices;
	private JABSCheckBox	cbIncludePayByCustomerInvoices;

	// SSs
	private boolean hasPWB;
	/**
	 * Invoice print method setting. initializeMainPanel forces any value other than 1 or 2 to 1.
	 * Value 2 disables copies and appendixes in the form and sends MyThread down the single
	 * printInvoiceRptFast path.
	 */
	private int	ssPrintInvoiceMethod;
	/**
	 * Separator sheet setting. printSeparatorSheetIsFixed is true when the setting is not used as
	 * default; refreshPrintSeparatorSheet then keeps the checkbox disabled.
	 */
	private boolean printSeparatorSheet;
	private boolean printSeparatorSheetIsFixed;
	/**
	 * When true, MyThread gives invoices whose pre-billed amount is exactly zero no appendixes and
	 * no invoice print, and drops them from the preview list when finalizing.
	 */
	private boolean ssFinalizeZeroAmountInvoices;

	private boolean isHPL;
	private boolean isUND;
	private boolean hasWeekStatistics;
	private boolean useTurnoverGroup;
	/**
	 * Dialog name passed to PrintInvoiceReportNew and written to the extra log. It is set at the
	 * end of the constructor.
	 */
	protected String dlgName;
	/**
	 * When true, finalizing refuses an invoice date in a month earlier than the current one.
	 */
	private boolean	isRestrictInvoiceDate;
	// modules
	private boolean	hasInvoicePerActivity;
	private boolean	hasTeapps;
	private boolean	hasEdiFakt;
	/**
	 * Integer setting compared with SS_EXPORT_TO_EDIFAKT_AVAILABLE in hasExportSystem. It matters
	 * only when the EDIFakt module is present.
	 */
	private int		ssExportToEdiFakt;
	private boolean	hasKLHCustom;

	/**
	 * Finishes setup after the base class. res and every component used here are assigned only in
	 * initializeMainPanel, so this body depends on that method having already run. Listeners are
	 * attached before the initial client state is forced, so the selection changes below also
	 * reach MyItemListener.
	 */
	public PrintEUInvoicesForm(DTODialogInfo dialogInfo, Frame f) throws Exception
	{
		super(dialogInfo, f);
		this.setTitle(res.getString("titlePrint_Invoices"));
		attachListeners();
		cbClients.setSelected(false);
		cbAllClients.setSelected(false);
		srfFromClient.setEnabled(false);
		srfToClient.setEnabled(false);
		cbCustomers.setSelected(true);
		btnGroupResidentialServices.setSelectedValue(ResidentialServicesRBBtnGroup.ALL);
		dlgName="PrintEUInvoices";
	}

	/**
	 * Caches module and setting flags from the application server, each read once per dialog.
	 * isHPL compares the company short name and isUND the database code, both ignoring case.
	 */
	private void initSSAndModules()
	{
		hasInvoicePerActivity = ProxyAppServer.getInstance().hasModule(ABSModules.INVOICEPERACTIVITY);
		hasTeapps = ProxyAppServer.getInstance().hasModule(ABSModules.TEAPPS);
		hasEdiFakt = ProxyAppServer.getInstance().hasModule(ABSModules.EDIFAKT);
		ssExportToEdiFakt = ProxyAppServer.getInstance().getIntegerSettingValue("EXPORTTOEDIFAKT");
		hasPWB = ProxyAppServer.getInstance().hasModule(ABSModules.PWBBASIS);
		isHPL = CustomerCode.HPL.getCode().equalsIgnoreCase(ProxyAppServer.getInstance().getCompanyShortName());
		isUND = CustomerCode.UND.getCode().equalsIgnoreCase(ProxyAppServer.getInstance().getDatabaseCode());
		hasWeekStatistics = ProxyAppServer.getInstance().hasModule(ABSModules.WEEKSTATISTICS);
		ssFinalizeZeroAmountInvoices = ProxyAppServer.getInstance().getBooleanSettingValue("FINALIZEZEROAMTINVOICES");
		ssPrintInvoiceMethod = ProxyAppServer.getInstance().getIntegerSettingValue("PRINTINVOICEMETHOD");
		useTurnoverGroup = ProxyAppServer.getInstance().getBooleanSettingValue("USETURNOVERGROUP");
		hasKLHCustom = ProxyAppServer.getInstance().hasModule(ABSModules.KLHCUSTOM);
	}
	/**
	 * These three module checks are not cached and query the server on each call. They decide
	 * whether the external-invoice and pay-by-customer checkboxes are shown and driven.
	 */
	public boolean hasExtInvoicesStralfors() {return ProxyAppServer.getInstance().hasModule(ABSModules.EXTINVOICESTRALFORS);}
	public boolean hasExportInvoicesItella() {return ProxyAppServer.getInstance().hasModule(ABSModules.EXPORTINVOICESITELLA);}
	public boolean hasExportInvoicesSMG() {return ProxyAppServer.getInstance().hasModule(ABSModules.EXPORTINVOICESSMG);}
	/**
	 * Down payments are offered only when the module is active and the billing manager reports
	 * invoice line type 32 as defined per plant. Any exception in that lookup makes the answer
	 * false.
	 */
	public boolean hasDownPayments()
	{
		boolean moduleActive = ProxyAppServer.getInstance().hasModule(ABSModules.DOWNPAYMENTS);
		try
		{
			boolean invoiceLineTypeOK = ProxyAppServer.getInstance().getBillingMgr(getDialogInfo())
					.isInvoiceLineTypeDefinedPerPlant(32);
			return moduleActive && invoiceLineTypeOK;
		}
		catch(Exception e)
		{
		}
		return false;
	}

	// GUI
	private class ActionRBBtnGroup extends ABSRBBtnGroupModel
	{
		ABSResourceBundle res = ABSResourceBundle.getBundle("PrintEUInvoicesForm_Res");

		/**
		 * Fills option values and texts in display order. Four options always exist; a fifth is
		 * added only when hasExportSystem is true, and the array sizes use the same test so the
		 * writes at index 4 stay in range.
		 */
		ActionRBBtnGroup()
		{
			boolean hasExportSystem = PrintEUInvoicesForm.this.hasExportSystem();
			this.optionValues = new int[hasExportSystem ? 5 : 4];
			this.optionText = new String[hasExportSystem ? 5 : 4];
			this.optionValues[0] = PRINT_TEST_INVOICES;
			this.optionText[0] = res.getString("rbActionPrint_Test_Invoices");
			this.optionValues[1] = FINALIZE_AND_PRINT_INVOICES;
			this.optionText[1] = res.getString("rbActionFinalize_Print_Final");
			this.optionValues[2] = REPRINT_FINAL_INVOICES;
			this.optionText[2] = res.getString("rbActionReprint_Final");
			// The option with value EXPORT_TO_EDIFAKT_TEAPPS carries the final-copies reprint
			// text, and REPRINT_COPY below carries the export text. The rest of the class follows
			// these values: checkMentionReprint pre-selects the reprint mention for
			// EXPORT_TO_EDIFAKT_TEAPPS, and actionOk treats REPRINT_COPY as an export.
			this.optionValues[3] = EXPORT_TO_EDIFAKT_TEAPPS;
			this.optionText[3] = res.getString("rbActionReprint_FinalCopies");
			if(hasExportSystem)
			{
				this.optionValues[4] = REPRINT_COPY;
				// The export label depends on which export system exists. Teapps takes precedence
				// over EDIFakt, and the UND database overrides both with its own text.
				String exportSystemName = PrintEUInvoicesForm.this.hasTeapps ? res.getString("rbExportToTeapps") : res.getString("rbExport_EDIFakt");
				this.optionText[4] = PrintEUInvoicesForm.this.isUND ? res.getString("rbExport_Und") : exportSystemName;
			}
		}
	}

	private class SelectInvoicesByRBBtnGroup extends ABSRBBtnGroupModel
	{
		ABSResourceBundle res = ABSResourceBundle.getBundle("PrintEUInvoicesForm_Res");

		/**
		 * Selection modes, in the same order as the three texts passed to configureABSRBBtnGroup.
		 * The listeners, setPreviewEnabled and actionOk switch on these values, and each value
		 * enables its own group of input fields.
		 */
		private final static int SELECTINVOICESBYCLUSTER = 1;
		private final static int SELECTINVOICESBYFREQUENCYCUSTOMER = 2;
		private final static int SELECTINVOICESBYINVOICENUMBER = 3;

		SelectInvoicesByRBBtnGroup()
		{
			String[] text = new String[] { res.getString("rbSelectInvoicesCluster"),
					res.getString("rbSelectInvoicesFrequency_Customer"),
					res.getString("rbSelectInvoicesInvoice_Number_Date") };
			this.configureABSRBBtnGroup(text);
		}
	}

	private class ResidentialServicesRBBtnGroup extends ABSRBBtnGroupModel
	{
		ABSResourceBundle res = ABSResourceBundle.getBundle("PrintEUInvoicesForm_Res");

		/**
		 * Values sent to the server as pwbSelection: OTHER is 0, RESIDENTIAL 1 and ALL 2. The
		 * display order (residential, other, all) therefore differs from the numeric order.
		 */
		private final static int RESIDENTIAL = 1;
		private final static int OTHER = 0;
		private final static int ALL = 2;

		ResidentialServicesRBBtnGroup()
		{
			this.optionValues = new int[3];
			this.optionText = new String[3];
			this.optionValues[0] = RESIDENTIAL;
			this.optionText[0] = res.getString("rbResidentialOnly");
			this.optionValues[1] = OTHER;
			this.optionText[1] = res.getString("rbOtherOnly");
			this.optionValues[2] = ALL;
			this.optionText[2] = res.getString("rbAll");
		}
	}

	private class DownPaymentsRBBtnGroup extends ABSRBBtnGroupModel
	{
		ABSResourceBundle res = ABSResourceBundle.getBundle("PrintEUInvoicesForm_Res");

		/**
		 * NORMAL is the default set in fillDefaults. DOWNPAYMENTS is the choice that actionOk
		 * turns into downPaymentInvoices.
		 */
		private final static int NORMAL = 0;
		private final static int DOWNPAYMENTS = 2;

		DownPaymentsRBBtnGroup()
		{
			String[] text = new String[] { res.getString("rbDownPayments0"), res.getString("rbDownPayments1") };
			this.configureABSRBBtnGroup(text);
		}
	}

	/**
	 * Resets the customer range whenever the frequency changes. For the frequency numbered 200 it
	 * loads the overall minimum and maximum customers of the current business unit and lifts the
	 * frequency and consolidated-invoice filters. Otherwise it filters both fields by the chosen
	 * frequency and loads the bounds for that frequency, using selection criteria with
	 * invoice-per-activity and the frequency filter without it. A failed server call is reported
	 * and leaves its bound null before that bound is written to the field.
	 */
	private void refreshCustomers()
	{
		// A cleared frequency, as left by setFrequencySelectionEnabled(false), leaves the customer
		// fields as they are.
		if (cmbFrequency.getSelectedItem() == null)
			return;
		Customer minCustomer = null;
		Customer maxCustomer = null;
		if (((InvoiceFrequency) cmbFrequency.getSelectedItem()).getInvoiceFrequencyNumber() == 200)
		{
			try
			{
				minCustomer = (Customer)ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).getMinCustomer(false,true, ABSSettings.getCurrentBusinessUnit().getID(), false, true);
				maxCustomer = (Customer)ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).getMaxCustomer(false,true, ABSSettings.getCurrentBusinessUnit().getID(), false, true);
			}
			catch(Exception e)
			{
				ExceptionHandler.handle(e);
			}
			// Undoes whichever filter style the other branches use: it drops the per-activity
			// criteria, or passes -1 to the frequency filter.
			if (hasInvoicePerActivity)
			{
				srfFromCustomer.setAdditionalSelectionCriteria(null);
				srfToCustomer.setAdditionalSelectionCriteria(null);
			}
			else
			{
				srfFromCustomer.setFilterForInvoiceFrequency(-1L);
				srfToCustomer.setFilterForInvoiceFrequency(-1L);
			}
			srfFromCustomer.setPersistentObject(minCustomer);
			srfToCustomer.setPersistentObject(maxCustomer);
			srfFromCustomer.setMinValue(minCustomer);
			srfToCustomer.setMinValue(maxCustomer);
			srfFromCustomer.removeFilterForConsolidatedInvoice();
			srfToCustomer.removeFilterForConsolidatedInvoice();
		}
		else if (hasInvoicePerActivity)
		{
			InvoiceFrequency invoiceFrequency = (InvoiceFrequency) cmbFrequency.getSelectedItem();
			// One criteria object is shared by both fields, so both searches apply the same
			// per-activity frequency condition.
			SelectionCriteria sc = new SelectionCriteria();
			sc.addCondition("INVOICEFREQUENCYPERACTIVITY", 1, Long.valueOf(invoiceFrequency.getID()), 9);
			srfFromCustomer.setAdditionalSelectionCriteria(sc);
			srfToCustomer.setAdditionalSelectionCriteria(sc);
			try
			{
				minCustomer = ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).getMinInvCustomer(
						ABSSettings.getCurrentBusinessUnit().getID(), invoiceFrequency.getID());
				maxCustomer = ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).getMaxInvCustomer(
						ABSSettings.getCurrentBusinessUnit().getID(), invoiceFrequency.getID());
			}
			catch(Exception e)
			{
				ExceptionHandler.handle(e);
			}
			srfFromCustomer.setPersistentObject(minCustomer);
			srfToCustomer.setPersistentObject(maxCustomer);
			srfFromCustomer.setMinValue(minCustomer);
		}
		else
		{
			InvoiceFrequency invoiceFrequency = (InvoiceFrequency) cmbFrequency.getSelectedItem();
			srfFromCustomer.setFilterForInvoiceFrequency(invoiceFrequency.getID());
			srfToCustomer.setFilterForInvoiceFrequency(invoiceFrequency.getID());
			try
			{
				minCustomer = ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).getMinInvCustomer(
						ABSSettings.getCurrentBusinessUnit().getID(), invoiceFrequency.getID());
				maxCustomer = ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).getMaxInvCustomer(
						ABSSettings.getCurrentBusinessUnit().getID(), invoiceFrequency.getID());
			}
			catch(Exception e)
			{
				ExceptionHandler.handle(e);
			}
			srfFromCustomer.setPersistentObject(minCustomer);
			srfToCustomer.setPersistentObject(maxCustomer);
			srfFromCustomer.setMinValue(minCustomer);
		}
	}

	/**
	 * Clearing comes before disabling, and refreshing after enabling. A disabled cluster box
	 * therefore never keeps a stale choice, and an enabled one shows the current list.
	 */
	private void setClusterSelectionEnabled(boolean enabled)
	{
		if (!enabled)
			cmbCluster.clearField();
		cmbCluster.setEnabled(enabled);
		if (enabled)
			cmbCluster.refresh();
	}

	/**
	 * Disabling also clears the frequency, both customers and the all-customers flag, so actionOk
	 * never sees leftovers from a mode the user has left.
	 */
	private void setFrequencySelectionEnabled(boolean enabled)
	{
		if (!enabled)
		{
			cmbFrequency.clearField();
			srfFromCustomer.clearField();
			srfToCustomer.clearField();
			cbAllCustomers.setSelected(false);
		}
		cbAllCustomers.setEnabled(enabled);
		cmbFrequency.setEnabled(enabled);
		srfFromCustomer.setEnabled(enabled);
		srfToCustomer.setEnabled(enabled);
	}

	private void setInvoiceNumberSelectionEnabled(boolean enabled)
	{
		if (!enabled)
		{
			fromInvoiceNumber.clearField();
			toInvoiceNumber.clearField();
		}
		fromInvoiceNumber.setEnabled(enabled);
		toInvoiceNumber.setEnabled(enabled);
		// The to-date stays enabled when finalizing even outside invoice-number mode, because
		// actionOk requires a maximum invoice date in both cases.
		dfToInvoiceDate.setEnabled(enabled || btnGroupAction.getSelectedValue() == FINALIZE_AND_PRINT_INVOICES);
	}

	/**
	 * Enables "do not print" only for finalize and always clears it first. It then pre-selects it
	 * when one customer is chosen (the same customer in both fields) whose billing info has
	 * printInvoice other than 1. Example: from = to = a customer with printInvoice 0 gives a
	 * selected checkbox.
	 */
	private void setDoNotPrintInvoicesEnabled()
	{
		cbDoNotPrintInvoices.setEnabled(btnGroupAction.getSelectedValue() == FINALIZE_AND_PRINT_INVOICES);
		cbDoNotPrintInvoices.setSelected(false);
		if (btnGroupAction.getSelectedValue() == FINALIZE_AND_PRINT_INVOICES && srfFromCustomer.getSelectedCustomer() != null && srfToCustomer.getSelectedCustomer() != null
				&& srfFromCustomer.getSelectedCustomer().equals(srfToCustomer.getSelectedCustomer()))
		{
			Customer c = srfFromCustomer.getSelectedCustomer();
			CustomerBillingInfo cbi = c.getCustomerBillingInfo();
			// Billing info missing on the customer object is loaded from the server. If none
			// exists, a warning is logged and the flag stays clear.
			if (cbi == null)
			{
				try
				{
					cbi = (CustomerBillingInfo) ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericLoad(c.getID(), CustomerBillingInfo.class, false);
				}
				catch (NoDataFoundException ndfEx)
				{
					// Logs without a dialog; the stack element at index 1 names the current method
					// in the log line.
					ExceptionHandler.addToLogNoDialogMessage(String.format("%s: '%s' dialog WARNING: No CustomerBillingInfo found for [ Customer= %s ] / [ code.Line= %s ]",
							ABSStringUtils.getCurrentDateTimeToString(), getTitle(), c.toString(), Thread.currentThread().getStackTrace()[1]));
				}
				catch (Exception ex)
				{
					ExceptionHandler.handle(ex);
				}
			}
			if (cbi != null && cbi.getPrintInvoice() != 1)
				cbDoNotPrintInvoices.setSelected(true);
		}
	}

	/**
	 * Resets both external-invoice checkboxes, then acts only when one of the three external
	 * modules exists. For finalize or reprint-final it enables and selects them unless "do not
	 * print" is on. For test print or EXPORT_TO_EDIFAKT_TEAPPS it selects them but leaves them
	 * disabled. The pay-by-customer box is touched only when visible, which initializeMainPanel
	 * allows for just two of the three modules.
	 */
	private void setExtInvoiceStralforsEnabled()
	{
		cbIncludeExternalInvoices.setEnabled(false);
		cbIncludeExternalInvoices.setSelected(false);
		cbIncludePayByCustomerInvoices.setEnabled(false);
		cbIncludePayByCustomerInvoices.setSelected(false);
		if(hasExtInvoicesStralfors() || hasExportInvoicesItella() || hasExportInvoicesSMG())
		{
			if(btnGroupAction.getSelectedValue() == FINALIZE_AND_PRINT_INVOICES || btnGroupAction.getSelectedValue() == REPRINT_FINAL_INVOICES)
			{
				cbIncludeExternalInvoices.setEnabled(!cbDoNotPrintInvoices.isSelected());
				cbIncludeExternalInvoices.setSelected(!cbDoNotPrintInvoices.isSelected());
				if(cbIncludePayByCustomerInvoices.isVisible())
				{
					cbIncludePayByCustomerInvoices.setEnabled(!cbDoNotPrintInvoices.isSelected());
					cbIncludePayByCustomerInvoices.setSelected(!cbDoNotPrintInvoices.isSelected());
				}
			}
			if(btnGroupAction.getSelectedValue() == PRINT_TEST_INVOICES || btnGroupAction.getSelectedValue() == EXPORT_TO_EDIFAKT_TEAPPS)
			{
				cbIncludeExternalInvoices.setSelected(true);
				if(cbIncludePayByCustomerInvoices.isVisible())
				{
					cbIncludePayByCustomerInvoices.setSelected(true);
				}
			}
		}
	}

	/**
	 * Decides the preview checkbox from the action and the selection mode. Every path ends by
	 * recomputing appendix printing and the separator sheet, since both depend on preview. With
	 * "do not print" set, preview and invoice copies are forced off. Test print forces preview on.
	 * EXPORT_TO_EDIFAKT_TEAPPS allows it but clears it. The other actions allow it only for a
	 * single customer or a single invoice number, never in cluster mode.
	 */
	private void setPreviewEnabled()
	{
		if (cbDoNotPrintInvoices.isSelected())
		{
			cbPreview.setSelected(false);
			cbPreview.setEnabled(false);
			cbUseInvoiceCopies.setSelected(false);
			if (cbUseInvoiceCopies.isEnabled())
				cbUseInvoiceCopies.setEnabled(false);
			checkAppendixPrinting();
			refreshPrintSeparatorSheet();
			return;
		}
		if (btnGroupAction.getSelectedValue() == FINALIZE_AND_PRINT_INVOICES || btnGroupAction.getSelectedValue() == REPRINT_FINAL_INVOICES)
		{
			// Copies follow the print method: method 2 disables and clears them, and method 1
			// enables and selects them.
			cbUseInvoiceCopies.setEnabled(ssPrintInvoiceMethod != 2);
			cbUseInvoiceCopies.setSelected(cbUseInvoiceCopies.isEnabled());
		}
		if (btnGroupAction.getSelectedValue() == EXPORT_TO_EDIFAKT_TEAPPS)
		{
			cbPreview.setSelected(false);
			cbPreview.setEnabled(true);
			checkAppendixPrinting();
			refreshPrintSeparatorSheet();
			return;
		}
		else if (btnGroupAction.getSelectedValue() == PRINT_TEST_INVOICES)
		{
			cbPreview.setSelected(true);
			cbPreview.setEnabled(true);
		}
		else
		{
			switch (btnGroupSelectInvoicesBy.getSelectedValue())
			{
				case SelectInvoicesByRBBtnGroup.SELECTINVOICESBYCLUSTER:
					cbPreview.setSelected(false);
					cbPreview.setEnabled(false);
					break;
				case SelectInvoicesByRBBtnGroup.SELECTINVOICESBYFREQUENCYCUSTOMER:
					// A single customer enables preview, except for REPRINT_COPY. A range of
					// customers disables it.
					if (srfFromCustomer.getSelectedCustomer() != null && srfToCustomer.getSelectedCustomer() != null
							&& srfFromCustomer.getSelectedCustomer().equals(srfToCustomer.getSelectedCustomer()))
					{
						cbPreview.setSelected(false);
						cbPreview.setEnabled(btnGroupAction.getSelectedValue() != REPRINT_COPY);
					}
					else
					{
						cbPreview.setSelected(false);
						cbPreview.setEnabled(false);
					}
					break;
				case SelectInvoicesByRBBtnGroup.SELECTINVOICESBYINVOICENUMBER:
					// Preview is allowed only for one invoice. A from-number of 0 or a range such
					// as 100 to 105 disables it; 100 to 100 enables it.
					if (fromInvoiceNumber.getValue() == 0 || fromInvoiceNumber.getValue() != toInvoiceNumber.getValue())
					{
						cbPreview.setSelected(false);
						cbPreview.setEnabled(false);
					}
					else
					{
						cbPreview.setSelected(false);
						cbPreview.setEnabled(true);
					}
					break;
				default:
					break;
			}
		}
		checkAppendixPrinting();
		refreshPrintSeparatorSheet();
	}

	/**
	 * Keeps the PWB client controls in step with the customer range. Without the PWB module these
	 * controls are not laid out, and the method returns at once. updateClientSelection is false
	 * when called from the cbClients listener, so that path never changes cbClients itself and
	 * cannot trigger its own listener again.
	 */
	private void updateClientSrf(boolean updateClientSelection)
	{
		if (!hasPWB) return;
		Customer fromCustomer = srfFromCustomer.getSelectedCustomer();
		Customer toCustomer = srfToCustomer.getSelectedCustomer();

		// Single customer is tested by ID here. setDoNotPrintInvoicesEnabled and setPreviewEnabled
		// compare the customer objects with equals instead.
		if(fromCustomer != null && toCustomer != null && fromCustomer.getID() == toCustomer.getID())
		{
			// Does customer have residential services?
			if(fromCustomer.getCustomerResidentialSettings() != null)
			{
				// If customer has residential services and cbClients is selected then
				// cbAllClients must be enabled and selected.
				// Else cbAllClients is disabled.
				if(cbClients.isSelected())
				{
					cbAllClients.setEnabled(true);
					cbAllClients.setSelected(true);
				}
				else
				{
					cbAllClients.setEnabled(false);
					cbAllClients.setSelected(false);
				}
				// Client searches are limited to the one chosen customer.
				srfFromClient.setCustomerToFilterFor(fromCustomer);
				srfToClient.setCustomerToFilterFor(fromCustomer);
				// The client search fields are usable only when clients are chosen but not all of
				// them.
				srfFromClient.setEnabled(cbClients.isSelected() && !cbAllClients.isSelected());
				srfToClient.setEnabled(cbClients.isSelected() && !cbAllClients.isSelected());

				if(updateClientSelection) // Can be false if cbClients property is changed
				{
					cbClients.setEnabled(true); // Enable checkbox
					// Enable radiobuttons
					btnGroupResidentialServices.getRBButton(ResidentialServicesRBBtnGroup.RESIDENTIAL).setEnabled(true);
					btnGroupResidentialServices.getRBButton(ResidentialServicesRBBtnGroup.OTHER).setEnabled(true);
					btnGroupResidentialServices.getRBButton(ResidentialServicesRBBtnGroup.ALL).setEnabled(true);
				}
			}
			else // Customer has NO residential services
			{
				cbAllClients.setEnabled(false);
				cbAllClients.setSelected(false);

				if(updateClientSelection) // Can be false if cbClients property is changed
				{
					cbClients.setEnabled(false); // DisableCheckbox
					cbClients.setSelected(false);
					srfFromClient.setEnabled(false);
					srfToClient.setEnabled(false);

					// Disable all radiobuttons except non residential
					btnGroupResidentialServices.getRBButton(ResidentialServicesRBBtnGroup.RESIDENTIAL).setEnabled(false);
					btnGroupResidentialServices.getRBButton(ResidentialServicesRBBtnGroup.OTHER).setEnabled(true);
					btnGroupResidentialServices.getRBButton(ResidentialServicesRBBtnGroup.ALL).setEnabled(false);

					// A customer without residential settings leaves only the "other" option, and
					// that option is selected.
					btnGroupResidentialServices.setSelectedValue(ResidentialServicesRBBtnGroup.OTHER);
				}
			}
		}
		else
		{
			// With no single customer, every residential option returns and ALL is selected.
			if(updateClientSelection) // Can be false if cbClients property is changed
			{
				cbClients.setEnabled(true); // Enable checkbox
				// Enable radiobuttons
				btnGroupResidentialServices.getRBButton(ResidentialServicesRBBtnGroup.RESIDENTIAL).setEnabled(true);
				btnGroupResidentialServices.getRBButton(ResidentialServicesRBBtnGroup.OTHER).setEnabled(true);
				btnGroupResidentialServices.getRBButton(ResidentialServicesRBBtnGroup.ALL).setEnabled(true);
				btnGroupResidentialServices.setSelectedValue(ResidentialServicesRBBtnGroup.ALL);
			}
			// With a range of customers, client bounds cannot be narrowed, so all-clients stays
			// disabled and mirrors the clients checkbox.
			cbAllClients.setEnabled(false); // Same customer not selected, disable checkbox
			cbAllClients.setSelected(cbClients.isSelected());
		}
	}

	/**
	 * Shared item listener for the four customer and client checkboxes. It dispatches on the event
	 * source and is registered in attachListeners.
	 */
	private class MyItemListener implements ItemListener
	{
		public void itemStateChanged(ItemEvent ie)
		{
			// Choosing all customers disables both customer fields, and empties them when
			// selected. That ends any single-customer state, so client options and preview are
			// recomputed.
			if (ie.getSource() == cbAllCustomers)
			{
				srfFromCustomer.setEnabled((ie.getStateChange()!=ItemEvent.SELECTED));
				srfToCustomer.setEnabled((ie.getStateChange()!=ItemEvent.SELECTED));
				if (ie.getStateChange()==ItemEvent.SELECTED)
				{
					srfFromCustomer.setPersistentObject(null);
					srfToCustomer.setPersistentObject(null);
				}
				cbAllClients.setEnabled(false);
				cbAllClients.setSelected(cbClients.isSelected());
				updateClientSrf(true);
				setPreviewEnabled();
			}
			else if (ie.getSource() == cbAllClients)
			{
				Customer fromCustomer = srfFromCustomer.getSelectedCustomer();
				Customer toCustomer = srfToCustomer.getSelectedCustomer();

				// Compares customer IDs rather than the objects to decide whether one customer is
				// chosen.
				boolean oneCustomerSelected = (fromCustomer != null) && (toCustomer != null) && (fromCustomer.getID() == toCustomer.getID());

				// Client fields become editable only for a single customer and only when
				// all-clients is being deselected. Both client bounds are cleared either way.
				srfFromClient.setEnabled(oneCustomerSelected && (ie.getStateChange() != ItemEvent.SELECTED));
				srfToClient.setEnabled(oneCustomerSelected && (ie.getStateChange() != ItemEvent.SELECTED));
				srfFromClient.setPersistentObject(null);
				srfToClient.setPersistentObject(null);
			}
			else if (ie.getSource() == cbClients)
			{
				updateClientSrf(false);
			}
			else if(ie.getSource() == cbCustomers)
			{
				// Turning customers on or off toggles all three residential buttons and resets the
				// choice to ALL. Client options are refreshed only when turning them on.
				boolean enab = (ie.getStateChange() == ItemEvent.SELECTED);
				btnGroupResidentialServices.getRBButton(ResidentialServicesRBBtnGroup.OTHER).setEnabled(enab);
				btnGroupResidentialServices.getRBButton(ResidentialServicesRBBtnGroup.RESIDENTIAL).setEnabled(enab);
				btnGroupResidentialServices.getRBButton(ResidentialServicesRBBtnGroup.ALL).setEnabled(enab);
				btnGroupResidentialServices.setSelectedValue(ResidentialServicesRBBtnGroup.ALL);

				if(enab)
				{
					updateClientSrf(true);
				}
			}
		}
	}

	/**
	 * Switches between the UND export-by-date layout and the normal layout. With isReprint true
	 * only the from-date matters: its label becomes the export date, every selection mode and most
	 * options are disabled, and "do not print" is forced on, which matches actionOk reading only
	 * that date for UND with REPRINT_COPY. With false, all modes are re-enabled and the normal
	 * options restored.
	 */
	private void setUNDSelection(boolean isReprint)
	{
		if(isReprint)
		{
			lblFromInvoiceDate.setText(res.getString("dfExportDate"));
			cbUseInvoiceCopies.setEnabled(false);
			cbUseInvoiceCopies.setSelected(false);
			btnGroupSelectInvoicesBy.setOptionEnabled(SelectInvoicesByRBBtnGroup.SELECTINVOICESBYCLUSTER,false);
			btnGroupSelectInvoicesBy.setOptionEnabled(SelectInvoicesByRBBtnGroup.SELECTINVOICESBYFREQUENCYCUSTOMER,false);
			btnGroupSelectInvoicesBy.setOptionEnabled(SelectInvoicesByRBBtnGroup.SELECTINVOICESBYINVOICENUMBER,false);
			setClusterSelectionEnabled(false);
			setFrequencySelectionEnabled(false);
			setInvoiceNumberSelectionEnabled(false);
			cbIncludeManualInvoices.setEnabled(false);
			cbIncludeManualInvoices.setSelected(false);
			cbExcludeCustInACluster.setEnabled(false);
			cbExcludeCustInACluster.setSelected(false);
			cbExportEDIFakt.setEnabled(false);
			cbExportEDIFakt.setSelected(false);
			dfToInvoiceDate.clearField();
			dfToInvoiceDate.setEnabled(false);
			// Set before setPreviewEnabled and setExtInvoiceStralforsEnabled so both see "do not
			// print" and switch preview, copies, appendixes and external invoices off.
			cbDoNotPrintInvoices.setSelected(true);
			cbDoNotPrintInvoices.setEnabled(false);
			setPreviewEnabled();
			setExtInvoiceStralforsEnabled();
			cbPrintSeparator.setSelected(false);
			cbPrintSeparator.setEnabled(false);

			// In export-by-date mode, customer and client choices are disabled and cleared, so no
			// PWB range goes to the server.
			if (hasPWB)
			{
				// Make PWB selection hidden
				cbCustomers.setSelected(false);
				cbCustomers.setEnabled(false);
				btnGroupResidentialServices.setOptionEnabled(ResidentialServicesRBBtnGroup.RESIDENTIAL, false);
				btnGroupResidentialServices.setOptionEnabled(ResidentialServicesRBBtnGroup.OTHER, false);
				btnGroupResidentialServices.setOptionEnabled(ResidentialServicesRBBtnGroup.ALL, false);

				cbClients.setSelected(false);
				cbClients.setEnabled(false);
				srfFromClient.clearField();
				srfFromClient.setEnabled(false);
				srfToClient.clearField();
				srfToClient.setEnabled(false);
				cbAllClients.setSelected(false);
				cbAllClients.setEnabled(false);
			}
		}
		else
		{
			lblFromInvoiceDate.setText(res.getString("lblInvoice_Date"));
			btnGroupSelectInvoicesBy.setOptionEnabled(SelectInvoicesByRBBtnGroup.SELECTINVOICESBYCLUSTER,true);
			btnGroupSelectInvoicesBy.setOptionEnabled(SelectInvoicesByRBBtnGroup.SELECTINVOICESBYFREQUENCYCUSTOMER,true);
			btnGroupSelectInvoicesBy.setOptionEnabled(SelectInvoicesByRBBtnGroup.SELECTINVOICESBYINVOICENUMBER,true);
			// doClick simulates a user click on the cluster option, so the normal selection-mode
			// handling restores the cluster fields.
			btnGroupSelectInvoicesBy.getRBButton(SelectInvoicesByRBBtnGroup.SELECTINVOICESBYCLUSTER).doClick();
			cbDoNotPrintInvoices.setSelected(false);
			cbDoNotPrintInvoices.setEnabled(true);
			setPreviewEnabled();
			setExtInvoiceStralforsEnabled();
			cbPrintSeparator.setSelected(false);
			cbPrintSeparator.setEnabled(true);

			if (hasPWB)
			{
				btnGroupResidentialServices.setOptionEnabled(ResidentialServicesRBBtnGroup.RESIDENTIAL, true);
				btnGroupResidentialServices.setOptionEnabled(ResidentialServicesRBBtnGroup.OTHER, true);
				btnGroupResidentialServices.setOptionEnabled(ResidentialServicesRBBtnGroup.ALL, true);

				cbClients.setEnabled(true);
				cbClients.setSelected(false);
				cbAllClients.setSelected(false);
				srfFromClient.setEnabled(false);
				srfToClient.setEnabled(false);

				cbCustomers.setEnabled(true);
				cbCustomers.setSelected(true);
				btnGroupResidentialServices.setSelectedValue(ResidentialServicesRBBtnGroup.ALL);
			}
		}
	}

	/**
	 * Handles property changes from the action group and the selection-mode group; it is also
	 * attached to the residential group, whose events match neither branch. Each action case sets
	 * copies, the allowed selection modes, export, consolidated-invoice filters, the to-date and
	 * week statistics. It calls setDoNotPrintInvoicesEnabled before setPreviewEnabled, because
	 * preview depends on "do not print".
	 */
	private class MyRBChangeListener implements PropertyChangeListener
	{
		@Override
		public void propertyChange(PropertyChangeEvent evt)
		{
			if (evt.getSource() == btnGroupAction)
			{
				switch (btnGroupAction.getSelectedValue())
				{
					case PRINT_TEST_INVOICES:
						// For UND the form first returns to the normal layout, since REPRINT_COPY
						// may have left it in export-by-date mode.
						if(isUND)
						{
							setUNDSelection(false);
						}
						cbUseInvoiceCopies.setSelected(false);
						cbUseInvoiceCopies.setEnabled(false);
						// Test printing works only by cluster or by frequency and customer, so the
						// mode switches to cluster and the invoice-number option is disabled.
						btnGroupSelectInvoicesBy.setSelectedValue(SelectInvoicesByRBBtnGroup.SELECTINVOICESBYCLUSTER);
						btnGroupSelectInvoicesBy.setOptionEnabled(SelectInvoicesByRBBtnGroup.SELECTINVOICESBYINVOICENUMBER, false);
						cbExportEDIFakt.setEnabled(false);
						cbExportEDIFakt.setSelected(false);
						setDoNotPrintInvoicesEnabled();
						setPreviewEnabled();
						srfFromCustomer.removeFilterForConsolidatedInvoice();
						srfToCustomer.removeFilterForConsolidatedInvoice();
						dfToInvoiceDate.setEnabled(btnGroupSelectInvoicesBy.getSelectedValue() == SelectInvoicesByRBBtnGroup.SELECTINVOICESBYINVOICENUMBER);
						if (hasWeekStatistics)
						{
							cbFillWeekStatistics.setSelected(false);
							cbFillWeekStatistics.setEnabled(false);
						}
						break;
					case FINALIZE_AND_PRINT_INVOICES:
						if(isUND)
						{
							setUNDSelection(false);
						}
						cbUseInvoiceCopies.setEnabled(ssPrintInvoiceMethod != 2);
						cbUseInvoiceCopies.setSelected(cbUseInvoiceCopies.isEnabled());
						btnGroupSelectInvoicesBy.setSelectedValue(SelectInvoicesByRBBtnGroup.SELECTINVOICESBYCLUSTER);
						btnGroupSelectInvoicesBy.setOptionEnabled(SelectInvoicesByRBBtnGroup.SELECTINVOICESBYINVOICENUMBER, false);
						cbExportEDIFakt.setEnabled(true);
						// The export checkbox is enabled for finalize and pre-selected only when
						// an export system exists, which is also the only case in which it is laid
						// out.
						if(hasExportSystem())
						{
							cbExportEDIFakt.setSelected(true);
						}
						setDoNotPrintInvoicesEnabled();
						setPreviewEnabled();
						// Without PWB, finalize, reprint-final and EXPORT_TO_EDIFAKT_TEAPPS call
						// setFilterForConsolidatedInvoice(false) on both customer fields. Test
						// print and REPRINT_COPY remove that filter.
						if(!hasPWB)	srfFromCustomer.setFilterForConsolidatedInvoice(false);
						if(!hasPWB)	srfToCustomer.setFilterForConsolidatedInvoice(false);
						dfToInvoiceDate.setEnabled(true);
						if (hasWeekStatistics)
						{
							// On finalize, week statistics are offered and pre-selected only when
							// the turnover-group setting is on. Every other action clears and
							// disables them.
							cbFillWeekStatistics.setEnabled(useTurnoverGroup);
							cbFillWeekStatistics.setSelected(useTurnoverGroup);
						}
						break;
					case REPRINT_FINAL_INVOICES:
						if(isUND)
						{
							setUNDSelection(false);
						}
						cbUseInvoiceCopies.setEnabled(ssPrintInvoiceMethod != 2);
						cbUseInvoiceCopies.setSelected(cbUseInvoiceCopies.isEnabled());
						btnGroupSelectInvoicesBy.setOptionEnabled(SelectInvoicesByRBBtnGroup.SELECTINVOICESBYINVOICENUMBER, true);
						cbExportEDIFakt.setEnabled(false);
						cbExportEDIFakt.setSelected(false);
						if(!hasPWB)	srfFromCustomer.setFilterForConsolidatedInvoice(false);
						if(!hasPWB)	srfToCustomer.setFilterForConsolidatedInvoice(false);
						setDoNotPrintInvoicesEnabled();
						setPreviewEnabled();
						dfToInvoiceDate.setEnabled(btnGroupSelectInvoicesBy.getSelectedValue() == SelectInvoicesByRBBtnGroup.SELECTINVOICESBYINVOICENUMBER);
						if (hasWeekStatistics)
						{
							cbFillWeekStatistics.setSelected(false);
							cbFillWeekStatistics.setEnabled(false);
						}
						break;
					// For UND this action switches to the export-by-date layout and skips the
					// usual setup. Week statistics are cleared in both cases.
					case REPRINT_COPY:
						if(isUND)
						{
							setUNDSelection(true);
						}
						else
						{
							btnGroupSelectInvoicesBy.setOptionEnabled(SelectInvoicesByRBBtnGroup.SELECTINVOICESBYINVOICENUMBER, true);
							cbUseInvoiceCopies.setEnabled(false);
							cbUseInvoiceCopies.setSelected(false);
							cbExportEDIFakt.setEnabled(false);
							cbExportEDIFakt.setSelected(false);
							setDoNotPrintInvoicesEnabled();
							setPreviewEnabled();
							srfFromCustomer.removeFilterForConsolidatedInvoice();
							srfToCustomer.removeFilterForConsolidatedInvoice();
							dfToInvoiceDate.setEnabled(btnGroupSelectInvoicesBy.getSelectedValue() == SelectInvoicesByRBBtnGroup.SELECTINVOICESBYINVOICENUMBER);
						}
						if (hasWeekStatistics)
						{
							cbFillWeekStatistics.setSelected(false);
							cbFillWeekStatistics.setEnabled(false);
						}
						break;
					case EXPORT_TO_EDIFAKT_TEAPPS:
						if(isUND)
						{
							setUNDSelection(false);
						}
						cbUseInvoiceCopies.setEnabled(false);
						cbUseInvoiceCopies.setSelected(false);
							btnGroupSelectInvoicesBy.setOptionEnabled(SelectInvoicesByRBBtnGroup.SELECTINVOICESBYINVOICENUMBER, true);
						cbExportEDIFakt.setEnabled(false);
						cbExportEDIFakt.setSelected(false);
						if(!hasPWB)	srfFromCustomer.setFilterForConsolidatedInvoice(false);
						if(!hasPWB)	srfToCustomer.setFilterForConsolidatedInvoice(false);
						setDoNotPrintInvoicesEnabled();
						setPreviewEnabled();
						dfToInvoiceDate.setEnabled(btnGroupSelectInvoicesBy.getSelectedValue() == SelectInvoicesByRBBtnGroup.SELECTINVOICESBYINVOICENUMBER);
						if (hasWeekStatistics)
						{
							cbFillWeekStatistics.setSelected(false);
							cbFillWeekStatistics.setEnabled(false);
						}
					default:
						break;
				}
				// Runs after every action change, because appendix printing, the reprint mention
				// and external invoices all depend on the new action.
				checkAppendixPrinting();
				checkMentionReprint();
				setExtInvoiceStralforsEnabled();
			}
			// Each mode enables its own inputs and disables and clears the others. Preview is
			// recomputed last because it reads those inputs.
			if (evt.getSource() == btnGroupSelectInvoicesBy)
			{
				switch (btnGroupSelectInvoicesBy.getSelectedValue())
				{
					case SelectInvoicesByRBBtnGroup.SELECTINVOICESBYCLUSTER:
						setClusterSelectionEnabled(true);
						setFrequencySelectionEnabled(false);
						setInvoiceNumberSelectionEnabled(false);
						cbExcludeCustInACluster.setEnabled(false);
						cbExcludeCustInACluster.setSelected(false);
						cbIncludeManualInvoices.setEnabled(true);
						cbIncludeManualInvoices.setSelected(false);
						setPreviewEnabled();
						break;
					case SelectInvoicesByRBBtnGroup.SELECTINVOICESBYFREQUENCYCUSTOMER:
						setClusterSelectionEnabled(false);
						setFrequencySelectionEnabled(true);
						setInvoiceNumberSelectionEnabled(false);
						cbExcludeCustInACluster.setEnabled(true);
						cbIncludeManualInvoices.setEnabled(false);
						cbIncludeManualInvoices.setSelected(false);
						setPreviewEnabled();
						break;
					case SelectInvoicesByRBBtnGroup.SELECTINVOICESBYINVOICENUMBER:
						setClusterSelectionEnabled(false);
						setFrequencySelectionEnabled(false);
						setInvoiceNumberSelectionEnabled(true);
						cbExcludeCustInACluster.setEnabled(false);
						cbExcludeCustInACluster.setSelected(false);
						cbIncludeManualInvoices.setEnabled(false);
						cbIncludeManualInvoices.setSelected(false);
						setPreviewEnabled();
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Puts the form into its starting state: test print, cluster mode, normal invoices, no copies,
	 * and "do not print" cleared and disabled. Called once at the end of initializeMainPanel.
	 */
	private void fillDefaults()
	{
		txtBusinessUnit.setText(ABSSettings.getCurrentBusinessUnit().getCode(), ABSSettings.getCurrentBusinessUnit().getDescription());
		btnGroupAction.setSelectedValue(PRINT_TEST_INVOICES);
		btnGroupSelectInvoicesBy.setSelectedValue(SelectInvoicesByRBBtnGroup.SELECTINVOICESBYCLUSTER);
		cbUseInvoiceCopies.setSelected(false);
		cbUseInvoiceCopies.setEnabled(false);
		btnGroupDownPayments.setSelectedValue(DownPaymentsRBBtnGroup.NORMAL);
		// Reloads frequencies for the current business unit, then clears the choice, so nothing is
		// selected until the user or a cluster picks one.
		cmbFrequency.refresh(ABSSettings.getCurrentBusinessUnit(), 1, false, true);
		cmbFrequency.setSelectedItem(null);
		// Test printing is the starting action, and it does not allow selection by invoice number.
		btnGroupSelectInvoicesBy.setOptionEnabled(SelectInvoicesByRBBtnGroup.SELECTINVOICESBYINVOICENUMBER, false);
		setClusterSelectionEnabled(true);
		cbDoNotPrintInvoices.setSelected(false);
		cbDoNotPrintInvoices.setEnabled(false);
		cbIncludeManualInvoices.setEnabled(true);
		cbIncludeManualInvoices.setSelected(false);
		// The reprint mention and external-invoice boxes are recomputed for the starting action.
		checkMentionReprint();
		setExtInvoiceStralforsEnabled();
	}

	/**
	 * Enabled for REPRINT_FINAL_INVOICES and EXPORT_TO_EDIFAKT_TEAPPS, pre-selected only for the
	 * latter, and cleared for every other action. The checkbox is laid out only for HPL, but its
	 * value is always passed to MyThread.
	 */
	private void checkMentionReprint()
	{
		boolean enabled = btnGroupAction.getSelectedValue() == REPRINT_FINAL_INVOICES // reprint final invoices
				|| btnGroupAction.getSelectedValue() == EXPORT_TO_EDIFAKT_TEAPPS; // reprint copies
		if (enabled)
		{
			boolean selected = btnGroupAction.getSelectedValue() == EXPORT_TO_EDIFAKT_TEAPPS;
			cbMentionReprint.setSelected(selected);
		}
		else
			cbMentionReprint.setSelected(false);
		cbMentionReprint.setEnabled(enabled);
	}

	/**
	 * Picking a cluster copies its invoice frequency into the frequency box. A cleared cluster
	 * leaves the frequency as it is.
	 */
	private void redisplayClusterFrequency()
	{
		if (cmbCluster.getSelectedItem() != null)
		{
			Cluster cluster = (Cluster) cmbCluster.getSelectedItem();
			cmbFrequency.setSelectedItem(cluster.getInvoiceFrequency());
		}
	}

	/**
	 * Copies a non-zero from-number into the to-number, turning 1200 into the range 1200 to 1200.
	 * The user may widen it afterwards.
	 */
	private void updateToInvoiceNumber()
	{
		if (fromInvoiceNumber.getValue() != 0)
			toInvoiceNumber.setValue(fromInvoiceNumber.getValue());
	}

	/**
	 * Always clears appendix copies. It enables them only when appendixes are printed together
	 * with invoice copies or a finalize, and never under print method 2.
	 */
	private void checkAppendixCopies()
	{
		cbAppendixCopies.setSelected(false);
		if (cbPrintAppendixes.isSelected()
				&& (cbUseInvoiceCopies.isSelected() || btnGroupAction.getSelectedValue() == FINALIZE_AND_PRINT_INVOICES))
			cbAppendixCopies.setEnabled(ssPrintInvoiceMethod != 2);
		else
			cbAppendixCopies.setEnabled(false);
	}

	/**
	 * Appendixes are printable only for finalize or reprint-final, without preview and with
	 * printing on. They are then enabled and pre-selected unless the print method is 2. Every path
	 * clears or recomputes appendix copies, which depend on this checkbox.
	 */
	private void checkAppendixPrinting()
	{
		if (cbDoNotPrintInvoices.isSelected())
		{
			cbPrintAppendixes.setEnabled(false);
			cbPrintAppendixes.setSelected(false);
			checkAppendixCopies();
			return;
		}
		if (!(btnGroupAction.getSelectedValue() == FINALIZE_AND_PRINT_INVOICES || btnGroupAction.getSelectedValue() == REPRINT_FINAL_INVOICES)
				|| cbPreview.isSelected())
		{
			cbPrintAppendixes.setEnabled(false);
			cbPrintAppendixes.setSelected(false);
			cbAppendixCopies.setSelected(false);
			cbAppendixCopies.setEnabled(false);
			return;
		}
		cbPrintAppendixes.setEnabled(ssPrintInvoiceMethod != 2);
		cbPrintAppendixes.setSelected(ssPrintInvoiceMethod != 2);
		checkAppendixCopies();
	}

	/**
	 * Runs after any customer change. "Do not print" comes first because preview reads it, and the
	 * client controls come last.
	 */
	private void checkCustomerSelection()
	{
		setDoNotPrintInvoicesEnabled();
		setPreviewEnabled();
		updateClientSrf(true);
	}

	/**
	 * Separator sheets are never selected while previewing; otherwise they follow the setting. A
	 * fixed setting keeps the checkbox disabled, while a default one lets the user change it when
	 * not previewing.
	 */
	private void refreshPrintSeparatorSheet()
	{
		if (printSeparatorSheetIsFixed)
		{
			cbPrintSeparator.setSelected(printSeparatorSheet && !cbPreview.isSelected());
			cbPrintSeparator.setEnabled(false);
		}
		else
		{
			cbPrintSeparator.setSelected(printSeparatorSheet && !cbPreview.isSelected());
			cbPrintSeparator.setEnabled(!cbPreview.isSelected());
		}
	}

	/**
	 * Hooks up the combo boxes, customer fields and checkboxes. It is called from the constructor,
	 * so every component must already exist.
	 */
	protected void attachListeners()
	{
		cmbCluster.addActionListener(e -> redisplayClusterFrequency());
		cmbFrequency.addActionListener(e ->
		{
			refreshCustomers();
			checkCustomerSelection();
		});
		// Choosing a from-customer also copies it into the to-customer, so a single-customer range
		// is the default after picking one.
		srfFromCustomer.addActionListener(e ->
		{
			Customer selCustomer = srfFromCustomer.getSelectedCustomer();
			if (selCustomer != null)
				srfToCustomer.setPersistentObject(selCustomer);
			checkCustomerSelection();
		});
		// The to-customer only re-evaluates the dependent options; it never changes the
		// from-customer.
		srfToCustomer.addActionListener(e -> checkCustomerSelection());
		MyItemListener myItemListener = new MyItemListener();
		cbAllCustomers.addItemListener(myItemListener);
		cbCustomers.addItemListener(myItemListener);
		cbClients.addItemListener(myItemListener);
		cbAllClients.addItemListener(myItemListener);
	}

	/**
	 * Reads flags and settings first, because the labels, option counts and optional rows depend
	 * on them. It then creates every component, lays them out on a grid and applies defaults.
	 * Checkbox action listeners and group property listeners are added here; the remaining
	 * listeners come from attachListeners.
	 */
	@Override
	public void initializeMainPanel() throws Exception
	{
		initSSAndModules();
		res = ABSResourceBundle.getBundle("PrintEUInvoicesForm_Res");

		// Any print method other than 1 or 2, for example 3, is treated as 1.
		if(ssPrintInvoiceMethod != 1 && ssPrintInvoiceMethod != 2)
			ssPrintInvoiceMethod = 1;
		printSeparatorSheet = ProxyAppServer.getInstance().getBooleanSettingValue("PRINTSEPARATORSHEET");
		// When the setting is set explicitly rather than taken from its default, the user cannot
		// change the separator sheet checkbox.
		printSeparatorSheetIsFixed = !ProxyAppServer.getInstance().isSettingUsedAsDefault("PRINTSEPARATORSHEET");
		isRestrictInvoiceDate= ProxyAppServer.getInstance().getBooleanSettingValue("RESTRICTINVOICEDATE");

		lblInvoiceSelection = new JABSFaddingLabel();
		lblInvoiceSelection.setText(res.getString("lblInvoice_Selection"));
		lblMiscellaneousSelection = new JABSFaddingLabel();
		lblMiscellaneousSelection.setText(res.getString("lblMiscellaneous"));

		JLabel lblInvoiceBU = new JLabel();
		lblInvoiceBU.setText(res.getString("lblInvoice_Business_Unit"));
		txtBusinessUnit = new JABSRedisplayField();
		txtBusinessUnit.setPreferredSize(ABSGridBagPanel.LONG_FIELD);

		JLabel lblAction = new JLabel();
		lblAction.setText(res.getString("lblAction"));
		// The number of options depends on hasExportSystem, so the flags must be loaded before
		// this line.
		btnGroupAction = new ActionRBBtnGroup().createABSRBBtnGroup();
		btnGroupAction.addPropertyChangeListener(new MyRBChangeListener());

		cbExportEDIFakt = new JABSCheckBox();
		// Same Teapps-before-EDIFakt rule as the label of the export action option.
		cbExportEDIFakt.setText(hasTeapps ? res.getString("rbExportToTeapps") : res.getString("rbExport_EDIFakt"));

		cbUseInvoiceCopies = new JABSCheckBox();
		cbUseInvoiceCopies.setText(res.getString("lblUse_Invoice_Copies"));
		// Appendix copies depend on invoice copies, so toggling copies recomputes them.
		cbUseInvoiceCopies.addActionListener(e -> checkAppendixCopies());

		btnGroupDownPayments = new DownPaymentsRBBtnGroup().createABSRBBtnGroup();

		// cbFillWeekStatistics is created only with the week-statistics module. Every other use
		// checks hasWeekStatistics first, and actionOk passes false without it.
		if (hasWeekStatistics)
		{
			cbFillWeekStatistics = new JABSCheckBox();
			cbFillWeekStatistics.setText(res.getString("lbFillWeekStatistics"));
			cbFillWeekStatistics.setEnabled(this.useTurnoverGroup);
		}

		JLabel lblSelectInvoicesBy = new JLabel();
		lblSelectInvoicesBy.setText(res.getString("lblSelect_Invoices_by"));
		btnGroupSelectInvoicesBy = new SelectInvoicesByRBBtnGroup().createABSRBBtnGroup();
		btnGroupSelectInvoicesBy.addPropertyChangeListener(new MyRBChangeListener());

		cbExcludeCustInACluster = new JABSCheckBox();
		cbExcludeCustInACluster.setText(res.getString("cbExcludeCustInACluster"));
		cbIncludeManualInvoices = new JABSCheckBox();
		cbIncludeManualInvoices.setText(res.getString("cbIncludeManualInvoices"));

		JLabel lblCluster = new JLabel();
		lblCluster.setText(res.getString("rbSelectInvoicesCluster"));
		cmbCluster = ClusterComboBox.createComboBox(getDialogInfo());
		cmbCluster.setPreferredSize(ABSGridBagPanel.LONG_FIELD);

		JLabel lblForFrequency = new JLabel();
		lblForFrequency.setText(res.getString("lblFor_Frequency"));
		cmbFrequency = InvoiceFrequencyComboBox.createComboBox(getDialogInfo());
		cmbFrequency.setPreferredSize(ABSGridBagPanel.LONG_FIELD);

		JLabel lblFromCustomer = new JLabel();
		lblFromCustomer.setText(res.getString("lblFrom_Customer"));
		srfFromCustomer = new JABSCustomerSearchField(getDialogInfo());
		srfFromCustomer.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		// Both customer fields filter by invoiced business unit and use the active-flag filter
		// instead of the active filter. linkFromToField couples them as a range.
		srfFromCustomer.setFilterForInvoicedBU(true);
		srfFromCustomer.setFilterForActive(false);
		srfFromCustomer.setFilterForActiveFlag(true);

		JLabel lblToCustomer = new JLabel();
		lblToCustomer.setText(res.getString("lblto"));
		srfToCustomer = new JABSCustomerSearchField(getDialogInfo());
		srfToCustomer.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		srfToCustomer.setFilterForInvoicedBU(true);
		srfToCustomer.setFilterForActive(false);
		srfToCustomer.setFilterForActiveFlag(true);

		// The customer fields are linked as a from/to pair, like the two date fields below.
		linkFromToField(srfFromCustomer, srfToCustomer);

		cbAllCustomers = new JABSCheckBox();
		cbAllCustomers.setText(res.getString("lblAll"));

		JLabel lblFromInvoiceNumber = new JLabel();
		lblFromInvoiceNumber.setText(res.getString("lblFrom_Invoice_Number"));
		// Invoice number fields take up to 18 digits and positive values only. Losing focus
		// re-evaluates preview, which allows only single-invoice ranges.
		fromInvoiceNumber = new JABSNumberTextField(18);
		fromInvoiceNumber.setPositive(true);
		fromInvoiceNumber.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		// Leaving the from-number copies it into the to-number first, so preview sees a
		// single-invoice range.
		fromInvoiceNumber.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent e)
			{
				updateToInvoiceNumber();
				setPreviewEnabled();
			}
		});

		JLabel lblToInvoiceNumber = new JLabel();
		lblToInvoiceNumber.setText(res.getString("lblto"));
		toInvoiceNumber = new JABSNumberTextField(18);
		toInvoiceNumber.setPositive(true);
		toInvoiceNumber.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		toInvoiceNumber.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent e)
			{
				setPreviewEnabled();
			}
		});

		lblFromInvoiceDate = new JLabel();
		lblFromInvoiceDate.setText(res.getString("lblInvoice_Date"));
		dfFromInvoiceDate = new JABSDateField();
		JABSRedisplayDate rdFromInvoiceDate = new JABSRedisplayDate();
		rdFromInvoiceDate.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
		rdFromInvoiceDate.setRedisplayFor(dfFromInvoiceDate);

		JLabel lblToInvoiceDate = new JLabel();
		lblToInvoiceDate.setText(res.getString("lblto"));
		dfToInvoiceDate = new JABSDateField();
		linkFromToField(dfFromInvoiceDate, dfToInvoiceDate);
		JABSRedisplayDate rdToInvoiceDate = new JABSRedisplayDate();
		rdToInvoiceDate.setRedisplayFor(dfToInvoiceDate);
		rdToInvoiceDate.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);

		lblClientSelection = new JABSFaddingLabel();
		lblClientSelection.setText(res.getString("titleClientSelection"));

		JLabel lblSelectInvoicesFor = new JLabel();
		lblSelectInvoicesFor.setText(res.getString("lblSelectInvoicesFor"));
		cbCustomers = new JABSCheckBox();
		cbCustomers.setText(res.getString("cbCustomers"));
		cbClients = new JABSCheckBox();
		cbClients.setText(res.getString("cbClients"));

		JLabel lblFromClient = new JLabel();
		lblFromClient.setText(res.getString("lblFromClient"));
		srfFromClient = new JABSClientSearchField(getDialogInfo());
		lblFromClient.setLabelFor(srfFromClient);

		JLabel lblToClient = new JLabel();
		srfToClient = new JABSClientSearchField(getDialogInfo());
		lblToClient.setLabelFor(srfToClient);

		cbAllClients = new JABSCheckBox();
		cbAllClients.setText(res.getString("lblAll"));

		btnGroupResidentialServices = new ResidentialServicesRBBtnGroup().createABSRBBtnGroup();
		btnGroupResidentialServices.addPropertyChangeListener(new MyRBChangeListener());

		cbPreview = new JABSCheckBox();
		cbPreview.setText(res.getString("lblPreview_before_Print"));
		// Toggling preview recomputes appendixes and the separator sheet, both of which are off
		// while previewing.
		cbPreview.addActionListener(e ->
		{
			checkAppendixPrinting();
			refreshPrintSeparatorSheet();
		});

		cbPrintAppendixes = new JABSCheckBox();
		cbPrintAppendixes.setText(res.getString("cbPrintAppendixes_Text"));
		cbPrintAppendixes.addActionListener(e -> checkAppendixCopies());

		cbAppendixCopies = new JABSCheckBox();
		cbAppendixCopies.setText(res.getString("cbAppendixCopies_Text"));

		cbDoNotPrintInvoices = new JABSCheckBox();
		cbDoNotPrintInvoices.setText(res.getString("cbDoNotPrintInvoices_Text"));
		// "Do not print" affects preview, copies, appendixes and external invoices, so both
		// helpers run.
		cbDoNotPrintInvoices.addActionListener(e ->
		{
			setPreviewEnabled();
			setExtInvoiceStralforsEnabled();
		});

		cbIncludeExternalInvoices = new JABSCheckBox();
		cbIncludeExternalInvoices.setText(res.getString("cbIncludeExternalPrinted"));
		// Hidden until the module check near the end of layout shows it.
		// setExtInvoiceStralforsEnabled relies on isVisible for the pay-by-customer box.
		cbIncludeExternalInvoices.setVisible(false);

		cbIncludePayByCustomerInvoices = new JABSCheckBox();
		cbIncludePayByCustomerInvoices.setText(res.getString("cbIncludePayByCustomer"));
		cbIncludePayByCustomerInvoices.setVisible(false);

		cbPrintSeparator = new JABSCheckBox();
		cbPrintSeparator.setText(res.getString("cbPrintSeparator_Text"));

		cbMentionReprint = new JABSCheckBox();
		cbMentionReprint.setText(res.getString("cbMentionReprint_Text"));

		// Grid rows 1 to 6 hold the action area, 7 to 12 the invoice selection, 14 to 17 the PWB
		// client area and 18 to 21 the miscellaneous options. Optional rows stay empty when their
		// module is absent.
		mainPanel = new ABSGridBagPanel(getDialogInfo());

		mainPanel.addComponent(lblInvoiceBU, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0.5D, 1.0D);
		mainPanel.addComponent(txtBusinessUnit, 1, 2, 3, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0.5D, 1.0D);
		// The down-payment buttons are laid out only when hasDownPayments returns true; that
		// method queries the server on each call.
		if(hasDownPayments())
		{
			mainPanel.addComponent(btnGroupDownPayments.getRBButton(1), 1, 6, 3, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0.5D, 1.0D);
		}
		mainPanel.addComponent(lblAction, 2, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0.5D, 1.0D);
		mainPanel.addComponent(btnGroupAction.getRBButton(PRINT_TEST_INVOICES), 2, 2, 3, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0.5D, 1.0D);
		if(hasDownPayments())
		{
			mainPanel.addComponent(btnGroupDownPayments.getRBButton(DownPaymentsRBBtnGroup.DOWNPAYMENTS), 2, 6, 3, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0.5D, 1.0D);
		}
		mainPanel.addComponent(btnGroupAction.getRBButton(FINALIZE_AND_PRINT_INVOICES), 3, 2, 3, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0.5D, 1.0D);
		// Show export option only if db has the Teapps module or the EDIFakt module with export enabled
		if (hasExportSystem())
			mainPanel.addComponent(cbExportEDIFakt, 3, 6, 3, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0.5D, 1.0D);
		mainPanel.addComponent(btnGroupAction.getRBButton(REPRINT_FINAL_INVOICES), 4, 2, 3, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0.5D, 1.0D);
		mainPanel.addComponent(cbUseInvoiceCopies, 4, 6, 3, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0.5D, 1.0D);
		// The EXPORT_TO_EDIFAKT_TEAPPS option sits in row 5 for everyone. The REPRINT_COPY option
		// in row 6 appears only with an export system, matching the option count in
		// ActionRBBtnGroup.
		mainPanel.addComponent(btnGroupAction.getRBButton(EXPORT_TO_EDIFAKT_TEAPPS), 5, 2, 3, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0.5D, 1.0D);
		// Show HPL option only to HPL
		if (isHPL)
			mainPanel.addComponent(cbMentionReprint, 5, 6, 3, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0.5D, 1.0D);
		// Show FillWeek option to customers using weekstatistics.
		if (hasWeekStatistics)
			mainPanel.addComponent(cbFillWeekStatistics, 6, 6, 3, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0.5D, 1.0D);
		// Export to EDIFakt/Teapps action only if an export system is available
		if (hasExportSystem())
			mainPanel.addComponent(btnGroupAction.getRBButton(REPRINT_COPY), 6, 2, 3, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0.5D, 1.0D);

		mainPanel.addFilledComponent(lblInvoiceSelection, 7, 1, 9, 1, GridBagConstraints.HORIZONTAL);

		mainPanel.addComponent(lblSelectInvoicesBy, 8, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0.5D, 1.0D);
		mainPanel.addComponent(btnGroupSelectInvoicesBy.getRBButton(SelectInvoicesByRBBtnGroup.SELECTINVOICESBYCLUSTER), 8, 2);
		mainPanel.addComponent(cmbCluster, 8, 3, 2, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0.5D, 1.0D);

		mainPanel.addComponent(btnGroupSelectInvoicesBy.getRBButton(SelectInvoicesByRBBtnGroup.SELECTINVOICESBYFREQUENCYCUSTOMER), 9, 2);
		mainPanel.addComponent(cmbFrequency, 9, 3, 2, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0.5D, 1.0D);

		mainPanel.addAnchoredComponent(lblFromCustomer,10,2, GridBagConstraints.WEST);
		mainPanel.addComponent(srfFromCustomer,10,3,2,1,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,0.5D,1.0D);

		mainPanel.addComponent(lblToCustomer,10,5,1,1,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,0.5D,1.0D);
		mainPanel.addComponent(srfToCustomer,10,6,3,1,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,0.5D,1.0D);
		mainPanel.addComponent(cbAllCustomers, 10, 9);

		mainPanel.addComponent(cbIncludeManualInvoices, 8, 6, 3, 1);
		mainPanel.addComponent(cbExcludeCustInACluster, 9, 6, 3, 1);
		mainPanel.addComponent(btnGroupSelectInvoicesBy.getRBButton(SelectInvoicesByRBBtnGroup.SELECTINVOICESBYINVOICENUMBER), 11, 2);
		mainPanel.addComponent(fromInvoiceNumber, 11, 3, 2, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0.5D, 1.0D);
		mainPanel.addComponent(lblToInvoiceNumber, 11, 5, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0.5D, 1.0D);
		mainPanel.addComponent(toInvoiceNumber, 11, 6, 3, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0.5D, 1.0D);

		mainPanel.addAnchoredComponent(lblFromInvoiceDate,12,2, GridBagConstraints.WEST);
		mainPanel.addComponent(dfFromInvoiceDate,12,3,1,1);
		mainPanel.addComponent(rdFromInvoiceDate, 12, 4, 1, 1);
		mainPanel.addComponent(lblToInvoiceDate,12,5,1,1,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,0.5D,1.0D);
		mainPanel.addComponent(dfToInvoiceDate,12,6,1,1);
		mainPanel.addComponent(rdToInvoiceDate, 12, 7, 2, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0.5D, 1.0D);

		// The client area is laid out only with PWB. Without it, the client fields exist but stay
		// unseen.
		if (hasPWB)
		{
			mainPanel.addFilledComponent(lblClientSelection, 14, 1, 9, 1, GridBagConstraints.HORIZONTAL);

			mainPanel.addComponent(lblSelectInvoicesFor, 15, 1);
			mainPanel.addComponent(cbCustomers, 15, 2);
			// The three residential buttons share one plain panel so they occupy a single grid
			// cell.
			JPanel myPanel = new JPanel();
			myPanel.add(btnGroupResidentialServices.getRBButton(ResidentialServicesRBBtnGroup.RESIDENTIAL));
			myPanel.add(btnGroupResidentialServices.getRBButton(ResidentialServicesRBBtnGroup.OTHER));
			myPanel.add(btnGroupResidentialServices.getRBButton(ResidentialServicesRBBtnGroup.ALL));
			mainPanel.addComponent(myPanel, 15, 3, 6, 1);

			mainPanel.addComponent(cbClients, 16, 2);

			mainPanel.addComponent(lblFromClient, 17, 2);
			mainPanel.addComponent(srfFromClient, 17, 3, 2, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0.5D, 1.0D);
			mainPanel.addComponent(lblToClient, 17, 5, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0.5D, 1.0D);
			mainPanel.addComponent(srfToClient, 17, 6, 3, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0.5D, 1.0D);
			mainPanel.addComponent(cbAllClients, 17, 9);

		}
		mainPanel.addFilledComponent(lblMiscellaneousSelection, 18, 1, 9, 1, GridBagConstraints.HORIZONTAL);
		mainPanel.addComponent(cbPreview, 19, 2, 2, 1);
		mainPanel.addComponent(cbPrintAppendixes, 19, 6, 3, 1);
		mainPanel.addComponent(cbDoNotPrintInvoices, 20, 2, 2, 1);
		mainPanel.addComponent(cbAppendixCopies, 20, 6, 3, 1);
		mainPanel.addComponent(cbPrintSeparator, 21, 6, 3, 1);
		// The external-invoice checkbox is shown for any of the three modules; the pay-by-customer
		// checkbox only for the first two.
		if(hasExtInvoicesStralfors() || hasExportInvoicesItella() || hasExportInvoicesSMG())
		{
			cbIncludeExternalInvoices.setVisible(true);
			mainPanel.addComponent(cbIncludeExternalInvoices, 19, 4, 2, 1);
			if(hasExtInvoicesStralfors() || hasExportInvoicesItella())
			{
				cbIncludePayByCustomerInvoices.setVisible(true);
				mainPanel.addComponent(cbIncludePayByCustomerInvoices, 20, 4, 2, 1);
			}
		}
		// Defaults are applied after layout so every component exists. The constructor later adds
		// listeners and the initial client state.
		fillDefaults();
	}

	/**
	 * && binds tighter than ||, so this reads hasTeapps || (hasEdiFakt && setting == 1). Teapps
	 * alone is enough, while EDIFakt also needs the setting.
	 */
	private boolean hasExportSystem()
	{
		return hasTeapps || hasEdiFakt && SS_EXPORT_TO_EDIFAKT_AVAILABLE == ssExportToEdiFakt;
	}

	/**
	 * Validates the form and turns it into parameters for MyThread. Returning false keeps the
	 * dialog open after an error message. The UND REPRINT_COPY path needs only a from-date and
	 * forces "do not print". Every other path checks the action rules, picks a language and reads
	 * the range for the current selection mode. On success the thread is started and true is
	 * returned without waiting for it.
	 */
	@Override
	public boolean actionOk()
	{
		// Parameter to send to Server
		boolean useInvoiceCopies = false;
		// -1 marks each ID and range below as not used, and a null date as absent. The active
		// selection mode replaces only its own values.
		long clusterID = -1;
		long frequencyID = -1;
		long minCustomerNumber = -1;
		long maxCustomerNumber = -1;
		long minInvoiceNumber = -1;
		long maxInvoiceNumber = -1;
		Date minInvoiceDate = null;
		Date maxInvoiceDate = null;
		boolean preview = false;
		boolean printAppendixes = false;
		boolean useAppendixCopies = false;
		String languageCode = "";
		boolean reprint = false;
		Language language = null;
		boolean hasExportSystem = false;
		long minClientNumber = -1l;
		long maxClientNumber = -1l;

		// Export when the export option is checked or the export action is selected
		if (hasExportSystem())
			hasExportSystem = cbExportEDIFakt.isSelected() || btnGroupAction.getSelectedValue() == REPRINT_COPY;

		int actionType = btnGroupAction.getSelectedValue();
		int selectInvoicesBy = btnGroupSelectInvoicesBy.getSelectedValue();

		boolean doNotPrintInvoices;
		// For UND export-by-date only the from-date is read. Preview, copies, appendix flags and
		// the language code keep their defaults.
		if(isUND && (actionType == REPRINT_COPY))
		{
			if(dfFromInvoiceDate.getDate() == null)
			{
				JOptionPane.showMessageDialog(this, res.getString("msgInvoice_date_should"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
			minInvoiceDate = dfFromInvoiceDate.getSQLDate();
			doNotPrintInvoices = true;
		}
		else
		{
			if (actionType == FINALIZE_AND_PRINT_INVOICES)
			{
				// With the restriction setting, a date in a month before the current one is
				// refused. Any date in the current month or later passes.
				if(dfFromInvoiceDate.isFilled() && isRestrictInvoiceDate
						&& ABSDateUtils.compareSQLDateMonths(dfFromInvoiceDate.getSQLDate(), new java.sql.Date(System.currentTimeMillis())) < 0)
				{
					JOptionPane.showMessageDialog(this, res.getString("msgInvoiceDateBeforeCurrentMonth"), res.getString("Error"),
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
				// The from invoice date must not be after the to invoice date
				if((dfFromInvoiceDate.isFilled() && dfToInvoiceDate.isFilled()) && (
						(dfFromInvoiceDate.getSQLDate().compareTo(dfToInvoiceDate.getSQLDate()) > 0)))
				{
					JOptionPane.showMessageDialog(this, res.getString("msgInvoiceDateMinMax"), res.getString("Error"),
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
				// The finalize confirmation comes after both date checks, so the user is never
				// asked to confirm a date that will be refused.
				if (JOptionPane.YES_OPTION != (JOptionPane.showConfirmDialog(this, res.getString("msgAre_you_sure_you_want"), res.getString("msgQuestion"),
								JOptionPane.YES_NO_OPTION)))
				{
					return false;
				}
			}

			if (actionType == REPRINT_FINAL_INVOICES)
			{
				reprint = true;
			}

			// Uses the user's language when it translates descriptions, otherwise the plant
			// language. MyThread may later replace this code per invoice.
			if(ABSSettings.getCurrentLanguage().isTranslateDescription())
			{
				language = ABSSettings.getCurrentLanguage();
			}
			else
			{
				language = ABSSettings.getCurrentBusinessUnit().getPlant().getLanguage();
			}

			if (language == null)
			{
				JOptionPane.showMessageDialog(this, res.getString("msgNo_language_found_for"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// A language without a code is reloaded by ID. If that load fails, the original object
			// stays and its code remains null.
			if (language.getCode() == null)
			{
				// Load from DB
				try
				{
					language = (Language) ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericLoad(language.getID(), Language.class);
				}
				catch(Exception e)
				{
				}
			}
			languageCode = language.getCode();

			// At least one of customers or clients must be chosen, even when the PWB controls are
			// not laid out.
			if(!cbClients.isSelected() && !cbCustomers.isSelected())
			{
				JOptionPane.showMessageDialog(this, res.getString("msgClientOrCust"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
	
			switch (selectInvoicesBy)
			{
				case SelectInvoicesByRBBtnGroup.SELECTINVOICESBYCLUSTER:
					if (cmbCluster.getSelectedItem() == null)
					{
						JOptionPane.showMessageDialog(this, res.getString("msgCluster_should_be"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
						return false;
					}
					// Cluster mode sends only the cluster ID and the from-date. Every range is
					// reset to -1, and the maximum date is filled in below only for finalize.
					clusterID = ((Cluster) cmbCluster.getSelectedItem()).getID();
					frequencyID = -1;
					minCustomerNumber = -1;
					maxCustomerNumber = -1;
					minInvoiceNumber = -1;
					maxInvoiceNumber = -1;
					minClientNumber = -1;
					maxClientNumber = -1;
					if (dfFromInvoiceDate.getDate() == null)
					{
						JOptionPane.showMessageDialog(this, res.getString("msgInvoice_date_should"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
						return false;
					}
					minInvoiceDate = dfFromInvoiceDate.getSQLDate();
					maxInvoiceDate = null;
					break;
				case SelectInvoicesByRBBtnGroup.SELECTINVOICESBYFREQUENCYCUSTOMER:
					clusterID = -1;
					if (cmbFrequency.getSelectedItem() == null)
					{
						JOptionPane.showMessageDialog(this, res.getString("msgInvoice_frequency"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
						return false;
					}

					frequencyID = ((InvoiceFrequency) cmbFrequency.getSelectedItem()).getID();
					// Explicit bounds use customer numbers, not IDs. All customers are sent as 0
					// to 999999999999, which covers every number of up to twelve digits.
					if (!cbAllCustomers.isSelected())
					{
						if (srfFromCustomer.getSelectedCustomer() == null)
						{
							JOptionPane.showMessageDialog(this, res.getString("msgMinimum_customer"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
							return false;
						}
						minCustomerNumber = srfFromCustomer.getSelectedCustomer().getNumber();
						if (srfToCustomer.getSelectedCustomer() == null)
						{
							JOptionPane.showMessageDialog(this, res.getString("msgMaximum_customer"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
							return false;
						}
						maxCustomerNumber = srfToCustomer.getSelectedCustomer().getNumber();
					}
					else
					{
						minCustomerNumber = 0;
						maxCustomerNumber = 999999999999L;
					}
					minInvoiceNumber = -1;
					maxInvoiceNumber = -1;

					if (dfFromInvoiceDate.getDate() == null)
					{
						JOptionPane.showMessageDialog(this, res.getString("msgInvoice_date_should"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
						return false;
					}
					minInvoiceDate = dfFromInvoiceDate.getSQLDate();
					maxInvoiceDate = null;

					// Client bounds use client numbers. They are read only in this mode and only
					// when clients are chosen; all clients are sent as the same wide range as
					// customers.
					if (cbClients.isSelected())
					{
						if (!cbAllClients.isSelected())
						{
							if (srfFromClient.getPersistentObject() == null)
							{
								JOptionPane.showMessageDialog(this, res.getString("Minimum_client"), res.getString("Error"), JOptionPane.ERROR_MESSAGE);
								return false;
							}
							minClientNumber = ((Client) srfFromClient.getPersistentObject()).getClientNumber();

							if (srfToClient.getPersistentObject() == null)
							{
								JOptionPane.showMessageDialog(this, res.getString("Maximum_client"), res.getString("Error"), JOptionPane.ERROR_MESSAGE);
								return false;
							}
							maxClientNumber = ((Client) srfToClient.getPersistentObject()).getClientNumber();
						}
						else
						{
							minClientNumber = 0;
							maxClientNumber = 999999999999L;
						}
					}
					break;
				case SelectInvoicesByRBBtnGroup.SELECTINVOICESBYINVOICENUMBER:
					clusterID = -1;
					frequencyID = -1;
					minCustomerNumber = -1;
					maxCustomerNumber = -1;
					// A zero number counts as empty. The from-field's focus handler normally fills
					// the to-number with the same value.
					if (fromInvoiceNumber.getValue() == 0)
					{
						JOptionPane.showMessageDialog(this, res.getString("msgMinimum_Invoice"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
						return false;
					}
					minInvoiceNumber = fromInvoiceNumber.getValue();

					if (toInvoiceNumber.getValue() == 0)
					{
						JOptionPane.showMessageDialog(this, res.getString("msgMaximum_Invoice"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
						return false;
					}
					maxInvoiceNumber = toInvoiceNumber.getValue();

					if(dfFromInvoiceDate.getDate() == null)
					{
						JOptionPane.showMessageDialog(this, res.getString("msgMinimum_Invoice_date"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
						return false;
					}
					minInvoiceDate = dfFromInvoiceDate.getSQLDate();
					minClientNumber = -1;
					maxClientNumber = -1;
					break;
				default:
					break;
			}
			// A maximum invoice date is required for invoice-number mode and for every finalize,
			// whatever the mode. This is why the to-date field stays enabled when finalizing.
			if((selectInvoicesBy == SelectInvoicesByRBBtnGroup.SELECTINVOICESBYINVOICENUMBER) || (actionType == FINALIZE_AND_PRINT_INVOICES))
			{
				if(dfToInvoiceDate.getDate() == null)
				{
					JOptionPane.showMessageDialog(this, res.getString("msgMaximum_Invoice_date"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
					return false;
				}
				maxInvoiceDate = dfToInvoiceDate.getSQLDate();
			}
			// Checkbox values are read as shown. The listeners have already turned off
			// combinations that the action does not allow.
			preview = cbPreview.isSelected();
			printAppendixes = cbPrintAppendixes.isSelected();
			useAppendixCopies = cbAppendixCopies.isSelected();
			useInvoiceCopies = cbUseInvoiceCopies.isSelected();
			doNotPrintInvoices = cbDoNotPrintInvoices.isSelected();
		}
		boolean separatorSheet = cbPrintSeparator.isSelected();
		// cbFillWeekStatistics is null without the module, hence the guard.
		boolean fillWeekStatistics = hasWeekStatistics ? cbFillWeekStatistics.isSelected() : false;
		boolean downPaymentInvoices = btnGroupDownPayments.getSelectedValue() == DownPaymentsRBBtnGroup.DOWNPAYMENTS;
		try
		{
			// Passes the include-manual flag inverted, as excludeManualInvoices. The form values
			// are captured into the thread's fields now, and the thread runs apart from the event
			// thread.
			new MyThread(actionType, useInvoiceCopies, clusterID, frequencyID, minCustomerNumber, maxCustomerNumber,
					minInvoiceNumber, maxInvoiceNumber, minInvoiceDate, maxInvoiceDate, preview, languageCode, hasExportSystem,
					cbExcludeCustInACluster.isSelected(), printAppendixes, useAppendixCopies, doNotPrintInvoices, reprint,
					!cbIncludeManualInvoices.isSelected(), cbCustomers.isSelected(), btnGroupResidentialServices.getSelectedValue(),
					cbAllCustomers.isSelected(), cbClients.isSelected(), cbAllClients.isSelected(), minClientNumber, maxClientNumber,
					separatorSheet, cbMentionReprint.isSelected(), cbIncludeExternalInvoices.isSelected(),
					cbIncludePayByCustomerInvoices.isSelected(), fillWeekStatistics, downPaymentInvoices).start();
		}
		catch(Exception e)
		{
			ExceptionHandler.handle(e);
			return false;
		}
		return true;
	}

	private void showMessage()
	{
		// on the event thread (the search thread calls it while the dialog closes)
		SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(this, res.getString("msgNo_invoice_found_that"), res.getString("titlePrint_Invoices"), JOptionPane.ERROR_MESSAGE));
	}

	/**
	 * Background job holding the form values. Its constructor may open a progress window tied to a
	 * callback object for the server selection. run selects the invoices and then prints, previews
	 * or exports them, reading several flags of the enclosing dialog directly.
	 */
	private class MyThread extends Thread
	{
		ABSResourceBundle res = ABSResourceBundle.getBundle("PrintEUInvoicesForm_Res");
		boolean useInvoiceCopies;
		long clusterID;
		long frequencyID;
		long minCustomerNumber;
		long maxCustomerNumber;
		long minInvoiceNumber;
		long maxInvoiceNumber;
		Date minInvoiceDate;
		Date maxInvoiceDate;
		boolean excludeCustInACluster;
		boolean preview;
		String languageCode;
		int actionType;
		boolean hasExportSystem;
		boolean printAppendixes;
		boolean useAppendixCopies;
		boolean doNotPrintInvoices;
		boolean reprint;
		boolean excludeManualInvoices;
		boolean pwbCustomers;
		int pwbSelection;
		boolean allCustomers;
		boolean allClients;
		long minClientNo;
		long maxClientNo;
		boolean pwbClients;
		boolean separatorSheet;
		boolean mentionReprint;
		boolean includeExternalInvoices;
		boolean includePayByInvoices;

		/**
		 * Non-null only for finalize and REPRINT_COPY. run shows the "no invoices found" message
		 * only when this is null.
		 */
		JGenerationProgress		progress;		// for selection calculation
		private JGenerationProgress	progressDlg2;	// first for print-preview and then for printing window
		// Invoices in CSV
		boolean				useExportToCSV;
		// Script engine
		boolean				hasINVOICESCRIPT;

		boolean fillWeekStatistics;
		boolean downPaymentInvoices;

		/**
		 * Timestamp format for the entries written to the general log at the start and end of
		 * printing.
		 */
		DateTimeFormatter logDateFormat = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");

		MyThread(int actionType, boolean useInvoiceCopies, long clusterID, long frequencyID, long minCustomerNumber, long maxCustomerNumber, long minInvoiceNumber, long maxInvoiceNumber,
				 Date minInvoiceDate, Date maxInvoiceDate, boolean preview, String languageCode, boolean hasExportSystem, boolean excludeCustInACluster, boolean printAppendixes, boolean useAppendixCopies, boolean doNotPrintInvoices, boolean reprint, boolean excludeManualInvoices, boolean pwbCustomers, int pwbSelection,
				 boolean allCustomers, boolean pwbClients, boolean allClients, long minClientNo, long maxClientNo, boolean separatorSheet, boolean mentionReprint, boolean includeExternalInvoices, boolean includePayByInvoices,
				 boolean fillWeekStatistics, boolean downPaymentInvoices)
		{
			// A daemon thread, so an unfinished run does not keep the application alive on exit.
			this.setDaemon(true);
			this.actionType = actionType;
			this.useInvoiceCopies = useInvoiceCopies;
			this.clusterID = clusterID;
			this.frequencyID = frequencyID;
			this.minCustomerNumber = minCustomerNumber;
			this.maxCustomerNumber = maxCustomerNumber;
			this.minInvoiceNumber = minInvoiceNumber;
			this.maxInvoiceNumber = maxInvoiceNumber;
			this.minInvoiceDate = minInvoiceDate;
			this.maxInvoiceDate = maxInvoiceDate;
			this.preview = preview;
			this.languageCode = languageCode;
			this.hasExportSystem = hasExportSystem;
			this.excludeCustInACluster = excludeCustInACluster;
			this.printAppendixes = printAppendixes;
			this.useAppendixCopies = useAppendixCopies;
			this.doNotPrintInvoices = doNotPrintInvoices;
			this.excludeManualInvoices = excludeManualInvoices;
			this.reprint = reprint;
			this.pwbCustomers = pwbCustomers;
			this.pwbSelection = pwbSelection;
			this.allCustomers = allCustomers;
			this.allClients = allClients;
			this.minClientNo = minClientNo;
			this.maxClientNo = maxClientNo;
			this.separatorSheet = separatorSheet;
			this.mentionReprint = mentionReprint;
			this.includeExternalInvoices = includeExternalInvoices;
			this.includePayByInvoices = includePayByInvoices;
			this.pwbClients = pwbClients;
			this.fillWeekStatistics = fillWeekStatistics;
			this.downPaymentInvoices = downPaymentInvoices;
			String Hlp_Message = res.getString("titleFinalize_invoices");

			if (actionType == FINALIZE_AND_PRINT_INVOICES || actionType == REPRINT_COPY)
			{// just to show progress of the selecting of invoices
				// A callbackobject is needed since an invoice selection can in some cases take some time.
				progress = new JGenerationProgress(Hlp_Message, true, true);
				// The callback object is named from this thread's hash code, which also appears in
				// the extra-log lines.
				CallbackObject callbackObj = new CallbackObject("" + this.hashCode());
				progress.setCallbackObject(callbackObj);
				// A callbackthread MUST be started.
				CallbackThread callbackThread = new CallbackThread(progress, callbackObj);
				callbackThread.start();
			}
			else
			{
				progress = null;
			}
		}

		/**
		 * Runs in stages: server selection; early exits (nothing found, REPRINT_COPY, print method
		 * 2); a per-invoice loop that prints and exports; then preview and export of the collected
		 * list, CSV export and the print date update. Cancelling the progress window throws
		 * ProcessCancelledException, which is caught here. The finally block ends the batch and
		 * the progress window on every path that reaches the printing stage.
		 */
		@Override
		public void run()
		{
			ArrayList<InvoiceHeader> returnData = null;
			// Captured once, so every invoice is stamped with the business unit that was current
			// when the job began.
			BusinessUnit startBusinessUnit = ABSSettings.getCurrentBusinessUnit();

			AbstractPrintBatch	batch = null;

			// The extra log name carries the date as yyyyMMdd, giving one name per day.
			PrintingExtraLogging.setLogName("PrintInvoicesExtraLog_" +
					DateTimeFormatter.ofPattern("yyyyMMdd").format(LocalDateTime.now()), true);
			PrintingExtraLogging.getInstance();
			PrintingExtraLogging.addToLog("Start printing process " + dlgName + " hash: " + this.hashCode());

			try
			{
				// Dates are converted to long before the call. The callback object is passed only
				// when a progress window exists. The dialog name and the fixed boolean literals
				// are passed as they stand.
				returnData = ProxyAppServer.getInstance().getBillingMgr(getDialogInfo())
						.getInvoicesToPrint(progress == null ? null : progress.getCallbackObject(), actionType,
						clusterID, frequencyID, minCustomerNumber, maxCustomerNumber, minInvoiceNumber, maxInvoiceNumber,
						ABSDateUtils.fromDateToLong(minInvoiceDate), ABSDateUtils.fromDateToLong(maxInvoiceDate), hasExportSystem, excludeCustInACluster,
						excludeManualInvoices, pwbCustomers, pwbSelection, allCustomers, pwbClients, allClients, minClientNo,
						maxClientNo, false, includeExternalInvoices, includePayByInvoices, startBusinessUnit, "PrintEUInvoices", fillWeekStatistics, false, false, downPaymentInvoices);
				if(returnData == null || returnData.isEmpty())
				{
					if (progress == null) // only for case print-preview or reprint
					{
						showMessage();
					}
					PrintingExtraLogging.addToLog("No invoices found. Process exits.");
					return;
				}
			}
			catch(Exception ex)
			{
				// A server error is shown and leaves returnData null; the check below then ends
				// the job without a message.
				ExceptionHandler.handleWithDialog(ex, "Error");
			}

			// REPRINT_COPY ends after the selection call, and nothing is printed locally.
			if (actionType == REPRINT_COPY)
			{
				PrintingExtraLogging.addToLog("Action = Reprint Copy. Process exits.");
				return;
			}

			if (returnData == null || returnData.isEmpty())
			{
				return;
			}

			// With print method 2 and "do not print", nothing further happens after the selection.
			if (ssPrintInvoiceMethod == 2 && doNotPrintInvoices)
			{
				PrintingExtraLogging.addToLog("ssPrintInvoiceMethod = 2, doNotPrintInvoices checked. Process exits.");
				return;
			}

			// Print method 2 hands the whole list to printInvoiceRptFast, sorted by customer only
			// for test printing. It skips the per-invoice loop with its PDF, CSV and print-date
			// steps.
			if(ssPrintInvoiceMethod == 2)
			{
				PrintInvoiceReportNew printInvoiceReport = new PrintInvoiceReportNew(getDialogInfo(), dlgName, preview);
				boolean sortOnCustomer = (actionType == PRINT_TEST_INVOICES);
				ReportEngineNew ren = new ReportEngineNew(null);
				ren.setDialogCode(getDialogName());
				printInvoiceReport.printInvoiceRptFast(ren, returnData, sortOnCustomer, mentionReprint);
				PrintingExtraLogging.addToLog("ssPrintInvoiceMethod = 2. Process exits.");
				return;
			}

			// Remove invoices without an invoice number
			if(actionType == REPRINT_FINAL_INVOICES)
			{
				// For reprint-final, headers with invoice number 0 are dropped. The progress bar
				// size is set after this, so they are not counted.
				returnData.removeIf(p -> p.getInvoiceNumber() == 0);
			}

			try
			{
				String pdfExportPath = null;
				try
				{
					// Failing to read the PDF path ends the job before any batch or progress
					// window exists.
					pdfExportPath = (String) ProxyAppServer.getInstance().getSettingValue(startBusinessUnit.getPlant(),
							"PDFEXPORTPATH");
				}
				catch(Exception e)
				{
					ExceptionHandler.handle(e);
					return;
				}

				useExportToCSV = ProxyAppServer.getInstance().hasModule(ABSModules.EXPORTTOCSV);
				// -1 means no CSV session. The final CSV export is skipped in that case, including
				// when fetching the number fails.
				long csvExportSessionNo = -1;
				if (useExportToCSV)
				{
					try
					{
						csvExportSessionNo = ProxyAppServer.getInstance().getBillingMgr(getDialogInfo())
								.getCsvExportSessionNo();
					}
					catch(Exception ex)
					{
						ExceptionHandler.handle(ex);
					}
				}
				hasINVOICESCRIPT = ProxyAppServer.getInstance().hasModule(ABSModules.INVOICESCRIPT);

				// Use one single printer job only when all reports go to the invoice printer
				boolean useOnePrinterJob = false;
				// One-printer-job mode needs a real print, with neither preview nor "do not
				// print", and every report that may print must map to the invoice printer.
				// Appendix printers are compared only when appendixes print, and the separator
				// printer only with separator sheets; the cover page printer is always compared.
				// Example: invoice on PRN1 and separator on PRN2, with separator sheets on, gives
				// the shared batch instead.
				String printerForOnePrinterJob = null;
				if (!preview && !doNotPrintInvoices)
				{
					String printer1 = PrintingEngineManager.getPrinterNameForReport("PrintEUInvoices", "Invoice.rpt", ABSSettings.getWorkstationSettings());
					// Starts true and is narrowed by each comparison below, so one mismatch keeps
					// it false.
					useOnePrinterJob = true;
					if (useOnePrinterJob && printAppendixes)
					{
						String printer2 = PrintingEngineManager.getPrinterNameForReport("PrintEUInvoices", "AppendixAcceptGiro_CH.rpt", ABSSettings.getWorkstationSettings());
						useOnePrinterJob = useOnePrinterJob && isSamePrinter(printer1, printer2);
						String printer3 = PrintingEngineManager.getPrinterNameForReport("PrintEUInvoices", "Appendixes.rpt", ABSSettings.getWorkstationSettings());
						useOnePrinterJob = useOnePrinterJob && isSamePrinter(printer1, printer3);
						if (!useOnePrinterJob)
						{
							String msg = "One single printer job cannot be used since different printer configurations exists: \n" +
									(printer1 != null ? "Invoice printer: " + printer1 + "\n" : "") +
									(printer2 != null ? "AppendixAcceptGiro printer: " + printer2 + "\n" : "") +
									(printer3 != null ? "Appendixes.rpt printer: " + printer3 + "\n" : "");
							logger.debug(msg);
							PrintingExtraLogging.addToLog(msg);
						}
					}
					if (useOnePrinterJob && separatorSheet)
					{
						String printer4 = PrintingEngineManager.getPrinterNameForReport("PrintEUInvoices", "Separator.rpt", ABSSettings.getWorkstationSettings());
						useOnePrinterJob = useOnePrinterJob && isSamePrinter(printer1, printer4);
						if (!useOnePrinterJob)
						{
							String msg = "One single printer job cannot be used since different printer configurations exists: \n" +
									(printer1!=null?"Invoice printer: "+printer1+"\n":"") +
									(printer4!=null?"Separator printer: "+printer4+"\n":"");
							logger.debug(msg);
							PrintingExtraLogging.addToLog(msg);
						}
					}

					if (useOnePrinterJob)
					{
						String printer5 = PrintingEngineManager.getPrinterNameForReport("PrintEUInvoices", "InvoiceCoverPage.rpt", ABSSettings.getWorkstationSettings());
						useOnePrinterJob = useOnePrinterJob && isSamePrinter(printer1, printer5);
						if (!useOnePrinterJob)
						{
							String msg = "One single printer job cannot be used since different printer configurations exists: \n" +
									(printer1!=null?"Invoice printer: "+printer1+"\n":"") +
									(printer5!=null?"CoverPage printer: "+printer5+"\n":"");
							logger.debug(msg);
							PrintingExtraLogging.addToLog(msg);
						}
					}
					if (useOnePrinterJob)
					{
						String msg = "One single printer job will be used"+
								(printer1!=null?" for printer "+printer1:"");
						logger.debug(msg);
						PrintingExtraLogging.addToLog(msg);
					}

					// Set even when a check failed; it is used only while useOnePrinterJob is
					// true.
					printerForOnePrinterJob = printer1;
				}

				else
				{
					if (preview)
					{
						String msg = "One single printer job cannot be used since preview was choosen!";
						logger.debug(msg);
						PrintingExtraLogging.addToLog(msg);
					}

					if (doNotPrintInvoices)
					{
						String msg = "One single printer job cannot be used since printing of invoices was not selected!";
						logger.debug(msg);
						PrintingExtraLogging.addToLog(msg);
					}
				}

				// A printing process needs a separate window for printing.
				progressDlg2 = new JGenerationProgress("MBA_process",true,true);
				// The bar is sized to the invoice count; the preview and export steps increment it
				// further.
				progressDlg2.setSize(600, 300);
				progressDlg2.setVisible(true);
				progressDlg2.setNoOfUnitsBar(returnData.size());
				progressDlg2.startProcess();
				
				Iterator<InvoiceHeader> it;
	
				if(!useOnePrinterJob)
				{
					// Shared batch mode: one batch spans every printer any report could use, plus
					// the default printer. The set keeps insertion order and holds each printer
					// name once.
					LinkedHashSet<String> printers = new LinkedHashSet<String>();
					printers.add(PrintingEngineManager.getPrinterNameForReport("PrintEUInvoices", "Invoice.rpt", ABSSettings.getWorkstationSettings()));
					printers.add(PrintingEngineManager.getPrinterNameForReport("PrintEUInvoices", "AppendixAcceptGiro_CH.rpt", ABSSettings.getWorkstationSettings()));
					printers.add(PrintingEngineManager.getPrinterNameForReport("PrintEUInvoices", "Appendixes.rpt", ABSSettings.getWorkstationSettings()));
					printers.add(PrintingEngineManager.getPrinterNameForReport("PrintEUInvoices", "Separator.rpt", ABSSettings.getWorkstationSettings()));
					printers.add(PrintingEngineManager.getPrinterNameForReport("PrintEUInvoices", "InvoiceCoverPage.rpt", ABSSettings.getWorkstationSettings()));
					printers.add(PrintingEngineManager.getInstance().getDefaultPrinterName()); //Default printer in case no printers defined in settings
	
					// Starts a batch on all collected printers.
					batch = PrintingEngineManager.getInstance().startBatch(printers);
				}
	
				// PDF and email settings, read once per run and used by shouldInvoiceExportToPDF
				// and by the preview export step.
				int createPDFInvoice = ProxyAppServer.getInstance().getIntegerSettingValue("CREATEPDFINVOICE");
				int createInvoicePDFToEmail = ProxyAppServer.getInstance().getIntegerSettingValue("CREATEINVOICEPDFEMAIL");
				int emailPdfPrefix = ProxyAppServer.getInstance().getIntegerSettingValue("EMAILPDFPREFIX");

				String msg = " Starting printing process for PrintEUInvoices(hash: " + hashCode() + "). Settings: " +
						"createPDFInvoice = " + createPDFInvoice + ", createInvoicePDFToEmail = " + createInvoicePDFToEmail +
						", doNotPrintInvoices = " + doNotPrintInvoices + ", actionType = " + actionType + ", preview = " + preview;
				ExceptionHandler.addToLog(logDateFormat.format(LocalDateTime.now()) + msg);

				PrintingExtraLogging.addToLog(msg + " Number of invoices found: " + returnData.size());

				InvoiceHeader currentInvoice;
				int numberOfExports = 0;

				// Collects every invoice for the later preview call, including invoices that are
				// skipped for printing.
				ArrayList<InvoiceHeader> invoiceArray = new ArrayList<InvoiceHeader>();
				ArrayList<InvoiceAppendix> appendixes = null;
				long invoiceID = -1;

				// Per invoice: start a one-job batch if that mode is used, stamp the business
				// unit, work out copies, load a missing debtor, decide on PDF export and skipping,
				// then print and export unless previewing.
				for(it = returnData.iterator(); it.hasNext();)
				{
					// Start a new one print job batch for each invoice
					if(useOnePrinterJob)
						batch = PrintingEngineManager.getInstance().startOnePrintJobBatch(printerForOnePrinterJob, "PrintEUInvoices");

					currentInvoice = it.next();
					currentInvoice.setInvoiceBusinessUnit(startBusinessUnit);
					invoiceID = currentInvoice.getID();

					invoiceArray.add(currentInvoice);
					// Outside preview the language starts from the invoice customer's language. In
					// preview the code chosen in actionOk stays, and languageCode keeps whatever
					// value the previous invoice left.
					if(!preview)
						languageCode = currentInvoice.getCustomer().getLanguage().getCode();
					// Copies default to 1. With invoice copies on for finalize or reprint-final,
					// the customer's copy count is used, and a count of 0 or less falls back to 1.
					int copies = 1;
					if(useInvoiceCopies && (actionType == FINALIZE_AND_PRINT_INVOICES || actionType == REPRINT_FINAL_INVOICES))
					{
						copies = currentInvoice.getCustomer().getInvoiceCopies();
						if(copies <= 0) copies = 1;
					}

					// Headers may arrive without a debtor. It is fetched from the export info so
					// the billing-info checks below can read it.
					if(currentInvoice.getDebtor() == null)
					{
						InvoiceHeader ih = (InvoiceHeader) ProxyAppServer.getInstance().getBillingMgr(getDialogInfo())
								.getInvoiceInfoForExport(new InvoiceHeader(currentInvoice.getID()));
						currentInvoice.setDebtor(ih.getDebtor());
					}
					// get the emails send printouts
					boolean exportToPDF = false;
					if(actionType == FINALIZE_AND_PRINT_INVOICES)
					{
						// PDF export is decided only when finalizing. If the debtor's language
						// differs from the current code, the debtor gets a new Language with that
						// code, so the PDF and the print use one language.
						exportToPDF = shouldInvoiceExportToPDF(createPDFInvoice, createInvoicePDFToEmail, currentInvoice);
						if(exportToPDF && !currentInvoice.getDebtor().getLanguage().getCode().equals(languageCode))
						{
							currentInvoice.getDebtor().setLanguage(new Language());
							currentInvoice.getDebtor().getLanguage().setCode(languageCode);
						}
					}

					// An invoice is skipped for printing when its debtor's printInvoice is 0, when
					// it is 2 and external invoices are excluded, or when it has a pay-by customer
					// that is excluded or has pay-by type 1. Example: printInvoice 2 with
					// includeExternalInvoices true prints, but without that flag it does not.
					// Skipping does not block PDF export.
					boolean skipInvoice = (currentInvoice.getDebtor().getCustomerBillingInfo().getPrintInvoice() == 0) ||
							(currentInvoice.getDebtor().getCustomerBillingInfo().getPrintInvoice() == 2 && !includeExternalInvoices) ||
							(currentInvoice.getPayByCustomer() != null && (!includePayByInvoices || currentInvoice.getPayByCustomer().getCustomerBillingInfo().getPayByCustomerType() == 1));

					progressDlg2.incrementBar();
					if (!preview) // print (not preview)
					{
						// Cancellation is checked once per invoice, before any output for it.
						if (progressDlg2.isProcessCancelled())
							throw new ProcessCancelledException();
						// The separator sheet is queued in the current batch ahead of the invoice.
						if(separatorSheet && !doNotPrintInvoices)
						{
							ReportEngineNew ren = new ReportEngineNew(null);
							ren.setDialogCode(getDialogName());
							ren.setPrintBatch(batch);
							new PrintInvoiceReportNew(getDialogInfo(), dlgName, false).printSeparatorSheet(ren);
						}

						appendixes = null;
						// Appendixes are loaded when they will be printed or a PDF is exported,
						// except for zero pre-billed invoices while the zero-amount setting is on.
						if((printAppendixes || exportToPDF) && (!ssFinalizeZeroAmountInvoices || currentInvoice.getPreBilledAmount() != 0.0d))
						{
							appendixes = ProxyAppServer.getInstance().getBillingMgr(getDialogInfo())
									.getAppendixesToPrintForInvoice(currentInvoice.getID(), reprint, false);
						}
						boolean printInv = !doNotPrintInvoices && !skipInvoice;
						// With neither printing nor export, only a log line is written for this
						// invoice.
						if(!printInv && !exportToPDF)
						{
							PrintingExtraLogging.addToLog("Invoice " + currentInvoice.getInvoiceNumber() + " will NOT be printed. debtor = " + currentInvoice.getDebtor().getNumber() +
									", debtor.printInvoice = " + currentInvoice.getDebtor().getCustomerBillingInfo().getPrintInvoice());
							continue;
						}

						if(printInv && exportToPDF)
							msg = res.getString("msgPrintingAndExportingInvoice") + " " + currentInvoice.getInvoiceNumber();
						else if(!printInv)
							msg = res.getString("msgExportingInvoice") + " " + currentInvoice.getInvoiceNumber();
						else
							msg = res.getString("msgPrintingInvoice") + " " + currentInvoice.getInvoiceNumber();
						progressDlg2.setMessage(msg);
						PrintingExtraLogging.addToLog(msg + " Appendixes for print: " + (appendixes != null ? appendixes.size() : 0));

						ReportEngineNew ren = new ReportEngineNew(null);
						ren.setDialogCode(getDialogName());
						ren.setPrintBatch(batch);
						ren.setInvoiceInfo(new ReportInvoiceInfo(currentInvoice.getInvoiceNumber(), 1, currentInvoice.getDebtor().getNumber(),
								emailPdfPrefix, currentInvoice.getCustomer().getNumber()));
						if (actionType != PRINT_TEST_INVOICES)
						{
							// Method 2 has already returned, so for every action other than test
							// print the debtor's language replaces the code from here on.
							if (ssPrintInvoiceMethod == 1)
								languageCode = currentInvoice.getDebtor().getLanguage().getCode();
						}
						// The print uses report mode 2 and the export below uses mode 3. The
						// zero-amount setting suppresses only the print, not the PDF.
						if (printInv && (!ssFinalizeZeroAmountInvoices || currentInvoice.getPreBilledAmount()!=0.0))
						{
							PrintInvoiceReportNew printInvoiceReport = new PrintInvoiceReportNew(getDialogInfo(), dlgName, 2);
							printInvoiceReport.printInvoiceRpt(ren, currentInvoice, languageCode, actionType == PRINT_TEST_INVOICES, copies, false, -1, -1, pdfExportPath,
									appendixes, useAppendixCopies, actionType == EXPORT_TO_EDIFAKT_TEAPPS, mentionReprint, csvExportSessionNo);
						}
						if(exportToPDF)
						{
							PrintInvoiceReportNew exportInvoiceReport = new PrintInvoiceReportNew(getDialogInfo(), dlgName, 3);
							exportInvoiceReport.printInvoiceRpt(ren, currentInvoice, languageCode, actionType == PRINT_TEST_INVOICES, 1, true, currentInvoice.getInvoiceNumber(),
									currentInvoice.getDebtor().getNumber(), pdfExportPath, appendixes, false, false, mentionReprint);
							PrintingExtraLogging.addToLog("Invoice " + currentInvoice.getInvoiceNumber() + " exported to PDF");
							numberOfExports++;
							// An exported invoice with nothing to pay gets email status 0, which
							// the log line calls Not Applicable.
							if (currentInvoice.getPayThisAmount() == 0.0)
							{
								ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).updateColumn("INVOICEHEADER", "EMAILSTATUS", invoiceID, 0, 4);
								PrintingExtraLogging.addToLog("PayThisAmount = 0. Email status updated to Not Applicable for invoice " + currentInvoice.getInvoiceNumber());
							}
						}
					}
					
					// In one-job mode each invoice's batch is printed as one job and closed before
					// the next invoice starts its own batch.
					if (!preview && useOnePrinterJob)
					{
						PrintingEngineManager.getInstance().printReportsInOnePrintJob((OnePrintJobBatch) batch); //One printer job for a batch e.g. Invoice.rpt, Appendixes.rpt etc
						// Close the print batch
						PrintingEngineManager.getInstance().endBatch(batch);
					}

					// The invoice script runs only when appendixes are printed and the module
					// exists. A failure is shown in the progress window, and the loop continues.
					if(printAppendixes)
					{
						if(hasINVOICESCRIPT)
						{
							try
							{
								boolean runOK = ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).runInvoiceScript(null, currentInvoice, languageCode, null, null, null, '\0');
								msg = (runOK ? res.getString("msgScriptSuccess") : res.getString("msgScriptExecutionFailed"));
								progressDlg2.setMessage(msg);
								PrintingExtraLogging.addToLog(msg);
							}
							catch(Exception ex)
							{
								ExceptionHandler.handle(ex);
								progressDlg2.setMessage(res.getString("msgScriptExecutionFailed"));
							}
						}
					}
				}

				// CSV export of the whole session happens once after the loop, and only with
				// appendix printing, printing on and a valid session number.
				if (printAppendixes && !doNotPrintInvoices && useExportToCSV && csvExportSessionNo != -1)
				{
					try
					{
						ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).exportToCSV(csvExportSessionNo);
					}
					catch(Exception ex)
					{
						ExceptionHandler.handle(ex);
						progressDlg2.setErrorMessage(ex.getMessage());
					}
				}

				if (preview && !doNotPrintInvoices)//the actual printing is yet to come, this is just a preview
				{
					// Preview shows the collected list at once. EXPORT_TO_EDIFAKT_TEAPPS may be
					// previewed, but exports no PDFs afterwards.
					boolean exportAllowed = true;
					if (actionType == EXPORT_TO_EDIFAKT_TEAPPS)
					{
						exportAllowed = false;
					}
					// When finalizing with the zero-amount setting, zero pre-billed invoices are
					// left out of both preview and export.
					if (actionType == FINALIZE_AND_PRINT_INVOICES && ssFinalizeZeroAmountInvoices)
					{
						// removing the zero invoices
						invoiceArray.removeIf( p -> p.getPreBilledAmount() == 0);
					}

					progressDlg2.incrementBar();
					if (progressDlg2.isProcessCancelled())
						throw new ProcessCancelledException();

					PrintInvoiceReportNew printInvoiceReport = new PrintInvoiceReportNew(getDialogInfo(), dlgName, true);
					ReportEngineNew ren = new ReportEngineNew(null);
					ren.setDialogCode(getDialogName());
					// In preview, copies apply to every finalize and to reprint-final with copies
					// on.
					printInvoiceReport.printInvoiceRpt(ren, invoiceArray, languageCode, actionType == PRINT_TEST_INVOICES, (actionType == FINALIZE_AND_PRINT_INVOICES ||
							(actionType == REPRINT_FINAL_INVOICES && useInvoiceCopies)), true, actionType == EXPORT_TO_EDIFAKT_TEAPPS, mentionReprint);

					if (exportAllowed && !invoiceArray.isEmpty())
					{
						InvoiceHeader ihForExport = null;
						for(int j = 0; j < invoiceArray.size(); j++)
						{
							ihForExport = (InvoiceHeader) invoiceArray.get(j);
							progressDlg2.incrementBar();
							if(progressDlg2.isProcessCancelled())
								throw new ProcessCancelledException();
	
							if(ihForExport.getDebtor() == null)
							{
								InvoiceHeader ih = (InvoiceHeader) ProxyAppServer.getInstance().getBillingMgr(
										getDialogInfo()).getInvoiceInfoForExport(new InvoiceHeader(ihForExport.getID()));
								ihForExport.setDebtor(ih.getDebtor());
							}
	
							boolean sendInvoiceByEmail = ihForExport.getDebtor().getCustomerBillingInfo().getSendInvoiceBy() == 2;
							boolean sendInvoiceByEdi = ihForExport.getDebtor().getCustomerBillingInfo().getSendInvoiceBy() == 3;
							
							// Same rule as the general case of shouldInvoiceExportToPDF, without
							// the custom-module and client-invoice cases. Example: sendInvoiceBy 3
							// exports only with createPDFInvoice 2.
							boolean exportToPDF = createInvoicePDFToEmail != 1
									&& (createPDFInvoice == 1
									|| sendInvoiceByEmail || createPDFInvoice == 2 && sendInvoiceByEdi);
							if(!exportToPDF)
							{
								PrintingExtraLogging.addToLog("Invoice should NOT be exported: " + ihForExport.getInvoiceNumber());
								continue;
							}
	
							msg = res.getString("msgExportingInvoice") + " " + ihForExport.getInvoiceNumber();
							progressDlg2.setMessage(msg);
							PrintingExtraLogging.addToLog(msg);

							// One report engine is reused for every export, and only its invoice
							// info changes per invoice.
							ren.setInvoiceInfo(new ReportInvoiceInfo(ihForExport.getInvoiceNumber(), 1, ihForExport.getDebtor().getNumber(), emailPdfPrefix,
									ihForExport.getCustomer().getNumber()));
							PrintInvoiceReportNew exportInvoiceReport = new PrintInvoiceReportNew(getDialogInfo(), dlgName, 3);
							exportInvoiceReport.printInvoiceRpt(ren, ihForExport, (actionType != PRINT_TEST_INVOICES && ssPrintInvoiceMethod == 1) ? ihForExport.getDebtor().getLanguage().getCode() : languageCode,
									actionType == PRINT_TEST_INVOICES, 1, true, ihForExport.getInvoiceNumber(), ihForExport.getDebtor().getNumber(), pdfExportPath, null, false, false, mentionReprint);

							msg = "exported to PDF " + ihForExport.getInvoiceNumber();
							progressDlg2.setMessage(msg);
							PrintingExtraLogging.addToLog(msg);
							numberOfExports++;
							// Email status 1 (logged as Ready) is set only for email delivery with
							// a non-zero amount to pay. Every other exported invoice gets 0.
							if (sendInvoiceByEmail && ihForExport.getPayThisAmount() != 0.0)
							{
								ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).updateColumn("INVOICEHEADER", "EMAILSTATUS", ihForExport.getID(), 1, 4);
								PrintingExtraLogging.addToLog("Email status updated to Ready for invoice " + ihForExport.getInvoiceNumber());
							}
							else
							{
								ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).updateColumn("INVOICEHEADER", "EMAILSTATUS", ihForExport.getID(), 0, 4);
								PrintingExtraLogging.addToLog("PayThisAmount = " + ihForExport.getPayThisAmount() + ", sendInvoiceByEmail = " + sendInvoiceByEmail +
										". Email status updated to Not Applicable for invoice " + ihForExport.getInvoiceNumber());
							}
						}
					}
				}

				msg = " Ending printing process for PrintEUInvoices(hash: " + hashCode() + "). Number of invoices exported = " + numberOfExports + ". Print date updated = " + (!doNotPrintInvoices);
				ExceptionHandler.addToLog(logDateFormat.format(LocalDateTime.now()) + msg);
				PrintingExtraLogging.addToLog(msg);

				if (!doNotPrintInvoices) //Update the print date if the invoices are not just being reprinted
					ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).updatePrintDate(returnData, false);
			}
			catch(ProcessCancelledException pe)
			{
				// A cancel ends with a warning in the progress window. Print dates are not
				// updated, because that update comes after the loops.
				if (progressDlg2 != null)
				{
					if (progressDlg2.isProcessCancelled())
					{
						progressDlg2.setWarningMessage(res.getString("msgProcessCancelledByUser"));
						PrintingExtraLogging.addToLog(res.getString("msgProcessCancelledByUser"));
					}
				}
			}
			catch(Exception e)
			{
				// Other errors are reported and close the progress window; as with a cancel, print
				// dates stay unchanged.
				ExceptionHandler.handle(e);
				if(progressDlg2 != null)
					progressDlg2.dispose();
			}
			finally //Ending the batch is used to flush the file streams
			{
				// Ends whichever batch is held at this point: the shared batch, the last one-job
				// batch, or null when none was started.
				PrintingEngineManager.getInstance().endBatch(batch);
				if(progressDlg2 != null)
				{
					progressDlg2.endProcess();
					progressDlg2 = null;
				}
			}
		} //run()

		/**
		 * Decides PDF export for a finalized invoice in three steps. With the custom module,
		 * delivery codes 4 to 8 always export. A client invoice exports only when its email status
		 * is above 0. Otherwise the settings rule applies. Refusals are logged with the reason.
		 */
		private boolean shouldInvoiceExportToPDF(int createPDFInvoice, int createInvoicePDFToEmail, InvoiceHeader currentInvoice)
		{
			int sendInvoiceBy = currentInvoice.getDebtor().getCustomerBillingInfo().getSendInvoiceBy();
			if(hasKLHCustom && sendInvoiceBy >= 4 && sendInvoiceBy <= 8)
				return true;
			else if(currentInvoice.getInvoiceHeaderClient() != null)
			{
				boolean ret = currentInvoice.getEmailStatus() > 0;
				if(!ret)
				{
					PrintingExtraLogging.addToLog(" Invoice " + currentInvoice.getInvoiceNumber() +
							" will NOT be exported to PDF. It is a client invoice, with 'Not Applicable' email status.");
				}
				return ret;
			}
			else
			{
				// && binds tighter than ||. There is no export when createInvoicePDFToEmail is 1;
				// otherwise export happens when createPDFInvoice is 1, delivery is 2, or
				// createPDFInvoice is 2 with delivery 3. Example: createPDFInvoice 0 with delivery
				// 3 gives false.
				boolean ret = createInvoicePDFToEmail != 1 &&
						(createPDFInvoice == 1 ||
								sendInvoiceBy == 2 ||
								createPDFInvoice == 2 && sendInvoiceBy == 3);
				if(!ret)
				{
					PrintingExtraLogging.addToLog(" Invoice " + currentInvoice.getInvoiceNumber() +
							" will NOT be exported to PDF. CustomerBillingInfo.sendInvoiceBy = " + sendInvoiceBy);
				}
				return ret;
			}
		}

		/**
		 * Two unset printers match, while one unset and one set do not. Names compare ignoring
		 * case, so "PRN1" and "prn1" match.
		 */
		private boolean isSamePrinter(String printer1, String printer2)
		{
			return (printer1 == null && printer2 == null) || (printer1 != null && printer1.equalsIgnoreCase(printer2));
		}
	}
}
