/*
 * Provides the editing panel for one customer's emblem template, where the user sets code,
 * description, flags and rent price and sees emblem, label and prep-charge totals. jbInit first
 * builds the components through initialize and lays them out. The framework then calls
 * mapObjectToScreen, which reloads the customer, fills the fields and computes the totals;
 * mapScreenToObject copies the screen back, and create or store send the template to the garment
 * manager. The fields customer and emblemtemplate are shared by all steps, and getDecimals depends
 * on loadCustomer having run. When the wearer-function-subtype setting is on, a functions tab sits
 * beside the emblems table and placeholder total fields can replace the numeric totals.
 */
package obvatia.forms.garment;

import obvatia.bl.ABSModules;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.LicenseModuleAvailable;
import obvatia.bl.applicationaccess.SystemSettingValue;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.EmblemTemplateFunction;
import obvatia.bl.garment.EmblemTemplateLine;
import obvatia.bl.garment.IPOPrice;
import obvatia.bl.garment.LabelLayout;
import obvatia.bl.garment.WearerFunctionSubtype;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.UniqueConstrainedException;
import obvatia.forms.customer.JGenericPriceField;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRealRedisplayField;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSStringTextField;
import obvatia.swing.JDataEntryDialog;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.sql.Date;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;

public class JEmblemTemplate extends JABSPresentationObject
{
	/**
	 * These indices must match the order of addTab in jbInit, where the functions tab is added
	 * first; actionFunctionRelatedSelected and actionTabSelected address tabs only through them.
	 */
	private static final int TAB_FUNCTIONS                         = 0;
	private static final int TAB_EMBLEMS                           = 1;

	/**
	 * Loaded from "EmblemTemplate_Res" in initialize; every label, dialog title and message in
	 * this panel is looked up here.
	 */
	private transient ABSResourceBundle    res;
	private JLabel                         lblCustomer;
	private JABSRedisplayField             txtCustomer;
	private JLabel                         lblCode;
	private JABSStringTextField            txtCode;
	private JLabel                         lblDescription;
	private JABSStringTextField            txtDescription;
	private JABSCheckBox                   cbPrintedNameLabel;
	private JLabel                         lblPrepCharge;
	private JABSRealRedisplayField         txtFlatFeePrepCharge;
	private JLabel                         lblTotalAmountEmblems;
	private JLabel                         lblTotalAmountLabels;
	private JLabel                         lblTotalPrepEmblems;
	private JABSRealRedisplayField         txtTotalAmountEmblems;
	private JABSRealRedisplayField         txtTotalAmountLabels;
	private JABSRealRedisplayField         txtTotalPrepEmblems;
	/**
	 * Created only when ssUseWearerFunctionSubtype is set, and placed in the same grid cells as
	 * the numeric totals, so visibility decides which one is shown.
	 */
	private JABSRedisplayField             txtTotalAmountEmblemsMultiple;
	private JABSRedisplayField             txtTotalPrepEmblemsMultiple;
	private JABSCheckBox                   cbActive;
	private JABSCheckBox                   cbRentEmblem;
	private JLabel                         lblRentPrice;
	private JGenericPriceField             priceField;
	private JABSCheckBox                   cbEmbroidery;
	private EmblemsTable                   emblemsTable;
	protected Customer                     customer;
	private EmblemTemplate                 emblemtemplate;
	@LicenseModuleAvailable(module = ABSModules.EMBROIDERYLETTERING)
	private boolean                        hasEMBROIDERY;
	@LicenseModuleAvailable(module = ABSModules.CONTRACTMANAGEMENT)
	private boolean                        hasCONTRACTMANAGEMENT;
	/**
	 * Only calculateAtLeastOneEmbroideryLettering ever sets this to true, so mappingEmbroidery
	 * clears it before each scan.
	 */
	boolean                                atLeastOneEmbroideryLettering   = false;
	protected ABSGridBagPanel              gridBagPanel;

	/**
	 * When false, initialize never creates cbFunctionRelated, wearerFunctionsTable or the
	 * placeholder fields, and jbInit never creates tabbedPane, so code that touches them checks
	 * this flag first.
	 */
	@SystemSettingValue(settingCode = "USEWEARERFUNCTIONSUBTYPE")
	protected boolean                      ssUseWearerFunctionSubtype;
	private JABSCheckBox                   cbFunctionRelated;
	private EmblemTemplateWearerFunctionTable      wearerFunctionsTable;
	
	private JTabbedPane                    tabbedPane;
	
	/**
	 * Holds the subtype most recently passed to setFunctionAndFunctionSubtype; actionTabSelected
	 * hands it to the emblems table when the emblems tab opens.
	 */
	private WearerFunctionSubtype wearerFunctionSubtype;

