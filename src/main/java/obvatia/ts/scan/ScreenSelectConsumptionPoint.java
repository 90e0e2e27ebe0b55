/*
 * Lets the user pick a customer, department, consumption point and count date, and stores each
 * choice in static PWBSettings fields that other screens can read. Selections from the field
 * widgets arrive in stateChanged. A customer choice is passed on to the department field, a
 * department choice to the consumption point field, and each choice moves focus along. The
 * customer also sets the allowed date range: from its active date up to the later of its inactive
 * date and a cut-off date that is fetched from the app server once per customer and cached. The
 * fields must be created by initialize before jbInit runs, and createToolBar must build the
 * next-screen button before any state change arrives.
 */
package obvatia.ts.scan;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.product.Product;
import obvatia.bl.scan.UniqueItem;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.ts.ActionTS;
import obvatia.ts.ButtonTS;
import obvatia.ts.EntityFileldTS;
import obvatia.ts.ScreenEntityFieldsTS;
import obvatia.ts.fields.ConsumptionPointTS;
import obvatia.ts.fields.CustomerTS;
import obvatia.ts.fields.DateTS;
import obvatia.ts.fields.DepartmentTS;
import obvatia.ts.pwb.PWBSettings;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.sql.Date;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

public class ScreenSelectConsumptionPoint extends ScreenEntityFieldsTS
{
    private ABSResourceBundle res;
	
    private CustomerTS tsCustomer;
    private DepartmentTS tsDepartment;
	private ConsumptionPointTS tsConsPoint;
	private DateTS tsDate;
		
	private ActionTS actionNextScreen;
	private ActionTS actionQuit;
		
	private ButtonTS btnNextScreen;
	private ButtonTS btnQuit;
    Frame parentFrame;
	
    private boolean hasInternalCalc;
    /**
     * Maps a Long customer ID to its cut-off Date; entries are never removed, so each customer is
     * queried at most once for the life of the screen, even when the lookup failed.
     */
    private HashMap cachedCutOfDatesPerCustomer = new HashMap();

	
	/**
	 * ************************************************************************
	 *  
	 * Constructor.
	 */
    public ScreenSelectConsumptionPoint(DTODialogInfo dialogInfo, Frame parentFrame)
    {
        super(dialogInfo);
        this.parentFrame = parentFrame;
    }

	
    public CustomerTS getTsCustomer()
    {
        return tsCustomer;
    }


	/**
	 * The source is compared by identity with each field in separate ifs, then the next-screen
	 * button is recomputed and focus moves on whatever the source was.
	 */
	public void stateChanged(ChangeEvent e)
	{
		try
		{
			if(e.getSource() == tsCustomer)
			{
				Customer customer = (Customer)tsCustomer.getDataObject();
                setCustomerAndMinMaxDate(customer);
				// setCustomerAndMinMaxDate has already stored the customer in PWBSettings, which
				// the department branch later passes to the consumption point field.
				tsDepartment.setCustomer(customer);
				// moves focus to Department -- even if it was previously disabled
				setFocusedField(tsCustomer);
			}
			if(e.getSource() == tsDepartment)
			{
				Department dep = (Department)tsDepartment.getDataObject();
				PWBSettings.department = dep;
				// A cleared department disables the department field again.
				tsDepartment.setEnabled(dep != null);
				tsDepartment.setDataObject(dep);
				tsConsPoint.setCustomer(PWBSettings.customer);
				tsConsPoint.setDepartment(dep);
				setFocusedField(tsDepartment);
			}
			if(e.getSource() == tsConsPoint)
			{
				DistributionPoint dip = (DistributionPoint)tsConsPoint.getDataObject();
				PWBSettings.distribPoint = dip;
				// moves focus to ConsumptionPoint
				setFocusedField(tsConsPoint);
			}
            if(e.getSource() == tsDate)
            {
                Date date = (Date)tsDate.getDataObject();
                PWBSettings.dateSelection = date;
                btnNextScreen.setEnabled(date != null && PWBSettings.distribPoint != null);
                // moves focus to Date
                setFocusedField(tsDate);
            }
			
			// Recomputed for every source, so a customer change that resets the date to null also
			// disables the button.
			btnNextScreen.setEnabled(tsDate.getDataObject() != null && PWBSettings.distribPoint != null);

			selectNextField();
		}
		catch(Exception ex)
		{
            // The exception is shown in a dialog with an empty message, and the remaining steps,
            // including the button update and selectNextField, are skipped.
            ExceptionHandler.handleWithDialog(ex, "");
        }
	}
    
	
    /**
     * Stores the values passed from the client scan screen into the service-registration fields of
     * PWBSettings. The date is read back from the field, so PWBSettings holds what the field
     * accepted.
     */
    public void setParametersFromClientScanScreen(Boolean customerOwned, WearerEmployment wearerEmployment, Product product, UniqueItem uniqueItem, Date countDate)
    {
        PWBSettings.serviceReg_customerOwned = customerOwned;
        PWBSettings.serviceReg_wearerEmployment = wearerEmployment;
        PWBSettings.serviceReg_product = product;
        PWBSettings.serviceReg_uniqueItem = uniqueItem;
        tsDate.setDataObject(countDate);
        PWBSettings.dateSelection = (Date)tsDate.getDataObject();
    }
    
    
	
