/*
 * A grid panel with three image-care checkboxes and a price field. The selection converts to and
 * from one integer, where repair is 1, loss charges 2 and residual value 4, added together. Both
 * price fields are always created, but only one is laid out: the contract field when
 * `fromContract` is true, otherwise the generic field. Every checkbox change re-runs
 * `refreshImageCarePriceField`, which enables the contract field only while some box is checked;
 * the generic field is never enabled or disabled here.
 */
package obvatia.forms.billing;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.forms.contract.JContractImageCarePriceField;
import obvatia.forms.customer.JGenericPriceField;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSCheckBox;
import obvatia.util.ABSResourceBundle;

import java.text.NumberFormat;

import javax.swing.JLabel;

public class ImageCareControls extends ABSGridBagPanel{

	private JLabel lblImageCareFor;
	private JABSCheckBox cbLossCharges;
	private JABSCheckBox cbRepair;
	private JABSCheckBox cbResidualValue;
	private JLabel lblPrice;
	protected JGenericPriceField imagePriceField; 
	protected JContractImageCarePriceField contractImageCarePriceField;
	private boolean fromContract;
	
	public ImageCareControls(DTODialogInfo dialogInfo, boolean fromContract){
		
		super(dialogInfo);
		
		this.fromContract = fromContract;
		
		// `initialize` must run before `jbInit`, which adds the components `initialize` creates.
		initialize();
		
		jbInit();
	}

	/**
	 * Initialize components.
	 */
	private void initialize() {
		
		ABSResourceBundle res = ABSResourceBundle.getBundle("ProductListPerCustomer_Res");
		
		lblImageCareFor = new JLabel();
		lblImageCareFor.setText(res.getString("lblImageCareFor_Text"));
		
		cbLossCharges = new JABSCheckBox();
		cbLossCharges.setText(res.getString("cbLossCharges_Text"));
		// Each of the three checkboxes uses the same listener, so any toggle updates the price
		// field's enabled state.
		cbLossCharges.addActionListener(ev -> refreshImageCarePriceField());
		
		cbRepair = new JABSCheckBox();
		cbRepair.setText(res.getString("cbRepair_Text"));
		cbRepair.addActionListener(ev -> refreshImageCarePriceField());
		
		cbResidualValue = new JABSCheckBox();	
		cbResidualValue.setText(res.getString("cbCharge_Residual_Value"));
		cbResidualValue.addActionListener(ev -> refreshImageCarePriceField());
		
		lblPrice = new JLabel();
		lblPrice.setText(res.getString("lblPrice_Text"));
		
		// Both fields are built with the same settings even though the layout shows only one.
		imagePriceField = new JGenericPriceField(getDialogInfo(), 9);
		imagePriceField.setParentTitle(res.getString("lblPrice_Text"));
		imagePriceField.setNumberFormat(NumberFormat.getInstance());
		imagePriceField.setPreferredSize(SHORT_3_FIELD);
		
		contractImageCarePriceField = new JContractImageCarePriceField(getDialogInfo(), 9);
		contractImageCarePriceField.setParentTitle(res.getString("lblPrice_Text"));
		contractImageCarePriceField.setNumberFormat(NumberFormat.getInstance());
		contractImageCarePriceField.setPreferredSize(SHORT_3_FIELD);
	}
	
	/**
	 * Initialize GUI.
	 */
	protected void jbInit() {
		// `line++` advances only after the add. Loss charges share row 1 with the label, residual
		// value is row 2, repair row 3, and the price label and field row 4.
		int line = 1;
		addComponent(lblImageCareFor,line,1);
		addComponent(cbLossCharges,line++,2);
		addComponent(cbResidualValue,line++,2);
		addComponent(cbRepair,line++,2);
		addComponent(lblPrice,line,1);
		if(this.fromContract){
			addComponent(contractImageCarePriceField,line,2);
		} else{
			addComponent(imagePriceField,line,2);
		}
	}
	
