/*
 * Lets the user pick the wearer function linked to an emblem template. It shows the parent
 * template's customer, code and description, and a table of subtypes that reloads whenever the
 * selected function changes. jbInit builds the components through initialize and lays them out on
 * a grid. mapObjectToScreen loads the header and the combo box from the template held by the
 * parent data entry form. mapScreenToObject writes the template and the chosen function back.
 * validateObject rejects a function that another entry of the same template already uses.
 */
package obvatia.forms.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.EmblemTemplateFunction;
import obvatia.bl.garment.WearerFunction;
import obvatia.forms.customer.JABSRedisplayCustomer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRedisplayField;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

public final class JEmblemTemplateWearerFunction extends JABSPresentationObject {
  
	private JLabel lblCustomer;
	private JABSRedisplayCustomer txtCustomer;
	private JLabel lblCode;
	private JABSRedisplayField txtCode;
	private JLabel lblDescription;
	private JABSRedisplayField txtDescription;
	private JLabel lblFunction;
	private WearerFunctionComboBox cmbWearerFunction;
  private EmblemTemplateFunctionSubtypeTable functionSubtypeTable;
  /**
   * Holds the object last passed to mapObjectToScreen, so validateObject can leave the entry being
   * edited out of its duplicate check.
   */
  private EmblemTemplateFunction editedFunction;
  
  private ABSResourceBundle res;
  
  public JEmblemTemplateWearerFunction (DTODialogInfo dialogInfo) {
    super (dialogInfo);
    setCurrentObject (new EmblemTemplateFunction());
  }

  /**
   * Must run before jbInit places these components; res is also read later by validateObject for
   * its error message.
   */
  private void initialize() {
  	res = ABSResourceBundle.getBundle ("WearerFunction_Res"); 

  	lblCustomer = new JLabel (res.getString("lblCustomer_Text"));
  	txtCustomer = new JABSRedisplayCustomer();
		txtCustomer.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		// Set the target for Label
		lblCustomer.setLabelFor(txtCustomer);
    
    lblCode = new JLabel (res.getString("lblCode_Text"));
    txtCode = new JABSRedisplayField();
    txtCode.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		// Set the target for Label
		lblCode.setLabelFor(txtCode);
    
    lblDescription = new JLabel (res.getString("lblDescription_Text"));
    txtDescription = new JABSRedisplayField();
    txtDescription.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		// Set the target for Label
		lblDescription.setLabelFor(txtDescription);
  	
  	functionSubtypeTable = new EmblemTemplateFunctionSubtypeTable(getDialogInfo());
  	functionSubtypeTable.setPreferredSize(new Dimension (600, 300));
  	  	 
  	lblFunction = new JLabel(res.getString("lblFunction"));
  	cmbWearerFunction = WearerFunctionComboBox.createComboBox(getDialogInfo());
  	cmbWearerFunction.setPreferredSize(ABSGridBagPanel.MEDIUM_2_FIELD);
  	// Fires on every selection change, including the programmatic setSelectedItem in
  	// mapObjectToScreen.
  	cmbWearerFunction.addActionListener(e -> actionFunctionSelected());
  	cmbWearerFunction.setNotNull(true);
		// Set the target for Label
  	lblFunction.setLabelFor(cmbWearerFunction);
  }
  
  /**
   * With a selection, the table is pointed at that function's ID, reloaded and the form marked
   * changed; with none, the ID becomes -1 and the table is cleared without marking a change.
   */
  private void actionFunctionSelected() {
  	if (cmbWearerFunction.getSelectedItem() != null) {
  		functionSubtypeTable.setParentFunctionID(((WearerFunction) cmbWearerFunction.getSelectedItem()).getID());
			functionSubtypeTable.populate();
			setSomethingChanged(true);
		} else {
			functionSubtypeTable.setParentFunctionID(-1);
			functionSubtypeTable.clearTable();
		}  	
  }
  