	public JEmblemTemplate(DTODialogInfo dialogInfo)
	{
		super(dialogInfo);
		// A new template becomes the current object, so the panel has something to map before any
		// loaded template is supplied.
		setCurrentObject(new EmblemTemplate());
	}

	@Override
	protected void mapObjectToScreen(PersistentObject po)
	{
		emblemtemplate = (EmblemTemplate) po;

		// loadCustomer must run first, because the customer's currency drives getDecimals and the
		// add-mode price lookups; without a customer the method stops and no field is filled.
		loadCustomer();
		if (!displayCustomer())
			return;

		// add mode
		if (getMode() == 1)
			computeTotalAmountsInAddMode();
		
		// The parent form's access level is adopted here, before enableCbPrintedNameLabel,
		// mappingPriceField and mappingEmbroidery read getAccessLevel.
		if (getParentDataEntryForm() != null)
			setAccessLevel(getParentDataEntryForm().getAccessLevel());

		txtCode.setText(emblemtemplate.getCode());
		txtDescription.setText(emblemtemplate.getDescription());
		cbPrintedNameLabel.setSelected(emblemtemplate.isPrintNameLabel());
		cbActive.setSelected(emblemtemplate.isActive());
		cbRentEmblem.setSelected(emblemtemplate.isRentEmblem());
		// A function-related template shows the placeholder text instead of the numeric emblem and
		// prep totals.
		showEmblemTotals(ssUseWearerFunctionSubtype && emblemtemplate.isFunctionRelatedTemplate());

		txtFlatFeePrepCharge.setFractionDigits(getDecimals());
		txtTotalAmountEmblems.setFractionDigits(getDecimals());
		txtTotalAmountLabels.setFractionDigits(getDecimals());
		txtTotalPrepEmblems.setFractionDigits(getDecimals());
		emblemsTable.setDecimals(getDecimals());
		emblemsTable.populate(emblemtemplate.getAllEmblems());

		// Employ this to prevent NPE while displaying and also to avoid some inconsistency
		txtFlatFeePrepCharge.setValue(0.0);
		if (emblemtemplate.getPrepChargePrice() != null)
			txtFlatFeePrepCharge.setValue(emblemtemplate.getPrepChargePrice().getPrice());
		txtTotalAmountEmblems.setValue(emblemtemplate.getTotalAmountEmblems());
		// Name labels count only when printed: code labels 1.50 and name labels 0.75 give 2.25
		// with printNameLabel set, and 1.50 without it.
		txtTotalAmountLabels.setValue(emblemtemplate.getTotalAmountCodeLabels()
				+ (emblemtemplate.isPrintNameLabel() ? emblemtemplate.getTotalAmountNameLabels() : 0.0));
		// In add mode the active box starts checked, and setPrepChargePrice replaces the prep
		// charge with the customer's current price, so the total below already includes it.
		if (getMode() == 1)
		{
			cbActive.setSelected(true);
			setPrepChargePrice();
		}

		// Prep total is emblems plus labels plus prep charge: 10.00 + 1.50 + 0.75 (name labels
		// printed) + 5.00 = 17.25; without a prep charge the last term is dropped.
		if (emblemtemplate.getPrepChargePrice() != null)
			txtTotalPrepEmblems.setValue(emblemtemplate.getTotalAmountEmblems()
					+ emblemtemplate.getTotalAmountCodeLabels()
					+ (emblemtemplate.isPrintNameLabel() ? emblemtemplate.getTotalAmountNameLabels() : 0.0)
					+ emblemtemplate.getPrepChargePrice().getPrice());
		else
			txtTotalPrepEmblems.setValue(emblemtemplate.getTotalAmountEmblems()
					+ emblemtemplate.getTotalAmountCodeLabels()
					+ (emblemtemplate.isPrintNameLabel() ? emblemtemplate.getTotalAmountNameLabels() : 0.0));
		
		// Enabled only when the customer has a name label layout
		cbPrintedNameLabel.setEnabled(enableCbPrintedNameLabel());

		// Add mapping for genericPriceField
		mappingPriceField();

		mappingEmbroidery();

		// The cast to JDataEntryDialog is evaluated only when a parent form exists, because the &&
		// stops first on null.
		boolean isEmblemTemplateTable = getParentDataEntryForm() != null &&
		                                ((JDataEntryDialog)getParentDataEntryForm()).getTablePanel() instanceof EmblemTemplateTable;
		
		// edit mode: read only when contract compliancy is disabled
		if(hasCONTRACTMANAGEMENT && getMode() == 2 && isEmblemTemplateTable && 
		   EmblemTemplateTable.isContractCompliancyDisabled(getDialogInfo(), emblemtemplate) )
		{
			setAccessLevel(1);
		}
		
		// Runs last, since actionFunctionRelatedSelected repopulates the functions table and
		// switches tabs on the fully mapped screen.
		mappingForWearerFunctionSubtype();
	}