	/**
	 * Get the IMAGECARE column value from the checkbox selection
	 * (repair = 1, loss charges = 2, residual value = 4, combined by addition).
	 * @return the IMAGECARE value, 0 if nothing is selected
	 */
	public int getImageCareValue(){
		// The eight branches enumerate every checkbox combination. For example, loss charges plus
		// residual value gives 2 + 4 = 6.
		if(!cbLossCharges.isSelected() && !cbRepair.isSelected() && !cbResidualValue.isSelected()){
			return 0;
		} else if(!cbLossCharges.isSelected() && cbRepair.isSelected() && !cbResidualValue.isSelected()){
			return 1;
		} else if(cbLossCharges.isSelected() && !cbRepair.isSelected() && !cbResidualValue.isSelected()){
			return 2;
		} else if(cbLossCharges.isSelected() && cbRepair.isSelected() && !cbResidualValue.isSelected()){
			return 3;			
		} else if(!cbLossCharges.isSelected() && !cbRepair.isSelected() && cbResidualValue.isSelected()){
			return 4;
		} else if(!cbLossCharges.isSelected() && cbRepair.isSelected() && cbResidualValue.isSelected()){
			return 5;
		} else if(cbLossCharges.isSelected() && !cbRepair.isSelected() && cbResidualValue.isSelected()){
			return 6;
		} else if(cbLossCharges.isSelected() && cbRepair.isSelected() && cbResidualValue.isSelected()){
			return 7;			
		}
		return 0;
	}

	/**
	 * Maps an IMAGECARE column value into the checkboxes
	 * (repair = 1, loss charges = 2, residual value = 4, combined by addition).
	 * @param opt the IMAGECARE value
	 */
	public void mapObjectToScreenImageCareValues(int opt){
		// Each checkbox is checked when its bit is set in `opt`. For example, 5 checks repair and
		// residual value. Any value outside 0..7 leaves all three unchecked.
		cbLossCharges.setSelected(opt == 2 || 
								  opt == 3 ||
								  opt == 6 ||
								  opt == 7);

		cbRepair.setSelected(opt == 1 || 
				 			 opt == 3 ||
				 			 opt == 5 ||
				 			 opt == 7);
		
		cbResidualValue.setSelected(opt == 4 || 
									opt == 5 ||
									opt == 6 ||
									opt == 7);
		
		// Refreshed explicitly so the price field's enabled state follows the newly set selection.
		this.refreshImageCarePriceField();
	}

	/**
	 * Refresh the image care price (after the checkbox selection changes)
	 */
	protected void refreshImageCarePriceField() {
		setImageCareFieldEnabled(cbLossCharges.isSelected() || cbRepair.isSelected() || cbResidualValue.isSelected());		
	}
	
	private void setImageCareFieldEnabled(boolean enabled) {
		// Only the contract field is toggled; outside contract mode this method changes nothing.
		if(fromContract){
			contractImageCarePriceField.setEnabled(enabled);
		}
	}
	
	/**
	 * Set the price number format for the image care field using the decimals of the customer's currency
	 * @param plpc the product list entry whose customer currency is used
	 */
	protected void setPriceNumberFormat(ProductListPerCustomer plpc){
		
		// Minimum and maximum fraction digits both equal the currency's decimals, so with 2
		// decimals 3.5 shows as 3.50. This affects only the generic price field.
		NumberFormat numberFormat = NumberFormat.getInstance();
		numberFormat.setMinimumFractionDigits(plpc.getCustomer().getCurrency().getDecimals());
		numberFormat.setMaximumFractionDigits(plpc.getCustomer().getCurrency().getDecimals());
		imagePriceField.setNumberFormat(numberFormat);
		imagePriceField.setSpecificPriority(1);
	}

	/**
	 * @return the contractImageCarePriceField
	 */
	public JContractImageCarePriceField getContractImageCarePriceField() {
		return contractImageCarePriceField;
	}
}
