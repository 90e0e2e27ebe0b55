/*
 * Swing form for editing one component of a sorting rule, where a component picks one of eleven
 * sort fields and the value to match for it. The user selects the field with a radio group, and
 * only the matching combo box, customer search field or weight pair is enabled. load fetches every
 * component of the parent rule and returns the one with the requested sort field.
 * mapObjectToScreen selects a sort field, either the stored one or the first unused one, and
 * setFieldsState then sets up all editors and radio buttons from the shared
 * sortingRuleComponentList. mapScreenToObject copies the selected editor back into the object, and
 * store sends it to the server together with the sort field it was loaded with.
 */
package obvatia.forms.scan.tubsorting;

import obvatia.bl.ABSModules;
import obvatia.bl.PersistentObject;
import obvatia.bl.PersistentObjectDesc;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.SystemSettingValue;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.MarketSegment;
import obvatia.bl.product.Color;
import obvatia.bl.product.Fabric;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.ProductGroup;
import obvatia.bl.product.WashingProcess;
import obvatia.bl.scan.tubsorting.SortingRule;
import obvatia.bl.scan.tubsorting.SortingRuleComponent;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.customer.DepartmentComboBox;
import obvatia.forms.customer.DistributionPointComboBox;
import obvatia.forms.customer.JABSCustomerSearchField;
import obvatia.forms.customer.MarketSegmentComboBox;
import obvatia.forms.product.ColorComboBox;
import obvatia.forms.product.FabricComboBox;
import obvatia.forms.product.FinishingMethodComboBox;
import obvatia.forms.product.ProductGroupComboBox;
import obvatia.forms.product.WashingProcessComboBox;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSRBBtnGroup;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRealTextField;
import obvatia.swing.JABSRedisplayField;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.swing.JLabel;

public class JSortingRuleComponent extends JABSPresentationObject {

	private JLabel lblPriority;
	private JABSRedisplayField txtPriority;

	private JLabel lblDescription;
	private JABSRedisplayField txtDescription;

	private JLabel lblSortField;
	/**
	 * Radio group whose selected value, 1 to 11, is the component's sort field; every
	 * setFieldsStateFor method reads it to decide which editor is enabled and required.
	 */
	private ABSRBBtnGroup btnSortRuleComponentField;

	private JABSCustomerSearchField srfCustomerDebtor;
	private JABSCustomerSearchField srfCustomerDelTo;

	private DepartmentComboBox cmbDepartment;

	private DistributionPointComboBox cmbDistributionPoint;

	private WashingProcessComboBox cmbWashingProcess;

	private MarketSegmentComboBox cmbMarketSegment;

	private FinishingMethodComboBox cmbFinishingMethod;

	private FabricComboBox cmbFabric;

	private ColorComboBox cmbColor;

	private ProductGroupComboBox cmbProductGroup;

	private JABSRealTextField txtWeightLimitKg;
	private JLabel lblWeightLimitKg;

	private JLabel lblWeightLimitTolerance;
	private JABSRealTextField txtWeightLimitTolerance;

	/**
	 * Components already saved for the parent rule, replaced by each call to load and
	 * determineDefaultSortField. shouldBeEnabled, isSortFieldAlreadySaved and the department and
	 * consumption point refreshes all read it. It starts empty, so before the first load no sort
	 * field counts as taken.
	 */
	private List<SortingRuleComponent> sortingRuleComponentList = new ArrayList<>();
	/**
	 * Sort field the shown component had when mapped to screen, or -1 when getMode() is not 2; -1
	 * matches no radio value, so shouldBeEnabled then allows only unsaved sort fields.
	 */
	private int oldSortField;

	/**
	 * Text of the unit label placed beside the weight limit field in initialize; the annotation
	 * names the system setting it belongs to.
	 */
	@SystemSettingValue(settingCode = "WEIGHTUNIT")
	private String ssWEIGHTUNIT;
	
	/**
	 * Component whose stored values the editors are filled from; setFieldsState uses it only when
	 * it is non-null with a positive ID, and it is set to null whenever the sort field changes so
	 * the editors start empty.
	 */
	private SortingRuleComponent currSortingRuleComponent;

	public JSortingRuleComponent(final DTODialogInfo dialogInfo) {
		super(dialogInfo);
		// Starts with an empty component so a current object exists before anything is loaded.
		setCurrentObject(new SortingRuleComponent());
	}