	private void mappingPriceField()
	{
		try
		{
			// Uses the default locale with fixed fraction digits equal to the currency's decimals,
			// so with 2 decimals a price reads as 12.50.
			NumberFormat nf = NumberFormat.getInstance();
			nf.setMaximumFractionDigits(getDecimals());
			nf.setMinimumFractionDigits(getDecimals());
			priceField.setNumberFormat(nf);
			priceField.setAccessLevel(getAccessLevel());
			priceField.setParentPO(emblemtemplate);
			// The price valid today is fetched and stored on the template as its current price, so
			// the rent checkbox listener can restore it later through getParentPO().
			emblemtemplate.setCurrentPrice(8, ProxyAppServer
					.getInstance().getContractMgr(getDialogInfo()).findPrice(8, emblemtemplate,
							ABSDateUtils.fromDateToLong(new Date(System.currentTimeMillis()))));
			priceField.setGenericPrice(emblemtemplate.getCurrentPrice(8));
			// For a non-rent template the field is cleared, marked not applicable and disabled;
			// the cbRentEmblem listener reverses this when the box is checked.
			if (!emblemtemplate.isRentEmblem())
			{
				priceField.clearField();
				priceField.setNotApplicable();
				priceField.setEnabled(false);
			}
		}
		catch (Exception ex)
		{
			// Any failure in fetching or formatting shows a dialog and leaves the price field with
			// whatever was set before the error.
			ExceptionHandler.handleWithDialog(ex, res.getString("msgCannot_retrieve"));
		}
	}

	private void mappingEmbroidery()
	{
		// The checkbox exists in the layout in every case but is visible only with the
		// embroidery-lettering licence module.
		cbEmbroidery.setVisible(hasEMBROIDERY);
		if (hasEMBROIDERY)
		{
			atLeastOneEmbroideryLettering = false;
			calculateAtLeastOneEmbroideryLettering(emblemtemplate);

			// Checked when the template carries the embroidery flag or has an active
			// embroidery-lettering line.
			cbEmbroidery.setSelected(emblemtemplate.isEmbroidery() || atLeastOneEmbroideryLettering);

			// If template was associated with at least one embroidery lettering
			// cannot be unselected
			cbEmbroidery.setEnabled(!atLeastOneEmbroideryLettering && getMode() != 3 && getAccessLevel() == 0);
		}
	}

	/**
	 * Scans the template's emblem lines and stops at the first line that is both embroidery
	 * lettering and active; a null list or no match leaves the flag as it was.
	 */
	private void calculateAtLeastOneEmbroideryLettering(EmblemTemplate embTemplate)
	{
		if (embTemplate.getAllEmblems() != null)
		{
			for (Iterator it = embTemplate.getAllEmblems().iterator(); it.hasNext();)
			{
				EmblemTemplateLine emblem = (EmblemTemplateLine) it.next();
				if(emblem.isEmbroideryLettering() && emblem.isActive())
				{
					atLeastOneEmbroideryLettering = true;
					return;
				}
			}
		}
	}

	/**
	 * Clears the emblems table's lines and function combos, then lets
	 * actionFunctionRelatedSelected repopulate the functions table and pick the tab; the emblem
	 * lines come back through actionTabSelected when the emblems tab is selected.
	 */
	private void mappingForWearerFunctionSubtype()
	{
		if (ssUseWearerFunctionSubtype)
		{
			cbFunctionRelated.setSelected(emblemtemplate.isFunctionRelatedTemplate());
			// set already available emblems
			emblemsTable.setAllEmblemLines(null);
			// reset available functions
			emblemsTable.refreshFunctionAndFunctionSubtypeCombos(null);
			actionFunctionRelatedSelected();
		}
	}

	/**
	 * A null price keeps the displayed prep charge but still stores null on the template; on
	 * failure the display drops to 0.0 and the template's prep charge stays unchanged.
	 */
	private void setPrepChargePrice()
	{
		try
		{
			IPOPrice price = getPrepChargePriceInAddMode();
			if (price != null)
				txtFlatFeePrepCharge.setValue(price.getPrice());
			emblemtemplate.setPrepChargePrice(price);
		}
		catch (Exception e)
		{
			txtFlatFeePrepCharge.setValue(0.0);
			ExceptionHandler.handle(e);
		}
	}

