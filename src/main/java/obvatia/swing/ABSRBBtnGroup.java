/*
 * Combines a set of radio buttons into one Swing component that reports the selected option as an
 * int value, pairing the buttons with option values by array index. A click on a button reaches
 * the private item listener, which stores that button's value and fires a "selectedValue" property
 * change. setSelectedValue works the other way and selects the button that matches a value.
 * Whether a button is enabled depends on four things: the group flag, a flag for that option, the
 * access-right code and the compliance rule.
 */
package obvatia.swing;

import obvatia.bl.contract.IContractFields;
import obvatia.dto.contract.ComplianceRuleDTO;

import java.awt.event.ActionListener;
import java.util.stream.Stream;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

public class ABSRBBtnGroup extends JComponent implements ICompliancyComponent {

	public static final String PROPERTY_CHANGE_LISTENER_SELECTED_VALUE="selectedValue";
	/**
	 * Entry i is paired with rbButtons[i] and enabledOption[i]. Every loop runs to
	 * optionValues.length, so rbButtons must hold at least that many buttons.
	 */
	private int[] optionValues;
	private JABSRadioButton[] rbButtons;
	private boolean[] enabledOption;
	private boolean groupEnabled = true;
	/**
	 * Holds 1 until a button is selected, and -1 after deselectAll.
	 */
	private int selectedValue = 1;
	private transient RBItemListener rbItemListener = new RBItemListener();
	/**
	 * A ButtonGroup cannot be cleared by deselecting its buttons. Selecting this hidden member
	 * unselects all the visible ones instead.
	 */
	private JABSRadioButton SELECTED_NONE;
	
	/**
	 * Null means no restriction. Only the values 0 (in setEnabled) and 2 (in setVisible) are
	 * checked.
	 */
	protected Integer accessRight;
	 
	/** contains information about the compliancy rule which defines if the judicature element adherent to compliancy rules*/
	protected transient ComplianceRuleDTO complianceRuleDTO;
	private IContractFields.FIELDS compliancyContractField;

	public ABSRBBtnGroup(int[] optionValues, JABSRadioButton[] rbButtons) {
		this.optionValues = optionValues;
		this.rbButtons = rbButtons;
		// Sized from rbButtons, while the loop below is bounded by optionValues.
		enabledOption = new boolean[rbButtons.length];
		ButtonGroup btnGroup = new ButtonGroup();
		
		for (int i = 0; i < optionValues.length; i++) {
			btnGroup.add(rbButtons[i]);
			rbButtons[i].addItemListener(rbItemListener);
			enabledOption[i] = true;
			rbButtons[i].setFocusTraversalKeysEnabled(true);
		}
		//Button indicating, that none of the original RButtons are selected.
		SELECTED_NONE= new JABSRadioButton("none");
		SELECTED_NONE.setVisible(false);
		btnGroup.add(SELECTED_NONE);
	}

	public int getSelectedValue() {
		return selectedValue;
	}

	public int getNoOfOptions(){
		return optionValues.length;
	}

	/**
	* @param option
	 * @param absToolTipText
	 */
	public void setAbsToolTipText(int option, String absToolTipText){
		for (int index = 0; index < optionValues.length; index++) {
			if (option == optionValues[index]) {
				rbButtons[index].setABSToolTipText(absToolTipText);
			}
		}
	}
	
	public int getOptionValue(int index){
		return this.optionValues[index];
	}
	
	public String getAccessibbleText(int index){
		
		return this.rbButtons[index].getText();
	}


	/**
	 * @param selectedValue
	 */
	public void setSelectedValue(int selectedValue) {
		setSelectedValue(selectedValue, false);
	}
	
	/**
	 * @param selectedValue
	 * @param checkCurrentValue
	 */
	public void setSelectedValue(int selectedValue, boolean checkCurrentValue) {
		// The value is stored even when no option matches, and in that case button 0 is selected
		// below. With options {1,2,3}, setSelectedValue(9) stores 9, and the listener then resets
		// it to 1 only if button 0 was not already selected.
		this.selectedValue = selectedValue;
		for (int index = 0; index < optionValues.length; index++) {
			if (selectedValue == optionValues[index]) {
				// With checkCurrentValue true, a button that is already selected is left alone.
				if (rbButtons[index] != null && ((checkCurrentValue && !rbButtons[index].isSelected()) || (!checkCurrentValue))) {
					rbButtons[index].setSelected(true);
				}
				return;
			}
		}
		if (rbButtons[0] != null && ((checkCurrentValue && !rbButtons[0].isSelected()) || (!checkCurrentValue))) {
			rbButtons[0].setSelected(true);
		}
	}	
	public void setSelectedValueNone() {
		// Unlike deselectAll, this leaves selectedValue at its last value.
		this.SELECTED_NONE.setSelected(true);
		for (int index = 0; index < optionValues.length; index++) {
			rbButtons[index].setSelected(false);
		}
	}
	
	
	public void deselectAll(){
		this.SELECTED_NONE.setSelected(Boolean.valueOf(true));
		for (int index = 0; index < optionValues.length; index++) {
			rbButtons[index].setSelected(false);
		}
		this.selectedValue=-1;
	}
	
	public boolean isSelectedValueNone() {
	return SELECTED_NONE.isSelected();
	}