  @Override
  protected void jbInit() {
		initialize();
    
    // Each post-increment moves the next label and field pair to a new row, so customer, code,
    // description and function take rows 1 to 4 and the table lands on row 5, spanning columns 1
    // to 4.
    int index = 1;
    ABSGridBagPanel gridBagPanel = new ABSGridBagPanel(getDialogInfo());
    gridBagPanel.addComponent (lblCustomer, index, 1);
    gridBagPanel.addFilledComponent(txtCustomer, index++, 2, 3, 1, 2);
    gridBagPanel.addComponent (lblCode, index, 1);
		gridBagPanel.addFilledComponent(txtCode, index++, 2, 3, 1, 2);
    gridBagPanel.addComponent (lblDescription, index, 1);
		gridBagPanel.addComponent(txtDescription, index++, 2, 3, 1);
    gridBagPanel.addComponent (lblFunction, index,1);
    gridBagPanel.addFilledComponent(cmbWearerFunction, index++,2,3,1,2);
    
    gridBagPanel.addFilledComponent(functionSubtypeTable, index, 1, 4, 1, 1);
    
    setLayout (new BorderLayout ());
    add (gridBagPanel, BorderLayout.CENTER);
  }

  /* (non-Javadoc)
   * @see obvatia.swing.JABSPresentationObject#mapObjectToScreen(obvatia.bl.PersistentObject)
   */
	@Override
	protected void mapObjectToScreen(PersistentObject po) {
		// Stored even when po is null, so the duplicate check always compares against the latest
		// mapped object.
		editedFunction = (EmblemTemplateFunction)po;
		if (po != null && getParentDataEntryForm() != null) {
			
			//fill up header
			EmblemTemplate embTemp = (EmblemTemplate)getParentDataEntryForm().getParentObject();
			setHeaderInfo(embTemp);
			
			// The combo box is reloaded with the template customer's functions before selecting,
			// so the stored wearer function can be matched among its items.
			cmbWearerFunction.refresh(embTemp.getCustomer().getID());
			EmblemTemplateFunction emblemFunction = (EmblemTemplateFunction)po;
			cmbWearerFunction.setSelectedItem(emblemFunction.getWearerFunction());
			// The parent template is set before actionFunctionSelected reloads the table for the
			// selected function.
			functionSubtypeTable.setParentEmbleTemplate(embTemp);
			actionFunctionSelected();
		}		
	}

	@Override
	protected void mapScreenToObject(PersistentObject po) {
		if (po == null) return;
		
		EmblemTemplateFunction emblemFunction = (EmblemTemplateFunction)po;
		emblemFunction.setEmblemTemplate((EmblemTemplate)getParentDataEntryForm().getParentObject());
		emblemFunction.setWearerFunction((WearerFunction)cmbWearerFunction.getSelectedItem());
	}

	private void setHeaderInfo(EmblemTemplate embTemp) {
		if(embTemp == null) return;
		
		txtCustomer.setCustomer(embTemp.getCustomer());
		txtCode.setText(embTemp.getCode());
		txtDescription.setText(embTemp.getDescription());
	}
	
	/**
	 * Overwritten to check if the wearerfunction has already been added.
	 */
	@Override
	protected boolean validateObject() {
		if(!super.validateObject()) {
			return false;
		}
		EmblemTemplate et = (EmblemTemplate)getParentDataEntryForm().getParentObject();
		// The check compares IDs, not function objects.
		long selectedWearerFctID = ((WearerFunction) cmbWearerFunction.getSelectedItem()).getID();
		// Example: the template has entries for functions 7 and 9, and the user edits the entry
		// for 7. Selecting 9 matches the other entry, so the error is shown and false returned.
		// Keeping 7 matches only editedFunction, which is excluded.
		if (et.getWearerFunctionList().stream().anyMatch(etf -> !etf.equals(editedFunction) && etf.getWearerFunction().getID() == 
			selectedWearerFctID)) {
				JOptionPane.showMessageDialog(this, res.getString("msgFunctionAlreadyAdded"),
						res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
				return false;
		}
		return true;
	}
}