	/**
	 * The placeholder fields are toggled only when the setting is on, because only then do they
	 * exist.
	 */
	private void showEmblemTotals(boolean shouldDisplayMultiple)
	{
		txtTotalAmountEmblems.setVisible(!shouldDisplayMultiple);
		txtTotalPrepEmblems.setVisible(!shouldDisplayMultiple);
		
		if(ssUseWearerFunctionSubtype)
		{
			txtTotalAmountEmblemsMultiple.setVisible(shouldDisplayMultiple);
			txtTotalPrepEmblemsMultiple.setVisible(shouldDisplayMultiple);
		}		
	}
	
	/**
	 * Only when name labels are available , we should enable the field
	 */
	protected boolean enableCbPrintedNameLabel()
	{
		// Enabled only for a customer with a name label layout and only at access level 0; a
		// missing customer counts as having no layout.
		if (customer != null && customer.getNameLabelLayout() != null)
			return getAccessLevel() == 0;
		else
			return false;
	}

	/**
	 * Shows the customer number and name; a false result tells mapObjectToScreen to stop mapping.
	 */
	protected boolean displayCustomer()
	{
		if (customer != null)
		{
			txtCustomer.setText(String.valueOf(customer.getNumber()), customer.getName());
			return true;
		}
		else
			return false;
	}