	/**
	 * ************************************************************************
	 * Sets field data.
	 */
	public void setCustomer(Customer customer, Date countDate)
	{
		// Set countDate (for the case user quits dialog without changing form data)
        tsDate.setDataObject(countDate);
        // For a non-null customer the next call replaces this date with today or null, so
        // countDate is kept only when the customer is null.
        PWBSettings.dateSelection = (Date)tsDate.getDataObject();
        setCustomerAndMinMaxDate(customer);
		tsCustomer.setDataObject(customer);
		tsDepartment.setCustomer(customer);
		tsConsPoint.setCustomer(customer);
		setFocusedField(tsCustomer);
	}
	
	
	public void setDepartment(Department dep)
	{
		PWBSettings.department = dep;
		tsDepartment.setEnabled(dep != null);
		tsDepartment.setDataObject(dep);
        // Re-applying the stored customer recomputes the date bounds and resets the date to today,
        // or to null if today is out of range.
        setCustomerAndMinMaxDate(PWBSettings.customer);
        tsConsPoint.setDepartment(dep);
        setFocusedField(tsDepartment);
	}

	public void setDistributionPoint(DistributionPoint dip)
	{
		PWBSettings.distribPoint = dip;
		tsConsPoint.setDataObject(dip);
		// Enabled even when dip is null.
		tsConsPoint.setEnabled(true);
        setFocusedField(tsConsPoint);
	}