	public JABSRadioButton getRBButton(int val) {
		for (int index = 0; index < optionValues.length; index++) {
			if (val == optionValues[index]) {
				return rbButtons[index];
			}
		}
		throw new IllegalArgumentException("No RButton found for value " + val);
	}

	/**
	 * Enable/Disable the component. Depending on {@link #enabledOption} also its elements will be enabled or disabled.
	 *
	 * @see #setOptionEnabled
	 */
	@Override
	public void setEnabled(boolean enabled){
		 
		if(this.accessRight != null ){
			 // Only access right 0 lets the group be enabled.
			 enabled = enabled && this.accessRight.intValue() == 0;
		
		}
 
		//Compliancy
		enabled = ICompliancyComponent.setEnabled(this, enabled, complianceRuleDTO);
		// Kept so that later calls to setOptionEnabled and isOptionEnabled combine it with the
		// option flag.
		groupEnabled = enabled;
		 
		for (int index = 0; index < optionValues.length; index++) {
			// A button is enabled only when both the group and its own option flag allow it.
			rbButtons[index].setEnabled(enabled && enabledOption[index]);
		}
	}

	/**
	 * Enables only a single RButton whose value is <b>option</b>.
	 *
	 * @param option
	 * @param enabled
	 *
	 * @see #setEnabled
	 */
	public void setOptionEnabled(int option, boolean enabled) {
		for (int index = 0; index < optionValues.length; index++) {
			if (option == optionValues[index]) {
				rbButtons[index].setEnabled(enabled & groupEnabled);
				// The option flag is kept even while the group is disabled, so a later
				// setEnabled(true) brings the button back.
				enabledOption[index] = enabled;
				return;
			}
		}
	}
	
	public void setOptionVisible(int option, boolean visible) {
		for (int index = 0; index < optionValues.length; index++) {
			if (option == optionValues[index]) {
				rbButtons[index].setVisible(visible);
				return;
			}
		}
	}
	
	/**
	 * Returns true if the RButton corresponding to <b>option</b> is enabled.
	 *
	 * @param option
	 * @return
	 */
	public boolean isOptionEnabled(int option) {
		for (int index = 0; index < optionValues.length; index++) {
			if (option == optionValues[index]) {
				// A button that is enabled still counts as off while the group is disabled.
				return rbButtons[index].isEnabled() & groupEnabled;
			}
		}
		return false;
	}

	/**
	 * Adds <b>actionListener</b> to all btns of this class.
	 * @param actionListener
	 */
	public void addActionListener(ActionListener actionListener) {
		for (int i = 0; i < optionValues.length; i++)
		rbButtons[i].addActionListener(actionListener);
	}

	private class RBItemListener implements java.awt.event.ItemListener {

		@Override
		public void itemStateChanged(java.awt.event.ItemEvent ie)
		{
			// Each selection change also emits a SELECTED event for the newly chosen button. When
			// that button is the hidden one, the loop finds no visible selection and nothing is
			// fired.
			if (ie.getStateChange() == java.awt.event.ItemEvent.SELECTED)
			{
			for (int i = 0; i < optionValues.length; i++) {
				if (rbButtons[i].isSelected())
				{
					selectedValue = optionValues[i];
					// The old value is always -1, so no event is fired when the new value is -1 as
					// well, because equal int values are not fired.
					firePropertyChange("selectedValue", -1, selectedValue);
					return;
				}
			}
			}
		}
	}
	
	public void actionDestroy() {
		for (int i = 0; i < optionValues.length; i++) {
			if (rbButtons[i] != null) {
				rbButtons[i].removeItemListener(rbItemListener);
				rbButtons[i].actionDestroy();
				rbButtons[i] = null;
			}
		}
		rbItemListener = null;
		// Removes every property listener, including the ones listening for selectedValue.
		Stream.of(this.getPropertyChangeListeners()).forEach(this::removePropertyChangeListener);
	}

	@Override
	public void setVisible(boolean aFlag) {
		
		if(this.accessRight != null){
			// Access right 2 hides the group whatever flag is passed.
			aFlag = aFlag && this.accessRight.intValue() != 2;
		}
		
		super.setVisible(aFlag);
		for (int index = 0; index < optionValues.length; index++) {
			// Each button gets the same flag, which overrides any earlier setOptionVisible.
			rbButtons[index].setVisible(aFlag);
		}
	}
	
	public void setAccessRights(Integer accessRight){
		this.accessRight = accessRight;
	}

	@Override
	public void setComplianceRuleDTO(ComplianceRuleDTO complianceRuleDTO){
		this.complianceRuleDTO = complianceRuleDTO;
		
		for( int i=0; i<this.optionValues.length; i++ ){
			// Skips entries that actionDestroy has already set to null.
			if(this.rbButtons[i]!=null){
				this.rbButtons[i].setComplianceRuleDTO(complianceRuleDTO);
			}
		}
	}

	@Override
	public IContractFields.FIELDS getCompliancyContractField() {
		return this.compliancyContractField;
	}

	@Override
	public void setCompliancyContractField(IContractFields.FIELDS compliancyContractField) {
	   this.compliancyContractField = compliancyContractField;
	}
	
	@Override
	public void setFocusTraversalKeysEnabled(boolean value)
	{
		for (int index = 0; index < optionValues.length; index++) {
			// super is not called, so the setting is applied only to the buttons and not to this
			// component itself.
			rbButtons[index].setFocusTraversalKeysEnabled(value);
		}
	}
}