	protected IPOPrice getPrepChargePriceInAddMode() throws ServerArchipelException
	{
		// Looks up the customer's "CUSTOMERPREPCHARGE" price; the result may be null, which
		// setPrepChargePrice handles.
		return ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo())
				.getActualPrice(customer.getID(), "CUSTOMERPREPCHARGE");
	}

	protected int getDecimals()
	{
		// Requires customer and its currency to be set, as loadCustomer does after reloading them.
		return customer.getCurrency().getDecimals();
	}

	/**
	 * Each label price is taken from the customer-specific entry first and then from the label
	 * layout's own price. With no customer code-label price and a layout price of 1.20 the code
	 * labels total is 1.20, and with neither it is 0.0. Name labels are priced only when the
	 * customer has a name label layout. On any exception the error is handled and the template's
	 * totals are left unchanged.
	 */
	protected void computeTotalAmountsInAddMode()
	{
		try
		{
			double totalAmountCodeLabels = 0.0;
			double totalAmountNameLabels = 0.0;
			IPOPrice labelPrice = ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo())
					.getActualPrice(customer.getID(), "CUSTOMERCODELABELLAYOUTPRICE");
			LabelLayout codeLabelLayout = customer.getCodeLabelLayout();
			if (labelPrice == null && codeLabelLayout != null)
				labelPrice = ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo())
						.getActualPrice(codeLabelLayout.getID(), "LABELLAYOUTPRICE");
			
			if (labelPrice != null)
				totalAmountCodeLabels = labelPrice.getPrice();

			if (customer.getNameLabelLayout() != null)
			{
				// labelPrice is reassigned here before it is read, so the code-label price cannot
				// carry over into the name-label total.
				labelPrice = ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo())
						.getActualPrice(customer.getID(), "CUSTOMERNAMELABELLAYOUTPRICE");
				if (labelPrice == null)
					labelPrice = ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo())
							.getActualPrice(customer.getNameLabelLayout().getID(), "LABELLAYOUTPRICE");
				
				if (labelPrice != null)
					totalAmountNameLabels = labelPrice.getPrice();
			}

			emblemtemplate.setTotalAmountCodeLabels(totalAmountCodeLabels);
			emblemtemplate.setTotalAmountNameLabels(totalAmountNameLabels);
		}
		catch (Exception e)
		{
			ExceptionHandler.handle(e);
		}
	}

	/**
	 * A template without a customer takes the parent object as its customer and is linked to it,
	 * so later calls to emblemtemplate.getCustomer() return the same instance. In both branches
	 * the customer is reloaded and its currency loaded separately, which getDecimals needs. A
	 * failed reload is handled and leaves customer as it was before that call.
	 */
	protected void loadCustomer()
	{
		customer = emblemtemplate.getCustomer();

		if (customer == null)
		{
			// Here, it's preferable to work with customer directly and not
			// emblemtemplate.getCustomer()
			customer = (Customer) getParentObject();
			try
			{
				if (customer != null)
				{					
					customer = (Customer) ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo())
							.getCustomerInfo(customer.getID());
					Currency currency = (Currency) ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo())
							.genericLoad(customer.getCurrency().getID(), Currency.class);
					customer.setCurrency(currency);
				}
			}
			catch (Exception e)
			{
				ExceptionHandler.handle(e);
			}
			// Makes the emblemtemplate.getCustomer() the same
			emblemtemplate.setCustomer(customer);
		}
		else
		{
			// Have to refresh customer in order to have its parameters reloaded
			try
			{
				customer = (Customer) ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo())
						.getCustomerInfo(customer.getID());
				Currency currency = (Currency) ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo())
						.genericLoad(customer.getCurrency().getID(), Currency.class);
				customer.setCurrency(currency);
			}
			catch (Exception e)
			{
				ExceptionHandler.handle(e);
			}
		}
	}
	
	@Override
	protected void mapScreenToObject(PersistentObject po)
	{
		// Emblem lines are taken from the table model's data array, so edits made in the table
		// reach the template here.
		EmblemTemplate et = (EmblemTemplate) po;
		et.setCustomer(customer);
		et.setCode(txtCode.getText());
		et.setDescription(txtDescription.getText());
		et.setPrintNameLabel(cbPrintedNameLabel.isSelected());
		et.setActive(cbActive.isSelected());
		et.setRentEmblem(cbRentEmblem.isSelected());
		et.setAllEmblems(emblemsTable.getTableModel().getDataArray());
		et.setEmbroidery(cbEmbroidery.isSelected());
		
		mapScreenToObjectFunction(et);	
	}
	
	/**
	 * The function-related flag is stored as false whenever the setting is off; the wearer
	 * function list is copied only for a related template, otherwise the template's list is left
	 * as it is.
	 */
	protected void mapScreenToObjectFunction(EmblemTemplate et)
	{
		// Set 'isFunctionRelatedTemplate' only when ssUseWearerFunctionSubtype is true.
		et.setFunctionRelatedTemplate(ssUseWearerFunctionSubtype && cbFunctionRelated.isSelected());
		if(ssUseWearerFunctionSubtype && et.isFunctionRelatedTemplate())
		{
			et.setWearerFunctionList(wearerFunctionsTable.getTableModel().getDataArray());
		}
	}
	
	@Override
	public PersistentObject load(long id) throws Exception
	{
		return ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).genericLoad(id, EmblemTemplate.class);
	}

	@Override
	public void store() throws Exception
	{
		// A unique-constraint failure shows the duplicate message and is rethrown so the caller
		// still sees the save fail; other exceptions pass through unchanged.
		try
		{
			EmblemTemplate po = (EmblemTemplate) getCurrentObject();
			ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).genericUpdate(po);
		}
		catch (UniqueConstrainedException e)
		{
			showUniqueErrorMessage();
			throw e;
		}
	}

	@Override
	public void create() throws Exception
	{
		try
		{
			EmblemTemplate po = (EmblemTemplate) getCurrentObject();
			// The id returned by the server is kept on the object, so later saves of the same
			// template go through store.
			po.setID(ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).genericCreate(po));
		}
		catch (UniqueConstrainedException e)
		{
			showUniqueErrorMessage();
			throw e;
		}
	}

	private void showUniqueErrorMessage()
	{
		JOptionPane.showMessageDialog(this, res.getString("msgDuplicateEmblemTemplate"), res.getString("msgError"),
				JOptionPane.ERROR_MESSAGE);
	}

	@Override
	public void remove() throws Exception
	{
	}
	
	/**
	 * Sums price times quantity per garment over active lines that have a price: lines at 2.00 x 3
	 * and 1.50 x 2 give 9.00, and inactive or unpriced lines add nothing. It returns early while
	 * emblemsTable is still unassigned.
	 */
	protected void actionSyncronizeTotals()
	{
		if (emblemsTable == null)
			return;
		List lines = emblemsTable.getTableModel().getDataArray();
		if (lines == null)
		{
			txtTotalAmountEmblems.setValue(0.0);
		}
		else
		{
			double amount = 0.0;
			EmblemTemplateLine etl;
			for (Iterator it = lines.iterator(); it.hasNext();)
			{
				etl = (EmblemTemplateLine) it.next();
				if (etl.getPrice() != null && etl.isActive())
					amount += (etl.getPrice().getPrice() * etl.getQtyPerGarment());
			}
			txtTotalAmountEmblems.setValue(amount);
		}
		// Rebuilt from the displayed field values, so it reflects the current name-label choice
		// and prep charge rather than the template's stored totals.
		txtTotalPrepEmblems.setValue(txtTotalAmountEmblems.getValue() + txtTotalAmountLabels.getValue()
				+ txtFlatFeePrepCharge.getValue());
	}

	/**
	 * Creates every component before jbInit places them; the function components and placeholder
	 * fields are created only when the setting is on.
	 */
	protected void initialize()
	{
		res = ABSResourceBundle.getBundle("EmblemTemplate_Res");
		lblCustomer = new JLabel();
		lblCustomer.setText(res.getString("lblCustomer_Text"));
		txtCustomer = new JABSRedisplayField();
		txtCustomer.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		lblCustomer.setLabelFor(txtCustomer);
		lblCode = new JLabel();
		lblCode.setText(res.getString("lblCode_Text"));
		txtCode = new JABSStringTextField();
		txtCode.setNotNull(true);
		// The code is required, limited to 6 characters and forced to uppercase; the description
		// is required and limited to 30.
		txtCode.setNoOfChars(6);
		txtCode.setUppercase(true);
		txtCode.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
		lblCode.setLabelFor(txtCode);
		lblDescription = new JLabel();
		lblDescription.setText(res.getString("lblDescription_Text"));
		txtDescription = new JABSStringTextField();
		txtDescription.setNotNull(true);
		txtDescription.setNoOfChars(30);
		txtDescription.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		lblDescription.setLabelFor(txtDescription);
		cbPrintedNameLabel = new JABSCheckBox();
		cbPrintedNameLabel.setText(res.getString("cbPrintedNameLabel_Text"));
		cbPrintedNameLabel.addActionListener(e ->
		{
			// The old label amount is taken out of the prep total and the new one added: with prep
			// 17.25 and labels 2.25, unchecking gives 15.00 + 1.50 = 16.50.
			double amount = txtTotalPrepEmblems.getValue() - txtTotalAmountLabels.getValue();
			txtTotalAmountLabels.setValue(emblemtemplate.getTotalAmountCodeLabels()
					+ (cbPrintedNameLabel.isSelected() ? emblemtemplate.getTotalAmountNameLabels() : 0.0));
			txtTotalPrepEmblems.setValue(amount + txtTotalAmountLabels.getValue());
		});
		cbActive = new JABSCheckBox();
		cbActive.setText(res.getString("cbActive_Text"));
		cbRentEmblem = new JABSCheckBox();
		cbRentEmblem.setText(res.getString("cbRentEmblem_Text"));
		cbRentEmblem.addActionListener(e ->
		{
			priceField.setEnabled(cbRentEmblem.isSelected());
			if (!cbRentEmblem.isSelected())
			{
				priceField.setNotApplicable();
				priceField.clearField();
			}
			else
				priceField.setGenericPrice(priceField.getParentPO().getCurrentPrice(8));
		});
		lblRentPrice = new JLabel();
		lblRentPrice.setText(res.getString("lblRentPrice_Text"));
		// perhaps not necessarily preloaded, since only price should be
		// involved
		priceField = new JGenericPriceField(getDialogInfo(), 8);
		priceField.setParentTitle(res.getString("priceField_ParentTitle1"));
		// This plain format is replaced in mappingPriceField by one fixed to the currency's
		// decimals.
		priceField.setNumberFormat(NumberFormat.getInstance());
		priceField.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
		cbEmbroidery = new JABSCheckBox();
		cbEmbroidery.setText(res.getString("cbEmbroidery"));
		lblPrepCharge = new JLabel();
		lblPrepCharge.setText(res.getString("lblSpecific_Prep_Charge"));
		txtFlatFeePrepCharge = new JABSRealRedisplayField();
		txtFlatFeePrepCharge.setNoOfChars(15);
		lblPrepCharge.setLabelFor(txtFlatFeePrepCharge);
		lblTotalAmountEmblems = new JLabel();
		lblTotalAmountEmblems.setText(res.getString("lblTotalAmountEmblems_Text"));
		txtTotalAmountEmblems = new JABSRealRedisplayField();
		txtTotalAmountEmblems.setNoOfChars(15);
		
		if(ssUseWearerFunctionSubtype)
		{
			txtTotalAmountEmblemsMultiple = new JABSRedisplayField();
			txtTotalAmountEmblemsMultiple.setText(res.getString("multiple"));			
		}
		
		lblTotalAmountLabels = new JLabel();
		lblTotalAmountLabels.setText(res.getString("lblTotalAmountLabels_Text"));
		txtTotalAmountLabels = new JABSRealRedisplayField();
		txtTotalAmountLabels.setNoOfChars(15);
		lblTotalPrepEmblems = new JLabel();
		lblTotalPrepEmblems.setText(res.getString("lblTotalPrepEmblems_Text"));
		txtTotalPrepEmblems = new JABSRealRedisplayField();
		txtTotalPrepEmblems.setNoOfChars(15);
		
		if(ssUseWearerFunctionSubtype)
		{
			txtTotalPrepEmblemsMultiple = new JABSRedisplayField();
			txtTotalPrepEmblemsMultiple.setText(res.getString("multiple"));			
		}
		
		initializeFunctionComponents();
		
		emblemsTable = initEmblemsTable();
	}
	
	private void initializeFunctionComponents()
	{
		if(ssUseWearerFunctionSubtype)
		{
			cbFunctionRelated = new JABSCheckBox(res.getString("cbFunctionRelated"));
			cbFunctionRelated.addActionListener(e -> actionFunctionRelatedSelected());
			wearerFunctionsTable = new EmblemTemplateWearerFunctionTable(getDialogInfo(), this);
		}
	}
	
	/**
	 * Needs tabbedPane and wearerFunctionsTable, which exist only with the setting on; both
	 * callers reach it only in that case.
	 */
	private void actionFunctionRelatedSelected()
	{
		wearerFunctionsTable.populate();
		
		emblemsTable.setEnabledCbFunctionAll(cbFunctionRelated.isSelected());
		showEmblemTotals(ssUseWearerFunctionSubtype && cbFunctionRelated.isSelected());
		// Enable Functions tab only when functionRelated is selected
		// otherwise Emblem Tab.
		tabbedPane.setEnabledAt(TAB_FUNCTIONS, cbFunctionRelated.isSelected());
		// Selecting the related box jumps to the functions tab; clearing it disables that tab and
		// moves to the emblems tab.
		tabbedPane.setSelectedIndex((cbFunctionRelated.isSelected()? TAB_FUNCTIONS: TAB_EMBLEMS));
	}

	/**
	 * Subclasses the emblems table so every model change also recomputes the totals; it is
	 * protected so a subclass can supply its own table.
	 */
	protected EmblemsTable initEmblemsTable()
	{
		return new EmblemsTable(this)
		{
			@Override
			public void tableChanged(TableModelEvent e)
			{
				super.tableChanged(e);
				JEmblemTemplate.this.actionSyncronizeTotals();
			}
		};
	}
	
	@Override
	protected void jbInit()
	{
		initialize();
		// Components are placed by row and column; the totals occupy columns 5 and 6 of rows 1 to
		// 4 beside the header fields.
		gridBagPanel = new ABSGridBagPanel(getDialogInfo());
		gridBagPanel.addComponent(lblCustomer, 1, 1);
		gridBagPanel.addComponent(txtCustomer, 1, 2, 3, 1);
		gridBagPanel.addComponent(lblCode, 2, 1);
		gridBagPanel.addComponent(txtCode, 2, 2, 2, 1);
		gridBagPanel.addComponent(cbActive, 2, 4, 1, 1);
		gridBagPanel.addComponent(lblDescription, 3, 1);
		gridBagPanel.addComponent(txtDescription, 3, 2, 3, 1);
		gridBagPanel.addComponent(cbPrintedNameLabel, 4, 2, 3, 1);
		gridBagPanel.addComponent(cbRentEmblem, 5, 2, 1, 1);
		gridBagPanel.addComponent(lblRentPrice, 5, 3, 1, 1);
		gridBagPanel.addComponent(priceField, 5, 4, 1, 1);
		gridBagPanel.addComponent(cbEmbroidery, 6, 2, 1, 1);
		gridBagPanel.addComponent(lblPrepCharge, 1, 5, 1, 1);
		gridBagPanel.addFilledComponent(txtFlatFeePrepCharge, 1, 6, 3, 1, GridBagConstraints.HORIZONTAL);
		gridBagPanel.addComponent(lblTotalAmountEmblems, 2, 5, 1, 1);
		gridBagPanel.addFilledComponent(txtTotalAmountEmblems, 2, 6, 3, 1, GridBagConstraints.HORIZONTAL);
		
		if(ssUseWearerFunctionSubtype)
			gridBagPanel.addFilledComponent(txtTotalAmountEmblemsMultiple, 2, 6, 3, 1, GridBagConstraints.HORIZONTAL);
		
		gridBagPanel.addComponent(lblTotalAmountLabels, 3, 5, 1, 1);
		gridBagPanel.addFilledComponent(txtTotalAmountLabels, 3, 6, 3, 1, GridBagConstraints.HORIZONTAL);
		gridBagPanel.addComponent(lblTotalPrepEmblems, 4, 5, 1, 1);
		gridBagPanel.addFilledComponent(txtTotalPrepEmblems, 4, 6, 3, 1, GridBagConstraints.HORIZONTAL);
		
		jbInitFunctionComponents();

		setLayout(new BorderLayout());
		add(gridBagPanel, BorderLayout.NORTH);
		// With the setting off, the emblems table fills the centre directly and no tabs exist.
		if (ssUseWearerFunctionSubtype && wearerFunctionsTable != null)
		{
			tabbedPane = new JTabbedPane();
			tabbedPane.addChangeListener(e -> actionTabSelected(e));
			tabbedPane.addTab(res.getString("functionsTab"), wearerFunctionsTable);
			tabbedPane.addTab(res.getString("emblemsTab"), emblemsTable);
			this.add(tabbedPane, BorderLayout.CENTER);
	    }
		else
			add(emblemsTable, BorderLayout.CENTER);
	}	
	
	private void jbInitFunctionComponents()
	{
		if (ssUseWearerFunctionSubtype)
		{
			// Shares cell 4,6 with txtTotalPrepEmblems, so visibility decides which one shows.
			gridBagPanel.addFilledComponent(txtTotalPrepEmblemsMultiple, 4, 6, 3, 1, GridBagConstraints.HORIZONTAL);			
			gridBagPanel.addComponent(cbFunctionRelated, 7, 2, 3, 1);
		}
	}		
	
	/**
	 * Reacts only when the emblems tab is selected, refreshing the table from the template's
	 * current lines and the stored function subtype.
	 */
	private void actionTabSelected(ChangeEvent e)
	{
		int index = ((JTabbedPane)e.getSource()).getSelectedIndex();
		if (index == TAB_EMBLEMS)
		{
			// emblemtemplate may have been updated!
			emblemsTable.setAllEmblemLines(emblemtemplate.getAllEmblems());
			// In addition, set currently selected function and
			// function subtype (if any)
			emblemsTable.refreshFunctionAndFunctionSubtypeCombos(wearerFunctionSubtype);			
		}	
	}
	
	@Override
	protected boolean validateObject()
	{
		EmblemTemplate et = (EmblemTemplate) getCurrentObject();

		// Cannot have 'Embroidery' selected if no location positioned has
		// embroidery lettering
		calculateAtLeastOneEmbroideryLettering(et);
		// Embroidery without an active lettering line asks for confirmation; answering No stops
		// the save, and Yes continues.
		if (cbEmbroidery.isSelected() && !atLeastOneEmbroideryLettering
				&& JOptionPane.showConfirmDialog(this, res.getString("noLetteringForTemplate"),
						res.getString("Warning"), JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
			return false;
				
		if(ssUseWearerFunctionSubtype)
		{
			// A function-related template needs at least one function, and a template that is not
			// function related must have none; both checks read the functions table's data array.
			if (et.isFunctionRelatedTemplate() && (wearerFunctionsTable.getTableModel().getDataArray() == null || wearerFunctionsTable.getTableModel().getDataArray().isEmpty()))
			{
				JOptionPane.showMessageDialog(this, res.getString("msgDefineFunction"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
			else if (!et.isFunctionRelatedTemplate() && wearerFunctionsTable.getTableModel().getDataArray() != null && !wearerFunctionsTable.getTableModel().getDataArray().isEmpty())
			{
				JOptionPane.showMessageDialog(this, res.getString("msgFunctionExists"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		// The base checks run only after these checks pass.
		return super.validateObject();
	}


	public void hideCustomerFields()
	{
		// Hides only the customer label and field; the customer is still loaded and saved with the
		// template.
		lblCustomer.setVisible(false);
		txtCustomer.setVisible(false);
	}


	@Override
	public void actionDestroy()
	{
		// The price field and emblems table are destroyed, while the functions table reference and
		// the stored subtype are only dropped.
		if (priceField != null)
			priceField.actionDestroy();
		if (emblemsTable != null)
			emblemsTable.actionDestroy();
		if (wearerFunctionsTable != null)
			wearerFunctionsTable = null;
		
		wearerFunctionSubtype = null;
		super.actionDestroy();
	}

	/**
	 * Switches between the numeric and placeholder fields, writes the emblem total only while the
	 * function-related box is checked, and then rebuilds the prep total from the displayed values
	 * as actionSyncronizeTotals does. It needs the setting on, because only then do these fields
	 * exist.
	 */
	public void setTotals(double total, boolean multiple)
	{
		txtTotalAmountEmblemsMultiple.setVisible(multiple);
		txtTotalAmountEmblems.setVisible(!multiple);
		
		if(cbFunctionRelated.isSelected())
			txtTotalAmountEmblems.setValue(total);
		
		txtTotalPrepEmblemsMultiple.setVisible(multiple);
		txtTotalPrepEmblems.setVisible(!multiple);
		
		txtTotalPrepEmblems.setValue(txtTotalAmountEmblems.getValue() +
				txtTotalAmountLabels.getValue() +
				txtFlatFeePrepCharge.getValue());
	}
	
	public void setFunctionAndFunctionSubtype(WearerFunctionSubtype wfs)
	{
		// Does nothing when the setting is off.
		if (!ssUseWearerFunctionSubtype)
			return;
		
		wearerFunctionSubtype = wfs;
		// A null subtype is stored as null, but the functions table keeps its last function id.
		if (wearerFunctionSubtype != null)
			wearerFunctionsTable.setWearerFunctionId(wearerFunctionSubtype.getWearerFunction().getID());
	}
	
	public List<EmblemTemplateFunction> getFunctionList()
	{
		// Returns the functions table model's data array and needs the setting on, because only
		// then does the table exist.
		return wearerFunctionsTable.getTableModel().getDataArray();
	}
}