    public void enableBtnNextScreen(boolean enable)
    {
        btnNextScreen.setEnabled(enable);
    }
    
    
    /**
     * A null customer clears both bounds but leaves the date value as it was. Otherwise min is
     * dateActive and max starts as the cached cut-off. When compareSQLDates(maxDate, dateInactive)
     * is negative, max becomes dateInactive instead. For example, a cut-off earlier than
     * dateInactive gives the range dateActive to dateInactive.
     */
    private void setCustomerAndMinMaxDate(Customer customer)
    {
        PWBSettings.customer = customer;
        if(PWBSettings.customer == null)
        {
            tsDate.setMinDate(null);
            tsDate.setMaxDate(null);
        }
        else
        {
            Date today = new Date(System.currentTimeMillis());
            Date minDate = PWBSettings.customer.getDateActive();
                
            Date maxDate = getMaxCutOffDate(PWBSettings.customer.getID());
            if(ABSDateUtils.compareSQLDates(maxDate, PWBSettings.customer.getDateInactive()) < 0)
                maxDate = PWBSettings.customer.getDateInactive();
                
            // Set max and min date for input field
            tsDate.setMinDate(minDate);
            tsDate.setMaxDate(maxDate);
            
            // If today is out of min and max date of the customer reset date field
            tsDate.setDataObject(today);
            // The value is read back from the field because the date field holds the value used in
            // the range check.
            Date date = (Date)tsDate.getDataObject();
            if(ABSDateUtils.compareSQLDates(date, minDate) < 0 ||
               ABSDateUtils.compareSQLDates(maxDate, date) < 0)
                tsDate.setDataObject(null);
            PWBSettings.dateSelection = (Date)tsDate.getDataObject();
        }
    }
    
    
    /**
     * IDs of zero or below return null and are not cached.
     */
    private Date getMaxCutOffDate(long custId)
    {
        if(custId <= 0)
            return null;
        
        // Boxed to Long so the lookup key matches the keys stored by put.
        Long key = custId;
        Date maxCutOffDate = (Date)cachedCutOfDatesPerCustomer.get(key);
        if(maxCutOffDate == null)
        {
            try
            {
                // The server returns the date as a long, which fromLongToDate turns into a Date.
                maxCutOffDate =  ABSDateUtils.fromLongToDate(ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).getMaxCutOffDate(custId));
            }
            catch(Exception ex)
            {
                ExceptionHandler.handle(ex);
            }
            // A null entry would look like a cache miss on the next get, so a failed or empty
            // lookup stores the minimum date instead. The dateInactive comparison then decides the
            // upper bound.
            if(maxCutOffDate == null)
                maxCutOffDate = ABSDateUtils.getABSMinDate();
            cachedCutOfDatesPerCustomer.put(key, maxCutOffDate);
        }
        return maxCutOffDate;
    }
    
    
	/**
	 ***************************************************************************
	 * if all tsFields are filled it returns TRUE -- not used in this class
	 * 
	 * @return
	 */
	public boolean allFieldsFilled()
	{
		// True only when all four fields hold a value.
		if(tsCustomer.getDataObject() == null || tsDepartment.getDataObject() == null || tsConsPoint.getDataObject() == null || tsDate.getDataObject() == null)
			return false;
		else
			return true;
	}

	
	protected Frame getParentFrameForTSFindDialogs()
	{
		return parentFrame;
	}


	/**
	 ***************************************************************************
	 * 
	 * initialize
	 */
	protected void initialize()
	{
		// The bundle supplies the next-screen button label in createToolBar, so initialize must
		// run before it.
		res = ABSResourceBundle.getBundle("TSAppServiceChargeRegistration_Res");
		
        //Customer stores
        hasInternalCalc = ProxyAppServer.getInstance().hasModule(ABSModules.INTERNALCALC);

        // The anonymous subclass makes the customer find dialog open over the frame given to the
        // constructor.
        tsCustomer = new CustomerTS(getDialogInfo(), false, false)
        {
            protected Frame getFrameForTSFindDialogs()
            {
                return ScreenSelectConsumptionPoint.this.getParentFrameForTSFindDialogs();
            }
        };
        tsCustomer.setNoOfRedisplays(1);
        // hasInternalCalc is assigned just above, which getCustomerAdditionalSelectionCriteria
        // needs to pick the business unit column.
        tsCustomer.setAdditionalSC(getCustomerAdditionalSelectionCriteria());

		// getTSParent must return a JDialog here, or the cast throws ClassCastException.
		tsDepartment = new DepartmentTS(getDialogInfo(), (JDialog)getTSParent());
		tsDepartment.setEnabled(false);
		
		tsConsPoint = new ConsumptionPointTS(getDialogInfo(), (JDialog)getTSParent());
		tsConsPoint.setEnabled(false);
		
		tsDate = new DateTS(getDialogInfo(), true);
		// Starts at today and is mirrored into PWBSettings so a date exists before any customer is
		// chosen.
		tsDate.setDataObject(new Date(System.currentTimeMillis()));
        PWBSettings.dateSelection = (Date)tsDate.getDataObject();
			
		addEntityField(tsCustomer);
		addEntityField(tsDepartment);
		addEntityField(tsConsPoint);
		addEntityField(tsDate);
		}

    /**
     * Today is taken once, so both date conditions compare against the same value. The business
     * unit filter uses the current business unit ID against one of two columns, chosen by
     * hasInternalCalc.
     */
    protected SelectionCriteria getCustomerAdditionalSelectionCriteria()
    {
        Date today = new Date(System.currentTimeMillis());
        SelectionCriteria sc = new SelectionCriteria();
        sc.addCondition("active_YN", 1, "Y", 9);
        sc.addCondition("dateactive", 5, today, 9);
        sc.addCondition("dateinactive", 4, today, 9);
        if(hasInternalCalc)
            sc.addCondition("BUSSINESSUNIT_ID_DorPorInternal", 1, Long.valueOf(ABSSettings.getCurrentBusinessUnit().getID()), 9);
        else
            sc.addCondition("processedbu_id", 1, Long.valueOf(ABSSettings.getCurrentBusinessUnit().getID()), 9);
        sc.addCondition("VARIABLESERVICES", 2, Integer.valueOf(0), 9);
        
        return sc;
    }
    
    
	
	public void setInitialMode()
	{
		;
	}

	
	public void close()
	{
		;
	}
	
	
	/**
	 ***************************************************************************
	 * Draws all graphical elements on the screen.
	 */
	protected void jbInit()
	{
		// Each display call starts at the row after the one the previous call returned, which
		// stacks customer, department, consumption point and date in that order. The fields come
		// from initialize, so it must run first.
		panelKeypad = new JPanel();
		
		ABSGridBagPanel gridBagPanel = new ABSGridBagPanel(getDialogInfo());
		
		int rowIndex = 1;
		rowIndex = tsCustomer.display(rowIndex, gridBagPanel, 2);
		rowIndex++;
		rowIndex = tsDepartment.display(rowIndex, gridBagPanel, 2);
		rowIndex++;
		rowIndex = tsConsPoint.display(rowIndex, gridBagPanel, 2);
		rowIndex++;
		rowIndex = tsDate.display(rowIndex, gridBagPanel, 2);
		rowIndex++;
		
		gridBagPanel.addComponent(panelKeypad, 1, 6, 2, 12);		
		
		this.setLayout(new BorderLayout());
		
		this.add(gridBagPanel, BorderLayout.NORTH);
    }


	/**
	 ***************************************************************************
	 * called from TS Fields -- we have no "Enter" from TSFields in this screen 
	 * (all info input through dialogs)
	 */
	public void setFocusedField(EntityFileldTS ef)
	{
		super.setFocusedField(ef);
	}

	
	/**
	 *************************************************************************
	 * Creates and format a toolbar.
	 * @return Box
	 */
	protected Box createToolBar()
	{
		// The button built here is used by stateChanged and enableBtnNextScreen, so this must run
		// before either is called.
		actionNextScreen = new ActionNextScreen(getDialogInfo(), res.getString("Next_Screen"));
		actionQuit = new ActionQuit(getDialogInfo());

		Box toolBarPanel = Box.createHorizontalBox();
		
		btnNextScreen = new ButtonTS();
		btnNextScreen.setAction(actionNextScreen);
		// Stays disabled until a date and a distribution point are both set.
		btnNextScreen.setEnabled(false);
        
		btnQuit = new ButtonTS();
		btnQuit.setAction(actionQuit);

		JPanel panel = new JPanel();
		// The grid has one row of six columns, but only two buttons are added, leaving 25 pixels
		// of horizontal gap between cells.
		panel.setLayout(new GridLayout(1, 6, 25, 1));
		panel.add(btnNextScreen);
		panel.add(btnQuit);
		
		toolBarPanel.add(Box.createHorizontalStrut(40));
		toolBarPanel.add(panel);
		toolBarPanel.add(Box.createHorizontalStrut(40));
	
		return toolBarPanel;
	}

	
/**
 ***************************************************************************
 * Action that shows Next Screen when it is running
 */
private class ActionNextScreen extends ActionTS
{
	ActionNextScreen(DTODialogInfo dialogInfo, String description)
	{
		super(dialogInfo, description, 34, "/obvatia/ts/icons/NextScreen.gif");
	}

	public void actionPerformed(ActionEvent e)
	{
		// Performs no checks of its own and relies on the button being enabled only when the
		// required selections exist.
		getTSParent().showScreen(11);
	}
}


/**
 ***************************************************************************
 * Quit action
 */
private class ActionQuit extends ActionTS
{
	ActionQuit(DTODialogInfo dialogInfo)
	{
		super(dialogInfo, 2);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Ends the parent via shutDown without touching the PWBSettings values.
		getTSParent().shutDown();
	}	
}


    public DepartmentTS getTsDepartment()
    {
        return tsDepartment;
    }


    public ConsumptionPointTS getTsConsPoint()
    {
        return tsConsPoint;
    }
}
