/*
 * Edits one line of a contract emblem template and keeps the parent template's in-memory emblem
 * list in step with what the server holds. create appends the new line to that list, and store
 * swaps in the edited instance. Before the superclass checks run, validateObject rejects a line
 * that matches another on size, fabric, colours, placement, font and emblem type. When it maps an
 * object to the screen, the form fills the price and sales-price fields from stored prices, or
 * looks them up for today's date from the contract manager. The contract supplied through
 * setContract gives the displayed code and the currency.
 */
package obvatia.forms.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractEmbTemp;
import obvatia.bl.contract.ContractEmbTempLine;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.EmblemTemplateLine;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.customer.JGenericPriceField;
import obvatia.forms.garment.JEmblem;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSRedisplayField;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.sql.Date;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.event.TableModelEvent;

public class JContractEmbTempLine extends JEmblem {
	private transient ABSResourceBundle resContract;
	private JLabel lblContract;
	private JABSRedisplayField txtContract;
	/**
	 * Null until setContract is called; getCurrency then returns null and the contract field is
	 * not filled.
	 */
	private Contract contract;
	
	public JContractEmbTempLine(DTODialogInfo dtoDialogInfo, int modeAdd) {
		super(dtoDialogInfo, modeAdd);
		setCurrentObject(new ContractEmbTempLine());
	}

	public void setContractEmbTemp(ContractEmbTemp contractEmbTemp) {		
		// In mode 1 a fresh line replaces the current object before it is linked to the template,
		// so an earlier line is not reused.
		if (getMode() == 1) {
			setCurrentObject(new ContractEmbTempLine()); 
		}

		((ContractEmbTempLine) getCurrentObject()).setContractEmbTemp(contractEmbTemp);
	}
	
	@Override
	protected void initialize() {
		super.initialize();
		
		resContract = ABSResourceBundle.getBundle("ContractComponents_Res");
		lblContract = new JLabel(resContract.getString("lblContract"));
		txtContract = new JABSRedisplayField();
		txtContract.setName("txtContract");
		txtContract.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		lblContract.setLabelFor(txtContract);  
		
		// The contract-specific colour table replaces the inherited one and takes the form's mode
		// at initialisation time.
		ContractEmbroideryColorTable contractTable = initContractEmbroideryColorTable();
		contractTable.setMode(getMode());
		contractTable.setTitle(resContract.getString("titleContractEmbroideryColors"));
		setEmbroideryColorTable(contractTable);
	}
	
	@Override
	protected void jbInit() {
		super.jbInit();
		
		hideCustomerFields();
		// add Contract field
		gridBagPanel.addComponent(lblContract, 1, 1);
		gridBagPanel.addComponent(txtContract, 1, 2, 3, 1);      	
	}

	@Override
	public void store() throws Exception {
		// After the update, the list entry that equals the current object is replaced by that same
		// instance, so the parent holds the edited values; this depends on the line's equals.
		ProxyAppServer.getInstance().getContractMgr(getDialogInfo())
			.genericUpdate(getCurrentObject());
		((EmblemTemplate) getParentObject()).getAllEmblems()
			.replaceAll(line -> line.equals(getCurrentObject()) ? (EmblemTemplateLine) getCurrentObject() : line);
	}

	@Override
	public void create() throws Exception {
		ContractEmbTempLine po = (ContractEmbTempLine) getCurrentObject();
		// The ID comes back from the server before the line is added to the parent's list, so the
		// list never holds a line without its server ID.
		po.setID(ProxyAppServer.getInstance().getContractMgr(getDialogInfo()).genericCreate(po));	
		((EmblemTemplate) getParentObject()).getAllEmblems().add(po);
	}

	@Override
	protected boolean validateObject() {
		EmblemTemplate contractEmb = (EmblemTemplate) getParentObject();
		EmblemTemplateLine contractEmbLine = (EmblemTemplateLine) getCurrentObject();
		// Screen values are copied first so the duplicate check compares what the user entered.
		mapScreenToObject(contractEmbLine);
				
		// A duplicate needs equal size-definition and fabric IDs (both must be set, as they are
		// not null-checked), equal text, border, background, placement and font IDs with null
		// counted as 0, and the same emblem type. For example, two lines with no text colour
		// compare 0 == 0 and match on that field. In mode 1 or 4 any matching entry counts; in
		// other modes the entry with the line's own ID is skipped.
		boolean isDuplicateEmblem = contractEmb.getAllEmblems().stream().anyMatch(i ->
			i.getSizeDefinition().getID() == contractEmbLine.getSizeDefinition().getID() &&
			i.getFabric().getID() == contractEmbLine.getFabric().getID() &&
			(i.getTextColor() == null ? 0 : i.getTextColor().getID())
					== (contractEmbLine.getTextColor() == null ? 0 : contractEmbLine.getTextColor().getID()) &&
			(i.getBorderColor() == null ? 0 : i.getBorderColor().getID())
					== (contractEmbLine.getBorderColor() == null ? 0 : contractEmbLine.getBorderColor().getID()) &&
			(i.getBkgColor() == null ? 0 : i.getBkgColor().getID())
					== (contractEmbLine.getBkgColor() == null ? 0 : contractEmbLine.getBkgColor().getID()) &&
			(i.getPlacement() == null ? 0 : i.getPlacement().getID())
					== (contractEmbLine.getPlacement() == null ? 0 : contractEmbLine.getPlacement().getID()) &&
			(i.getFont() == null ? 0 : i.getFont().getID())
					== (contractEmbLine.getFont() == null ? 0 : contractEmbLine.getFont().getID()) &&
			i.getEmblemType() == contractEmbLine.getEmblemType() &&
			(getMode() == 1 || getMode() == 4
				|| i.getID() != contractEmbLine.getID()));
					
		// A duplicate stops validation here, and the superclass checks are not run.
		if (isDuplicateEmblem) {
			showUniqueErrorMessage();
			return false;
		} 
		
		return super.validateObject();
	}

