/*
 * Lets the user choose a customer, department, consumption point and date, in that order, with an
 * optional barcode shortcut that fills the first three at once. Each choice is written to static
 * fields of PWBSettings, which later steps read back. Each choice also hands the upstream
 * selections to the next field before enabling it. stateChanged drives this cascade for
 * interactive edits, and the public setters repeat the same steps for callers. The Next button
 * stays disabled until a date and a distribution point are both set, and it then asks the parent
 * to show another screen.
 */
package obvatia.ts.counting;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSFaddingLabel;
import obvatia.ts.ActionTS;
import obvatia.ts.ButtonTS;
import obvatia.ts.DialogFind;
import obvatia.ts.EntityFileldTS;
import obvatia.ts.IMainApplicationTS;
import obvatia.ts.OptionPaneTS;
import obvatia.ts.ScreenEntityFieldsTS;
import obvatia.ts.fields.ConsumptionPointTS;
import obvatia.ts.fields.CustomerTS;
import obvatia.ts.fields.DateSelectionTS;
import obvatia.ts.fields.DepartmentTS;
import obvatia.ts.pwb.PWBSettings;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.sql.Date;

import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

public class ScreenSelectConsumptionPoint
	extends ScreenEntityFieldsTS
{
	private ABSResourceBundle res;
	private CustomerTS tsCustomer;
	private DepartmentTS tsDepartment;
	private ConsumptionPointTS tsConsPoint;
	private DateSelectionTS tsDateSelection;
	private JABSFaddingLabel label;
	private EntityFileldTS tsBarCode;
	private ActionTS actionNextScreen;
	private ActionTS actionQuit;
	private ButtonTS btnNextScreen;
	private ButtonTS btnQuit;
	/**
	 * Set in initialize from the app-server module checks; they decide whether the barcode field
	 * is registered and displayed.
	 */
	private boolean hasRouteModuleEU;
	private boolean hasRouteModule;
	/**
	 * Owner frame for every find dialog opened from this screen's fields, returned through
	 * getParentFrameForTSFindDialogs.
	 */
	Frame parentFrame;

	public ScreenSelectConsumptionPoint(DTODialogInfo dialogInfo, Frame parentFrame)
	{
		super(dialogInfo);
		this.parentFrame = parentFrame;
	}
		
	@Override
	public void stateChanged(ChangeEvent e) {
		try {
			if (e.getSource() == tsCustomer) {
				Customer cust = (Customer)tsCustomer.getDataObject();
				PWBSettings.customer = cust;				
				tsDepartment.setCustomer(cust);
				setFocusedField(tsCustomer);
			}
			if (e.getSource() == tsDepartment) {
				Department dep = (Department)tsDepartment.getDataObject();
				PWBSettings.department = dep;				
				tsDepartment.setEnabled(dep != null);
				tsDepartment.setDataObject(dep);
				// The customer is read back from PWBSettings because the department event carries
				// only the department.
				tsConsPoint.setCustomer(PWBSettings.customer);
				tsConsPoint.setDepartment(dep);
				setFocusedField(tsDepartment);
			}
			if (e.getSource() == tsConsPoint) {
				DistributionPoint dip = (DistributionPoint)tsConsPoint.getDataObject();
				PWBSettings.distribPoint = dip;				
				tsDateSelection.setCustomer(PWBSettings.customer);
				tsDateSelection.setDepartment(PWBSettings.department);
				tsDateSelection.setDistribPoint(dip);
				tsDateSelection.setEnabled(dip != null);		
				setFocusedField(tsConsPoint);
			}
			if (e.getSource() == tsDateSelection) {
				java.sql.Date date = (java.sql.Date)tsDateSelection.getDataObject();
				PWBSettings.dateSelection = date;				
				// Both values are needed, so clearing either the date or an earlier distribution
				// point disables the Next button again.
				btnNextScreen.setEnabled(date != null && PWBSettings.distribPoint != null);
				setFocusedField(tsDateSelection);
			}
			if (e.getSource() == tsBarCode) {
				afterSelectingBarcode();
				setFocusedField(tsBarCode);
			}
			selectNextField();
		} catch (Exception ex) {
			ExceptionHandler.handleWithDialog(ex, "");
		}	 
	}
	
	/**
	 * Does the same work as the customer branch of stateChanged, but sets the field's value first,
	 * because no change event supplies it here.
	 */
	public void setCustomer(Customer customer) {
		PWBSettings.customer = customer;
		tsCustomer.setDataObject(customer);
		tsDepartment.setCustomer(customer);
		setFocusedField(tsCustomer);
	}

	public void setDepartment(Department dep) {
		PWBSettings.department = dep;				
		tsDepartment.setEnabled(dep != null);
		tsDepartment.setDataObject(dep);
		tsConsPoint.setCustomer(PWBSettings.customer);
		tsConsPoint.setDepartment(dep);
		setFocusedField(tsDepartment);
	}

	public void setDistributionPoint(DistributionPoint dip) {		
		PWBSettings.distribPoint = dip;
		tsConsPoint.setDataObject(dip);
		// The consumption point field is enabled even for null, while the date field is enabled
		// only when a point is given.
		tsConsPoint.setEnabled(true);				
		tsDateSelection.setCustomer(PWBSettings.customer);
		tsDateSelection.setDepartment(PWBSettings.department);
		tsDateSelection.setDistribPoint(dip);
		tsDateSelection.setEnabled(dip != null);		
		setFocusedField(tsConsPoint);
	}
	
	/**
	 * Returns true only when all four selection fields hold data objects; the barcode field is not
	 * checked.
	 */
	public boolean allFieldsFilled()
	{
		if (tsCustomer.getDataObject() != null && tsDepartment.getDataObject() != null 
				&& tsConsPoint.getDataObject() != null && tsDateSelection.getDataObject() != null)
		{
			return true;
		}
		
		
		return false;
	}
	
	protected Frame getParentFrameForTSFindDialogs() {		
		return parentFrame;
	}
	
	@Override
	protected void initialize() {
		// The bundle must be loaded here because jbInit, createToolBar and the barcode label all
		// read strings from res.
		res = ABSResourceBundle.getBundle("TSSoilCountEntryPerConsumptionPoint_Res");
		java.sql.Date today = new java.sql.Date( System.currentTimeMillis() );
		tsCustomer = new CustomerTS(getDialogInfo(), false, false) {
			@Override
			protected Frame getFrameForTSFindDialogs() {
				return ScreenSelectConsumptionPoint.this.getParentFrameForTSFindDialogs();
			}
		};
		tsCustomer.setNoOfRedisplays(1);
		SelectionCriteria sc = new SelectionCriteria();
		// These conditions are added to the customer lookup's criteria; the fourth limits it to
		// the current business unit's ID.
		sc.addCondition("active_YN", 1, "Y", 9);
		sc.addCondition("dateactive", 5, today, 9);
		sc.addCondition("dateinactive", 4, today, 9);
		sc.addCondition("DPbusinessunit_id", 1, Long.valueOf(ABSSettings.getCurrentBusinessUnit().getID()), 9);
		tsCustomer.setAdditionalSC(sc);
		tsDepartment= new DepartmentTS(getDialogInfo(), (javax.swing.JDialog)getTSParent());
		tsDepartment.setEnabled(false);
		tsConsPoint = new ConsumptionPointTS(getDialogInfo(), (javax.swing.JDialog)getTSParent());
		tsConsPoint.setEnabled(false);
		
		tsDateSelection = new DateSelectionTS(getDialogInfo(), (javax.swing.JDialog)getTSParent());
		tsDateSelection.setEnabled(false);
		// The anonymous subclass mirrors typed text into the data object, so the field's value
		// always equals its text.
		tsBarCode = new EntityFileldTS(getDialogInfo(),res.getString("lblIDCode"), 20) {
			@Override
			public void setText(String text) throws Exception {
				super.setText(text);
				setDataObject(text);				
			}
			
			@Override
			public IMainApplicationTS getTSParent() {
				// Delegates to the parent set by setParent(this) below; it returns null before
				// that call.
				if (parent == null)
					return null;
				else
					return parent.getTSParent();
			}
			
			@Override
			protected DialogFind createDialogFind(Frame f) {
				// Ignores the frame passed in and always uses this screen's parent frame as the
				// dialog owner.
				return super.createDialogFind(ScreenSelectConsumptionPoint.this.getParentFrameForTSFindDialogs());
			}
			
			@Override
			protected Frame getFrameForTSFindDialogs() {				
				return ScreenSelectConsumptionPoint.this.getParentFrameForTSFindDialogs();
			}					
		};
		tsBarCode.setParent(this);
		hasRouteModuleEU = ProxyAppServer.getInstance().hasModule(ABSModules.ROUTEASSISTANTEU);
		hasRouteModule = ProxyAppServer.getInstance().hasModule(ABSModules.ROUTEASSISTANT)
		|| ProxyAppServer.getInstance().hasModule(ABSModules.ROUTEASSISTANTANDROID);
		// The barcode field is registered only when both module flags are true; otherwise it is
		// disabled and hidden.
		if (hasRouteModuleEU && hasRouteModule)
		{
			addEntityField(tsBarCode);
		}
		else
		{
			tsBarCode.setEnabled(false);
			tsBarCode.setVisible(false);
		}
		// Registration order matches the cascade, customer through date.
		addEntityField(tsCustomer);
		addEntityField(tsDepartment);
		addEntityField(tsConsPoint);
		addEntityField(tsDateSelection);		
	}

	/**
	 * Resolves the barcode text to a distribution point and fills every field from it. A failure
	 * while reading the text is only logged and leaves idCode null. Text that is null, empty or
	 * only whitespace skips the lookup.
	 */
	public void afterSelectingBarcode()
	{
		DistributionPoint dip = null;
		String idCode = null;
		try 
		{
			idCode = tsBarCode.getText();
		} 
		catch (Exception e) 
		{
			ExceptionHandler.handleWithLogOnly(e, "");
		}			
		if (idCode != null && ! "".equalsIgnoreCase(idCode.trim()))
		{
			try 
			{		
				dip = ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).getDistributionPointForProofOfVisitBarcode(idCode, true); 	
				if (dip != null)
				{
					// Loads the customer again by its ID and stores the result on the point's
					// department, so the cascade below uses that loaded object.
					dip.getDepartment().setCustomer((Customer)(ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericLoad(dip.getDepartment().getCustomer().getID(),Customer.class)));
				}
				else
				{
					OptionPaneTS.showMessageDialog(this, res.getString("IdCodeWarning"), res.getString("Error"), JOptionPane.ERROR_MESSAGE); 				
				}
			} 
			catch (Exception ex) 
			{
				ExceptionHandler.handle(ex);
			}									
		}
		// A null dip means a blank code, no match or a failed lookup. In that case only the
		// customer is cleared, both in PWBSettings and in the field.
		if (dip != null)
		{
			tsCustomer.setDataObject(dip.getDepartment().getCustomer());
			tsCustomer.setEnabled(true);   
			tsDepartment.setCustomer(dip.getDepartment().getCustomer());
			tsDepartment.setDataObject(dip.getDepartment());
			tsDepartment.setEnabled(true);
			tsConsPoint.setCustomer(dip.getDepartment().getCustomer());
			tsConsPoint.setDepartment(dip.getDepartment());
			tsConsPoint.setDataObject(dip);
			tsConsPoint.setEnabled(true);
			tsDateSelection.setCustomer(dip.getDepartment().getCustomer());
			tsDateSelection.setDepartment(dip.getDepartment());
			tsDateSelection.setDistribPoint(dip);
			tsDateSelection.setEnabled(true);
			PWBSettings.customer = dip.getDepartment().getCustomer();
			PWBSettings.department = dip.getDepartment(); 
			PWBSettings.distribPoint = dip;
		}
		else
		{
			PWBSettings.customer = null;
			tsCustomer.setDataObject(null);
			tsCustomer.setEnabled(true);   			
		}		
	}
	
	@Override
	public void setInitialMode() {}
	@Override
	public void close() {}

	@Override
	protected void jbInit() 
	{
		panelKeypad = new JPanel();
		ABSGridBagPanel gridBagPanel = new ABSGridBagPanel(getDialogInfo());
		
		int rowIndex = 1;
		
		label = new JABSFaddingLabel();
		label.setText(res.getString("TSTitle"));
		

		
		gridBagPanel.addFilledComponent(label, rowIndex++, 1, 5, 1, 2);
		// The barcode row is drawn when either module flag is true.
		if (hasRouteModuleEU || hasRouteModule)
		{
			rowIndex = tsBarCode.display(rowIndex, gridBagPanel, 2);
			rowIndex++;
		}
		rowIndex = tsCustomer.display(rowIndex, gridBagPanel, 2);
		rowIndex++;		
		rowIndex = tsDepartment.display(rowIndex, gridBagPanel, 2);
		rowIndex++;
		rowIndex = tsConsPoint.display(rowIndex, gridBagPanel, 2);
		rowIndex++;		
		rowIndex = tsDateSelection.display(rowIndex, gridBagPanel, 2);
		rowIndex++;		
				
		// Puts the keypad panel at a fixed grid position, independent of rowIndex.
		gridBagPanel.addComponent(panelKeypad, 1, 6, 2, 12);
		setLayout(new BorderLayout());

		add(gridBagPanel, BorderLayout.NORTH);

	}
	
  @Override
  public void setFocusedField(EntityFileldTS ef)
  {
  	super.setFocusedField(ef);
  }
  
  @Override
  protected Box createToolBar() {	  
	  	actionNextScreen = new ActionNextScreen(getDialogInfo(), res.getString("Next_Screen"));
	  	actionQuit = new ActionQuit(getDialogInfo());
		Box toolBarPanel;

		//--------------------
		// Horizontal tool bar:

		
		toolBarPanel = Box.createHorizontalBox();
		btnNextScreen = new ButtonTS();
		btnNextScreen.setAction(actionNextScreen);
		// Starts disabled; only the date branch of stateChanged turns it on.
		btnNextScreen.setEnabled(false);
		btnQuit = new ButtonTS();
		btnQuit.setAction(actionQuit);
		JPanel panel = new JPanel();
		// One row, six columns, with a horizontal gap of 25 and a vertical gap of 1; only two
		// buttons fill it.
		panel.setLayout(new GridLayout(1,6,25,1));
		panel.add(btnNextScreen);
		panel.add(btnQuit);
		toolBarPanel.add(Box.createHorizontalStrut(40));
		toolBarPanel.add(panel);
		toolBarPanel.add(Box.createHorizontalStrut(40));
		
		return toolBarPanel;
    }
  
	private class ActionNextScreen extends ActionTS {
		ActionNextScreen(DTODialogInfo dialogInfo, String description) {
			super(dialogInfo, description, 34, "/obvatia/ts/icons/NextScreen.gif");
		}

		@Override
		public void actionPerformed(ActionEvent e) {	
			// Hands navigation to the parent application, selected by a numeric screen ID.
			ScreenSelectConsumptionPoint.this.getTSParent().showScreen(9);
		}
	}

	private class ActionQuit extends ActionTS {
		ActionQuit(DTODialogInfo dialogInfo) {
			super(dialogInfo, 2);
		}

		@Override
		public void actionPerformed(ActionEvent e) {	
			// Quitting shuts down the parent application itself, not only this screen.
			ScreenSelectConsumptionPoint.this.getTSParent().shutDown();
		}
	}
	
}