	@Override
	public void store() throws Exception {
		// mapScreenToObject gives the component the rule's ID, so within a rule only the sort
		// field tells components apart; oldSortField passes the value it was stored under in case
		// the user picked another field.
		ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).updateSortingRuleComponent(oldSortField,
				(SortingRuleComponent) getCurrentObject());
	}

	@Override
	public PersistentObject load(final long sortField) throws Exception {
		// The long argument is a sort field, not a row ID: all components of the parent rule are
		// fetched and cached for the enabling logic, and the one with that sort field is returned.
		// Example: with saved fields 1 and 4, load(4) returns the fourth-field component and
		// load(7) returns a new empty one. The parent object must be a SortingRule here.
		sortingRuleComponentList = ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericLoadAll(
				((SortingRule) getParentObject()).getID(), SortingRuleComponent.class);

		for (SortingRuleComponent sortingRuleComponent : sortingRuleComponentList) {
			if (sortingRuleComponent.getSortField() == sortField) {
				return sortingRuleComponent;
			}
		}

		return new SortingRuleComponent();
	}

	@Override
	public void remove() throws Exception {

	}

	@Override
	protected void mapScreenToObject(final PersistentObject po) {
		// Drop the remembered component so later field-state updates do not refill editors from
		// the object being overwritten.
		currSortingRuleComponent = null;
		SortingRuleComponent sortingRuleComponent = (SortingRuleComponent) po;
		// The component carries the parent rule's ID rather than an ID of its own.
		sortingRuleComponent.setID(((SortingRule) getParentObject()).getID());
		sortingRuleComponent.setSortField(this.btnSortRuleComponentField.getSelectedValue());

		// Sort field values 1..11 match the radio buttons: washing process, market segment, debtor,
		// delivery customer, department, consumption point, finishing method, fabric, color,
		// product group, weight limit
		if (this.btnSortRuleComponentField.getSelectedValue() == 1) {
			// Each branch reads only the editor belonging to the selected radio button and casts
			// its selection, so that editor must hold a value; the other editors are ignored.
			WashingProcess washingProcess = (WashingProcess) this.cmbWashingProcess.getSelectedItem();
			sortingRuleComponent.setReferenceID(washingProcess.getID());
			sortingRuleComponent.setReferenceName(getDescription(washingProcess));
		} else if (this.btnSortRuleComponentField.getSelectedValue() == 2) {
			MarketSegment marketSegment = (MarketSegment) this.cmbMarketSegment.getSelectedItem();
			sortingRuleComponent.setReferenceID(marketSegment.getID());
			sortingRuleComponent.setReferenceName(getDescription(marketSegment));
		} else if (this.btnSortRuleComponentField.getSelectedValue() == 3) {
			// Customer branches also store the customer number, because setFieldsStateForDebtor
			// and setFieldsStateForCustomerDelTo rebuild the search field's Customer from ID,
			// number and name alone.
			Customer customer = (Customer) this.srfCustomerDebtor.getPersistentObject();
			sortingRuleComponent.setReferenceID(customer.getID());
			sortingRuleComponent.setReferenceNumber(customer.getNumber());
			sortingRuleComponent.setReferenceName(customer.getName());
		} else if (this.btnSortRuleComponentField.getSelectedValue() == 4) {
			Customer customer = (Customer) this.srfCustomerDelTo.getPersistentObject();
			sortingRuleComponent.setReferenceID(customer.getID());
			sortingRuleComponent.setReferenceNumber(customer.getNumber());
			sortingRuleComponent.setReferenceName(customer.getName());
		} else if (this.btnSortRuleComponentField.getSelectedValue() == 5) {
			// Department and distribution point take their description directly instead of going
			// through the language fallback in getDescription.
			sortingRuleComponent.setReferenceID(((Department) this.cmbDepartment.getSelectedItem()).getID());
			sortingRuleComponent
					.setReferenceName(((Department) this.cmbDepartment.getSelectedItem()).getDescription());
		} else if (this.btnSortRuleComponentField.getSelectedValue() == 6) {
			sortingRuleComponent.setReferenceID(((DistributionPoint) this.cmbDistributionPoint.getSelectedItem())
					.getID());
			sortingRuleComponent.setReferenceName(((DistributionPoint) this.cmbDistributionPoint.getSelectedItem())
					.getDescription());
		} else if (this.btnSortRuleComponentField.getSelectedValue() == 7) {
			FinishingMethod finishingMethod = (FinishingMethod) this.cmbFinishingMethod.getSelectedItem();
			sortingRuleComponent.setReferenceID(finishingMethod.getID());
			sortingRuleComponent.setReferenceName(getDescription(finishingMethod));
		} else if (this.btnSortRuleComponentField.getSelectedValue() == 8) {
			Fabric fabric = (Fabric) this.cmbFabric.getSelectedItem();
			sortingRuleComponent.setReferenceID(fabric.getID());
			sortingRuleComponent.setReferenceName(getDescription(fabric));
		} else if (this.btnSortRuleComponentField.getSelectedValue() == 9) {
			Color color = (Color) this.cmbColor.getSelectedItem();
			sortingRuleComponent.setReferenceID(color.getID());
			sortingRuleComponent.setReferenceName(getDescription(color));
		} else if (this.btnSortRuleComponentField.getSelectedValue() == 10) {
			ProductGroup productGroup = (ProductGroup) this.cmbProductGroup.getSelectedItem();
			sortingRuleComponent.setReferenceID(productGroup.getID());
			sortingRuleComponent.setReferenceName(getDescription(productGroup));
		} else if (this.btnSortRuleComponentField.getSelectedValue() == 11) {
			// Double.valueOf throws NumberFormatException on text it cannot parse, so both weight
			// fields must hold numbers; this branch leaves the reference ID and name as they were.
			sortingRuleComponent.setWeightLimit(Double.valueOf(this.txtWeightLimitKg.getText()));
			sortingRuleComponent.setTolerance(Double.valueOf(this.txtWeightLimitTolerance.getText()));
		}
	}

	/**
	 * Returns the description in the current UI language, else the plant's language, else an empty
	 * string. Example: if no text exists for the UI language but one exists for the plant
	 * language, the plant text is returned.
	 */
	public String getDescription(final PersistentObjectDesc persistentObjectDesc) {
		return persistentObjectDesc.getDescription(ABSSettings.getCurrentLanguage()) != null ? persistentObjectDesc
				.getDescription(ABSSettings.getCurrentLanguage()).getDescription()
				: getDescriptionForPlantLanguage(persistentObjectDesc);
	}

	/**
	 * Fallback used by getDescription; gives "" when the plant language has no description either,
	 * so callers never get null from this path.
	 */
	private String getDescriptionForPlantLanguage(final PersistentObjectDesc persistentObjectDesc) {
		return persistentObjectDesc.getDescription(
				ABSSettings.getCurrentBusinessUnit().getPlant().getLanguage()) != null ? persistentObjectDesc
				.getDescription(ABSSettings.getCurrentBusinessUnit().getPlant().getLanguage()).getDescription() : "";
	}

	@Override
	protected void mapObjectToScreen(final PersistentObject po) {
		SortingRuleComponent sortingRuleComponent = (SortingRuleComponent) po;
		// Remember the component before setFieldsState runs, since that call fills the editors
		// from this field.
		this.currSortingRuleComponent = sortingRuleComponent;

		// Priority and description of the parent rule are only shown here, in redisplay fields;
		// they are skipped when there is no parent.
		if (getParentObject() != null) {
			this.txtPriority.setText(String.valueOf(((SortingRule) getParentObject()).getPriority()));
			this.txtDescription.setText(((SortingRule) getParentObject()).getDescription());
		}

		// When getMode() is 2 the stored sort field is kept and remembered for store. Otherwise
		// the object gets the first unused sort field, which also reloads
		// sortingRuleComponentList, and oldSortField becomes -1.
		if (getMode() == 2) {
			oldSortField = sortingRuleComponent.getSortField();
		} else {
			sortingRuleComponent.setSortField(determineDefaultSortField());
			oldSortField = -1;
		}
		
		// The radio selection must be set before setFieldsState, because every handler it calls
		// decides its state from the selected value.
		this.btnSortRuleComponentField.setSelectedValue(sortingRuleComponent.getSortField());

		setFieldsState(currSortingRuleComponent);
	}

	/**
	 * Reloads the rule's components and returns the lowest sort field from 1 to 11 not yet used.
	 * Example: saved fields 1, 2 and 4 give 3. If all eleven are used it falls back to 1. A
	 * ServerArchipelException is treated as no saved components, so the result is then 1.
	 */
	public int determineDefaultSortField() {
		try {
			sortingRuleComponentList = ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericLoadAll(
					((SortingRule) getParentObject()).getID(), SortingRuleComponent.class);
		} catch (final ServerArchipelException e) {
			sortingRuleComponentList = new ArrayList<SortingRuleComponent>();
		}

		List<Integer> sortListIntegers = sortingRuleComponentList
        		.stream()
        		.map(SortingRuleComponent::getSortField)
        		.sorted()
        		.collect(Collectors.toList());
		
		// First sort field not yet used by this rule
		for(int i=1; i<=11; i++) {
			if(!sortListIntegers.contains(i)) {
				return i;
			}
		}
		
		return 1;
	}

	/**
	 * Runs the handler for each of the eleven sort fields, so that only the selected field's
	 * editor ends up enabled and required and each radio button reflects whether its field is
	 * taken.
	 */
	private void setFieldsState(SortingRuleComponent sortingRuleComponent) {

		setFieldsStateForWashingProcess(sortingRuleComponent);
		setFieldsStateForMarketSegment(sortingRuleComponent);
		setFieldsStateForDebtor(sortingRuleComponent);
		setFieldsStateForCustomerDelTo(sortingRuleComponent);
		setFieldsStateForDepartment(sortingRuleComponent);
		setFieldsStateForConsumptionPoint(sortingRuleComponent);
		setFieldsStateForFinishingMethod(sortingRuleComponent);
		setFieldsStateForFabric(sortingRuleComponent);
		setFieldsStateForColor(sortingRuleComponent);
		setFieldsStateForProductGroup(sortingRuleComponent);
		setFieldsStateForWeightLimit(sortingRuleComponent);

	}

	/**
	 * Pattern shared by the simple sort fields: the radio button stays enabled only if
	 * shouldBeEnabled allows it. The editor is enabled and marked not-null only while its radio
	 * button is selected. It is filled from the component only when that field is selected and the
	 * component has a positive ID, and cleared otherwise.
	 */
	private void setFieldsStateForWashingProcess(SortingRuleComponent sortingRuleComponent) {
		this.btnSortRuleComponentField.getRBButton(1).setEnabled(
				shouldBeEnabled(1));
		this.cmbWashingProcess.setEnabled(this.btnSortRuleComponentField.getSelectedValue() == 1);

		if (this.btnSortRuleComponentField.getSelectedValue() == 1 && sortingRuleComponent != null
				&& sortingRuleComponent.getID() > 0) {
			this.cmbWashingProcess.setSelectedItemByID(sortingRuleComponent.getReferenceID());
		} else {
			this.cmbWashingProcess.clearField();
		}
		this.cmbWashingProcess.setNotNull(this.btnSortRuleComponentField.getSelectedValue() == 1);
	}
	
	private void setFieldsStateForMarketSegment(SortingRuleComponent sortingRuleComponent) {
		this.btnSortRuleComponentField.getRBButton(2).setEnabled(
				shouldBeEnabled(2));
		this.cmbMarketSegment.setEnabled(this.btnSortRuleComponentField.getSelectedValue() == 2);

		if (this.btnSortRuleComponentField.getSelectedValue() == 2 && sortingRuleComponent != null
				&& sortingRuleComponent.getID() > 0) {
			this.cmbMarketSegment.setSelectedItemByID(sortingRuleComponent.getReferenceID());
		} else {
			this.cmbMarketSegment.clearField();
		}
		this.cmbMarketSegment.setNotNull(this.btnSortRuleComponentField.getSelectedValue() == 2);
	}
	
	private void setFieldsStateForDebtor(SortingRuleComponent sortingRuleComponent) {
		this.btnSortRuleComponentField.getRBButton(3).setEnabled(
				shouldBeEnabled(3));
		this.srfCustomerDebtor.setEnabled(this.btnSortRuleComponentField.getSelectedValue() == 3);

		if (this.btnSortRuleComponentField.getSelectedValue() == 3 && sortingRuleComponent != null
				&& sortingRuleComponent.getID() > 0) {
			// The customer is rebuilt from the stored reference ID, number and name, with no
			// server lookup.
			this.srfCustomerDebtor.setPersistentObject(new Customer(sortingRuleComponent.getReferenceID(),
					sortingRuleComponent.getReferenceNumber(), sortingRuleComponent.getReferenceName()));
		} else {
			this.srfCustomerDebtor.clearField();
		}
		this.srfCustomerDebtor.setNotNull(this.btnSortRuleComponentField.getSelectedValue() == 3);
	}
	
	private void setFieldsStateForCustomerDelTo(SortingRuleComponent sortingRuleComponent) {
		this.btnSortRuleComponentField.getRBButton(4).setEnabled(
				shouldBeEnabled(4));
		this.srfCustomerDelTo.setEnabled(this.btnSortRuleComponentField.getSelectedValue() == 4);

		if (this.btnSortRuleComponentField.getSelectedValue() == 4 && sortingRuleComponent != null
				&& sortingRuleComponent.getID() > 0) {
			this.srfCustomerDelTo.setPersistentObject(new Customer(sortingRuleComponent.getReferenceID(),
					sortingRuleComponent.getReferenceNumber(), sortingRuleComponent.getReferenceName()));
		} else {
			this.srfCustomerDelTo.clearField();
		}
		this.srfCustomerDelTo.setNotNull(this.btnSortRuleComponentField.getSelectedValue() == 4);
	}

	/**
	 * Besides a saved delivery customer, radio 5 also requires that the component shown is not
	 * that saved delivery customer component itself. Example: while editing the saved field-4
	 * component, department stays disabled, so the customer it depends on cannot be switched away.
	 */
	private void setFieldsStateForDepartment(SortingRuleComponent sortingRuleComponent) {
		// A department can only be chosen once a delivery customer is saved for this rule
		this.btnSortRuleComponentField.getRBButton(5).setEnabled(
				shouldBeEnabled(5) && isSortFieldAlreadySaved(4) && 
				(sortingRuleComponent == null || sortingRuleComponent.getID() <= 0 || sortingRuleComponent.getSortField() != 4));
		this.cmbDepartment.setEnabled(this.btnSortRuleComponentField.getSelectedValue() == 5);

		// Departments are listed for the reference ID of the saved delivery customer component,
		// and only while department is selected; otherwise the combo is refreshed with -1.
		Optional<Long> customerReferenceID = sortingRuleComponentList.stream().filter(src -> src.getSortField() == 4).map(SortingRuleComponent::getReferenceID).findFirst();
		
		if (customerReferenceID.isPresent() && this.btnSortRuleComponentField.getSelectedValue() == 5) {
			this.cmbDepartment.refresh(customerReferenceID.get());
		} else {
			this.cmbDepartment.refresh(-1L);
		}
		
		if (this.btnSortRuleComponentField.getSelectedValue() == 5 && sortingRuleComponent != null
				&& sortingRuleComponent.getID() > 0) {
			this.cmbDepartment.setSelectedItemByID(sortingRuleComponent.getReferenceID());
		}
		this.cmbDepartment.setNotNull(this.btnSortRuleComponentField.getSelectedValue() == 5);
	}
	
	/**
	 * Radio 6 needs a saved department, and the component shown must not be the saved delivery
	 * customer or department component, keeping the customer, department, consumption point chain
	 * intact.
	 */
	private void setFieldsStateForConsumptionPoint(SortingRuleComponent sortingRuleComponent) {
		// A consumption point can only be chosen once a department is saved for this rule
		this.btnSortRuleComponentField.getRBButton(6).setEnabled(
				shouldBeEnabled(6) && isSortFieldAlreadySaved(5) && 
				(sortingRuleComponent == null || sortingRuleComponent.getID() <= 0 || (sortingRuleComponent.getSortField() != 4 && 
																					   sortingRuleComponent.getSortField() != 5)));
		this.cmbDistributionPoint.setEnabled(this.btnSortRuleComponentField.getSelectedValue() == 6);

		// Consumption points are listed for the saved department's reference ID while field 6 is
		// selected; otherwise the combo is refreshed with -1.
		Optional<Long> departmentID = sortingRuleComponentList.stream().filter(src -> src.getSortField() == 5).map(SortingRuleComponent::getReferenceID).findFirst();
		
		if (departmentID.isPresent() && this.btnSortRuleComponentField.getSelectedValue() == 6) {
			this.cmbDistributionPoint.refresh(departmentID.get());
		} else {
			this.cmbDistributionPoint.refresh(-1L);
		}
		
		if (this.btnSortRuleComponentField.getSelectedValue() == 6 && sortingRuleComponent != null
				&& sortingRuleComponent.getID() > 0) {
			this.cmbDistributionPoint.setSelectedItemByID(sortingRuleComponent.getReferenceID());
		}
		this.cmbDistributionPoint.setNotNull(this.btnSortRuleComponentField.getSelectedValue() == 6);
	}
	
	private void setFieldsStateForFinishingMethod(SortingRuleComponent sortingRuleComponent) {
		this.btnSortRuleComponentField.getRBButton(7).setEnabled(
				shouldBeEnabled(7));
		this.cmbFinishingMethod.setEnabled(this.btnSortRuleComponentField.getSelectedValue() == 7);

		if (this.btnSortRuleComponentField.getSelectedValue() == 7 && sortingRuleComponent != null
				&& sortingRuleComponent.getID() > 0) {
			this.cmbFinishingMethod.setSelectedItemByID(sortingRuleComponent.getReferenceID());
		} else {
			this.cmbFinishingMethod.clearField();
		}
		this.cmbFinishingMethod.setNotNull(this.btnSortRuleComponentField.getSelectedValue() == 7);
	}
	
	private void setFieldsStateForFabric(SortingRuleComponent sortingRuleComponent) {
		this.btnSortRuleComponentField.getRBButton(8).setEnabled(
				shouldBeEnabled(8));
		this.cmbFabric.setEnabled(this.btnSortRuleComponentField.getSelectedValue() == 8);

		if (this.btnSortRuleComponentField.getSelectedValue() == 8 && sortingRuleComponent != null
				&& sortingRuleComponent.getID() > 0) {
			this.cmbFabric.setSelectedItemByID(sortingRuleComponent.getReferenceID());
		} else {
			this.cmbFabric.clearField();
		}
		this.cmbFabric.setNotNull(this.btnSortRuleComponentField.getSelectedValue() == 8);
	}
	
	private void setFieldsStateForColor(SortingRuleComponent sortingRuleComponent) {
		this.btnSortRuleComponentField.getRBButton(9).setEnabled(
				shouldBeEnabled(9));
		this.cmbColor.setEnabled(this.btnSortRuleComponentField.getSelectedValue() == 9);

		if (this.btnSortRuleComponentField.getSelectedValue() == 9 && sortingRuleComponent != null
				&& sortingRuleComponent.getID() > 0) {
			this.cmbColor.setSelectedItemByID(sortingRuleComponent.getReferenceID());
		} else {
			this.cmbColor.clearField();
		}
		this.cmbColor.setNotNull(this.btnSortRuleComponentField.getSelectedValue() == 9);
	}

	private void setFieldsStateForProductGroup(SortingRuleComponent sortingRuleComponent) {
		this.btnSortRuleComponentField.getRBButton(10).setEnabled(
				shouldBeEnabled(10));
		this.cmbProductGroup.setEnabled(this.btnSortRuleComponentField.getSelectedValue() == 10);

		if (this.btnSortRuleComponentField.getSelectedValue() == 10 && sortingRuleComponent != null
				&& sortingRuleComponent.getID() > 0) {
			this.cmbProductGroup.setSelectedItemByID(sortingRuleComponent.getReferenceID());
		} else {
			this.cmbProductGroup.clearField();
		}
		this.cmbProductGroup.setNotNull(this.btnSortRuleComponentField.getSelectedValue() == 10);
	}

	/**
	 * Weight limit uses two numeric fields instead of a reference; both follow the selected state
	 * together and are filled with String.valueOf of the stored doubles, e.g. 12.5 becomes "12.5".
	 */
	private void setFieldsStateForWeightLimit(SortingRuleComponent sortingRuleComponent) {
		this.btnSortRuleComponentField.getRBButton(11).setEnabled(
				shouldBeEnabled(11));
		this.txtWeightLimitKg.setEnabled(this.btnSortRuleComponentField.getSelectedValue() == 11);
		this.txtWeightLimitTolerance.setEnabled(this.btnSortRuleComponentField.getSelectedValue() == 11);

		if (this.btnSortRuleComponentField.getSelectedValue() == 11 && sortingRuleComponent != null
				&& sortingRuleComponent.getID() > 0) {
			this.txtWeightLimitKg.setText(String.valueOf(sortingRuleComponent.getWeightLimit()));
			this.txtWeightLimitTolerance.setText(String.valueOf(sortingRuleComponent.getTolerance()));
		} else {
			this.txtWeightLimitKg.clearField();
			this.txtWeightLimitTolerance.clearField();
		}
		this.txtWeightLimitKg.setNotNull(this.btnSortRuleComponentField.getSelectedValue() == 11);
		this.txtWeightLimitTolerance.setNotNull(this.btnSortRuleComponentField.getSelectedValue() == 11);
	}
	
	/**
	 * A sort field is selectable if it is the one the shown component already had or no saved
	 * component uses it. Example: saved fields 1 and 3 with oldSortField 3 enable 3 and 2 but
	 * disable 1; with oldSortField -1 both 1 and 3 are disabled.
	 */
	private boolean shouldBeEnabled(int sortField) {
		return sortField == oldSortField || isSortFieldAlreadySaved(sortField) == false;
	}

	/**
	 * True when any component in the cached list of the rule uses this sort field.
	 */
	private boolean isSortFieldAlreadySaved(int sortField) {
		return sortingRuleComponentList.stream().anyMatch(src -> src.getSortField() == sortField);
	}

	/**
	 * Builds and configures all widgets; jbInit calls it before laying them out, and ssWEIGHTUNIT
	 * must already be set because it becomes the weight label text.
	 */
	protected void initialize() {

		ABSResourceBundle res = ABSResourceBundle.getBundle("SortingRuleComponent_Res");

		this.lblPriority = new JLabel(res.getString("lblPriority"));

		this.txtPriority = new JABSRedisplayField();
		this.txtPriority.setPreferredSize(ABSGridBagPanel.TINY_FIELD);
		this.lblPriority.setLabelFor(this.txtPriority);

		this.lblDescription = new JLabel(res.getString("lblDescription"));

		this.txtDescription = new JABSRedisplayField();
		this.txtDescription.setPreferredSize(ABSGridBagPanel.LONG_6_FIELD);
		this.lblDescription.setLabelFor(this.txtDescription);

		this.lblSortField = new JLabel(res.getString("lblSortField"));

		this.btnSortRuleComponentField = new SortRuleComponentFieldRBGroup().createABSRBBtnGroup();
		// Any radio change forgets the loaded component and recomputes all field states, so the
		// newly selected editor starts empty and the old one is cleared.
		this.btnSortRuleComponentField.addActionListener(e -> {
			this.currSortingRuleComponent = null;
			setFieldsState(this.currSortingRuleComponent);
		});
		this.lblSortField.setLabelFor(this.btnSortRuleComponentField);
		
		JLabel lblWashingProcess = new JLabel(res.getString("rbWashingProcess"));

		this.cmbWashingProcess = WashingProcessComboBox.createComboBox(getDialogInfo());
		this.cmbWashingProcess.setPreferredSize(ABSGridBagPanel.LONG_3_FIELD);
        // With the CLEANROOMBATCHES module, only washing processes for active machines of the
        // current plant are offered; otherwise the full list is loaded.
        if(ProxyAppServer.getInstance().hasModule(ABSModules.CLEANROOMBATCHES)) {
        	this.cmbWashingProcess.refreshForActiveMachinesOfPlant(ABSSettings.getCurrentBusinessUnit().getPlant().getID());
        } else {
        	this.cmbWashingProcess.refresh();	
        }

		this.cmbWashingProcess.setName("cmbWashingProcess");
		lblWashingProcess.setLabelFor(this.cmbWashingProcess);

		JLabel lblMarketSegment = new JLabel(res.getString("rbMarketSegment"));

		this.cmbMarketSegment = MarketSegmentComboBox.createComboBox(getDialogInfo());
		this.cmbMarketSegment.setPreferredSize(ABSGridBagPanel.LONG_3_FIELD);
		this.cmbMarketSegment.refresh(false);

		this.cmbMarketSegment.setName("cmbMarketSegment");
		lblMarketSegment.setLabelFor(this.cmbMarketSegment);

		JLabel lblDebtor = new JLabel(res.getString("rbDebtor"));

		this.srfCustomerDebtor = new JABSCustomerSearchField(getDialogInfo());
		this.srfCustomerDebtor.setPreferredSize(ABSGridBagPanel.LONG_3_FIELD);
		// The debtor field searches only debtors, including inactive ones, restricted to the
		// current plant.
		this.srfCustomerDebtor.setSearchForDebtor(true);
		this.srfCustomerDebtor.setFilterForActive(false);
		this.srfCustomerDebtor.setFilterPlant(ABSSettings.getCurrentBusinessUnit().getPlant().getID());
		this.srfCustomerDebtor.setFilterForProcessedDefaultPlantIDFromBU(true);
		lblDebtor.setLabelFor(this.srfCustomerDebtor);

		JLabel txtDelToCustomer = new JLabel(res.getString("rbDelToCustomer"));

		this.srfCustomerDelTo = new JABSCustomerSearchField(getDialogInfo());
		this.srfCustomerDelTo.setPreferredSize(ABSGridBagPanel.LONG_3_FIELD);
		// The delivery field excludes debtors and otherwise uses the same inactive and plant
		// filters as the debtor field.
		this.srfCustomerDelTo.setFilterForNotDebtors(true);
		this.srfCustomerDelTo.setFilterForActive(false);
		this.srfCustomerDelTo.setFilterPlant(ABSSettings.getCurrentBusinessUnit().getPlant().getID());
		this.srfCustomerDelTo.setFilterForProcessedDefaultPlantIDFromBU(true);
		txtDelToCustomer.setLabelFor(this.srfCustomerDelTo);

		JLabel lblDepartment = new JLabel(res.getString("rbDepartment"));

		this.cmbDepartment = DepartmentComboBox.createComboBox(getDialogInfo());
		this.cmbDepartment.setPreferredSize(ABSGridBagPanel.LONG_3_FIELD);
		// Refreshed with -1 until a delivery customer is known; setFieldsStateForDepartment
		// reloads it for the real customer.
		this.cmbDepartment.refresh(-1L);
		
		this.cmbDepartment.setName("cmbDepartment");
		lblDepartment.setLabelFor(this.cmbDepartment);

		JLabel lblConsumptionPoint = new JLabel(res.getString("rbConsumptionPoint"));

		this.cmbDistributionPoint = DistributionPointComboBox.createComboBox(getDialogInfo());
		this.cmbDistributionPoint.setPreferredSize(ABSGridBagPanel.LONG_3_FIELD);
		// Refreshed with -1 until a department is known; setFieldsStateForConsumptionPoint reloads
		// it for the saved department.
		this.cmbDistributionPoint.refresh(-1L);

		this.cmbDistributionPoint.setName("cmbDistributionPoint");
		lblConsumptionPoint.setLabelFor(this.cmbDistributionPoint);

		JLabel lblFinishingMethod = new JLabel(res.getString("rbFinishingMethod"));

		this.cmbFinishingMethod = FinishingMethodComboBox.createComboBox(getDialogInfo());
		this.cmbFinishingMethod.setPreferredSize(ABSGridBagPanel.LONG_3_FIELD);
		this.cmbFinishingMethod.refresh();

		this.cmbFinishingMethod.setName("cmbFinishingMethod");
		lblFinishingMethod.setLabelFor(this.cmbFinishingMethod);

		JLabel lblProductFabric = new JLabel(res.getString("rbProductFabric"));

		this.cmbFabric = FabricComboBox.createComboBox(getDialogInfo());
		this.cmbFabric.setPreferredSize(ABSGridBagPanel.LONG_3_FIELD);
		// Fabric and color lists are loaded without the emblem entries.
		this.cmbFabric.refreshAndExcludeForEmblem();

		this.cmbFabric.setName("cmbFabric");
		lblProductFabric.setLabelFor(this.cmbFabric);

		JLabel lblProductColor = new JLabel(res.getString("rbProductColor"));

		this.cmbColor = ColorComboBox.createComboBox(getDialogInfo());
		this.cmbColor.setPreferredSize(ABSGridBagPanel.LONG_3_FIELD);
		this.cmbColor.refreshAndExcludeForEmblem();

		this.cmbColor.setName("cmbColor");
		lblProductColor.setLabelFor(this.cmbColor);

		JLabel lblProductGroup = new JLabel(res.getString("rbProductGroup"));

		this.cmbProductGroup = ProductGroupComboBox.createComboBox(getDialogInfo());
		this.cmbProductGroup.setPreferredSize(ABSGridBagPanel.LONG_3_FIELD);
		this.cmbProductGroup.refreshForPlant(ABSSettings.getCurrentBusinessUnit().getPlant().getID());

		this.cmbProductGroup.setName("cmbProductGroup");
		lblProductGroup.setLabelFor(this.cmbProductGroup);

		this.lblWeightLimitKg = new JLabel(ssWEIGHTUNIT);

		this.txtWeightLimitKg = new JABSRealTextField(7, 2);
		this.txtWeightLimitKg.setPreferredSize(ABSGridBagPanel.TINY_FIELD);
		// Weight limit accepts only positive values from 0 to 10000, in the unit shown by
		// lblWeightLimitKg.
		this.txtWeightLimitKg.setPositive(true);
		this.txtWeightLimitKg.setMinValue(0d);
		this.txtWeightLimitKg.setMaxValue(10000d);
		this.lblWeightLimitKg.setLabelFor(this.txtWeightLimitKg);

		this.lblWeightLimitTolerance = new JLabel(res.getString("lblWeightLimitTolerance"));

		this.txtWeightLimitTolerance = new JABSRealTextField(6, 2);
		this.txtWeightLimitTolerance.setPreferredSize(ABSGridBagPanel.TINY_FIELD);
		// Tolerance is bounded to 0 to 100, and jbInit shows a percent sign after it.
		this.txtWeightLimitTolerance.setPositive(true);
		this.txtWeightLimitTolerance.setMinValue(0d);
		this.txtWeightLimitTolerance.setMaxValue(100d);
		this.lblWeightLimitTolerance.setLabelFor(this.txtWeightLimitTolerance);

	}

	@Override
	protected void jbInit() {
		// Widgets must exist before they are placed, so initialize runs first.
		initialize();

		final ABSGridBagPanel gridBagPanel = new ABSGridBagPanel(getDialogInfo());
		// Row counter: priority uses row 1 and description row 2, and each sort field radio button
		// with its editor takes one row from 3 to 13.
		int idx = 1;
		gridBagPanel.addComponent(this.lblPriority, idx, 1);
		gridBagPanel.addComponent(this.txtPriority, idx++, 2);

		gridBagPanel.addComponent(this.lblDescription, idx, 1, 1, 1);
		gridBagPanel.addFilledComponent(this.txtDescription, idx++, 2, 6, 1, 2);

		gridBagPanel.addComponent(this.lblSortField, idx, 1, 1, 1);
		// The sort field label shares row 3 with the first radio button; the other radio buttons
		// sit below it in column 2.
		gridBagPanel.addComponent(this.btnSortRuleComponentField.getRBButton(1), idx, 2);
		gridBagPanel.addFilledComponent(this.cmbWashingProcess, idx++, 3, 5, 1, 2);
		
		gridBagPanel.addComponent(this.btnSortRuleComponentField.getRBButton(2), idx, 2);
		gridBagPanel.addFilledComponent(this.cmbMarketSegment, idx++, 3, 5, 1, 2);

		gridBagPanel.addComponent(this.btnSortRuleComponentField.getRBButton(3), idx, 2);
		gridBagPanel.addFilledComponent(this.srfCustomerDebtor, idx++, 3, 5, 1, 2);

		gridBagPanel.addComponent(this.btnSortRuleComponentField.getRBButton(4), idx, 2);
		gridBagPanel.addFilledComponent(this.srfCustomerDelTo, idx++, 3, 5, 1, 2);

		gridBagPanel.addComponent(this.btnSortRuleComponentField.getRBButton(5), idx, 2);
		gridBagPanel.addFilledComponent(this.cmbDepartment, idx++, 3, 5, 1, 2);

		gridBagPanel.addComponent(this.btnSortRuleComponentField.getRBButton(6), idx, 2);
		gridBagPanel.addFilledComponent(this.cmbDistributionPoint, idx++, 3, 5, 1, 2);

		gridBagPanel.addComponent(this.btnSortRuleComponentField.getRBButton(7), idx, 2);
		gridBagPanel.addFilledComponent(this.cmbFinishingMethod, idx++, 3, 5, 1, 2);

		gridBagPanel.addComponent(this.btnSortRuleComponentField.getRBButton(8), idx, 2);
		gridBagPanel.addFilledComponent(this.cmbFabric, idx++, 3, 5, 1, 2);

		gridBagPanel.addComponent(this.btnSortRuleComponentField.getRBButton(9), idx, 2);
		gridBagPanel.addFilledComponent(this.cmbColor, idx++, 3, 5, 1, 2);

		gridBagPanel.addComponent(this.btnSortRuleComponentField.getRBButton(10), idx, 2);
		gridBagPanel.addFilledComponent(this.cmbProductGroup, idx++, 3, 5, 1, 2);

		// The weight row is the last one and holds the limit field, unit label, tolerance label,
		// tolerance field and percent sign side by side.
		gridBagPanel.addComponent(this.btnSortRuleComponentField.getRBButton(11), idx, 2);
		gridBagPanel.addComponent(this.txtWeightLimitKg, idx, 3);
		gridBagPanel.addComponent(this.lblWeightLimitKg, idx, 4);
		gridBagPanel.addComponent(this.lblWeightLimitTolerance, idx, 5);
		gridBagPanel.addComponent(this.txtWeightLimitTolerance, idx, 6);
		gridBagPanel.addComponent(new JLabel("%"), idx, 7);

		setLayout(new BorderLayout());
		// The grid sits at the top of a BorderLayout so extra height stays below it.
		add(gridBagPanel, BorderLayout.NORTH);
	}
}