	@Override
	public PersistentObject load(long idObject) throws Exception {
		return ProxyAppServer.getInstance().getContractMgr(getDialogInfo())
			.genericLoad(idObject, ContractEmbTempLine.class);
	}
	
	private void showUniqueErrorMessage() {
		JOptionPane.showMessageDialog(this, 
			resContract.getString("msgDuplicateEmbTmpLine"), 
			resContract.getString("msgError"),
			JOptionPane.ERROR_MESSAGE);
	}

	@Override
	protected void mapObjectToScreen(PersistentObject po) {
		super.mapObjectToScreen(po);
		
		if (contract != null) {
			txtContract.setText(contract.getCode(), contract.getDescription());
		}
		
		// set price for price field
		ContractEmbTempLine contractemblemtemplate = (ContractEmbTempLine) po;
		// The price field uses price type 7. The sales price (type 4) is filled only when a
		// product is selected and the salesPrice field exists. Each field's specific priority is
		// reset to 0 after it is filled.
		setGenericPriceForPriceField(contractemblemtemplate, contractemblemtemplate.getPrice(),
				priceField, 7);
		priceField.setSpecificPriority(0);
		
		if (srfProduct.getPersistentObject() != null && salesPrice != null) {
			setGenericPriceForPriceField(contractemblemtemplate, contractemblemtemplate.getSalesPrice(),
					salesPrice, 4);
			salesPrice.setSpecificPriority(0);
		}
		
		// Runs last, after both price fields hold their values.
		enableDisablePrice();
	}
	
	private void setGenericPriceForPriceField(ContractEmbTempLine contractemblemtemplate,
			GenericPrice price, JGenericPriceField priceField, int priceType) {
		// A stored price is shown unless it is null or the mode is 1. Otherwise the price for
		// today's date is fetched, stored on the line with setCurrentPrice, and then read back for
		// display. If the fetch fails, the line's existing current price for that type is shown.
		if (price != null && getMode() != 1) {
			priceField.setGenericPrice(price);
		} else {
			try {
				contractemblemtemplate.setCurrentPrice(priceType, ProxyAppServer.getInstance()
						.getContractMgr(getDialogInfo()).findPrice(priceType, contractemblemtemplate,
								ABSDateUtils.fromDateToLong(new Date(System.currentTimeMillis()))));
			} catch (ServerArchipelException e) {
				ExceptionHandler.handle(e);
			}
			priceField.setGenericPrice(contractemblemtemplate.getCurrentPrice(priceType));
		}
	}
	
	@Override
	protected void mapScreenToObject(PersistentObject po) {
		super.mapScreenToObject(po);
		ContractEmbTempLine contractemblemtemplateline = (ContractEmbTempLine) po;
		// The parent link is reset on every screen-to-object mapping, so a line always points at
		// the template open in the parent form.
		contractemblemtemplateline.setContractEmbTemp((ContractEmbTemp) getParentObject());
	}
	
	public void setContract(Contract contract) {
		this.contract = contract;
	}
	
	@Override
	protected Currency getCurrency() {
		return contract != null ? contract.getCurrency() : null;
	}

	
	/**
	 * Supplies the colour table that initialize installs; its tableChanged only calls the
	 * superclass.
	 */
	protected ContractEmbroideryColorTable initContractEmbroideryColorTable() {
		return new ContractEmbroideryColorTable(this) {
			@Override
			public void tableChanged(TableModelEvent e) {
				super.tableChanged(e);
			}
		};
	}
	@Override
	protected void setSystemSettingsAndModules() {
		super.setSystemSettingsAndModules();
		// Assigned after the super call so the inherited setting is overwritten.
		ssUseWearerFunctionSubtype = false;		
	}
}
