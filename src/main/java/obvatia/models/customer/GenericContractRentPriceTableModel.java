/*
 * Extends the generic price table model with five rent-price columns: changes per week or
 * frequency (9), invoice frequency number (10), coefficient (11), calculated price (12) and size
 * group (13); every other column goes to the superclass. Each row is a GenericRentPrice.
 * getValueAt and setValueAt read and write its fields. When a ratification user changes column 9
 * or 10, the row is also turned into a price awaiting ratification. isCellEditable combines the
 * user's ratification authorization with price control access. setRentType switches column 9's
 * heading and class and rebuilds the table structure.
 */
package obvatia.models.customer;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.systemsettingvalues.PriceControlAccess;
import obvatia.bl.customer.CustomerRentPrice;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.customer.GenericRentPrice;
import obvatia.forms.customer.RentPriceComboBox;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;

import java.sql.Date;

public class GenericContractRentPriceTableModel extends GenericPriceTableModel
{
	/**
	 * Only the value 2 is tested in this class: it selects the changes-per-week heading for column
	 * 9 and, together with setPricePerChange, the NumberOrStar column class.
	 */
	private int rentType = 1;
	/**
	 * Read from the server setting once, when the model is created, and used by both getValueAt
	 * and getColumnClass for column 9.
	 */
	private boolean setPricePerChange = ProxyAppServer.getInstance().getBooleanSettingValue("SETPRICEPERCHANGE");
	
	private static final String SIZE_STAR = "*"; 
	private static final String EMPTY_STRING = "";

	/**
	 * Empty marker type, used only as column 9's class when the rent type is 2 and
	 * setPricePerChange is on, where cells hold either a number or "*".
	 */
	public interface NumberOrStar 
	{
		
	}
	
	public static ABSRBBtnGroupModel createRBPriceFrequencyNumber() 
	{
		return new RBPriceFrequencyNumber();
	}

	/**
	 * The option arrays are parallel: optionValues[i] is the code stored for the choice labelled
	 * optionText[i], with labels taken from InvoiceFrequency_Res. The class is also returned as
	 * column 10's class.
	 */
	public static class RBPriceFrequencyNumber extends ABSRBBtnGroupModel 
	{
		ABSResourceBundle res = ABSResourceBundle.getBundle("InvoiceFrequency_Res");
		
		public RBPriceFrequencyNumber() 
		{
			optionValues = new int[3];
			optionText = new String[3];

			optionValues[0] = 10;
			optionText[0] = res.getString("Weekly");

			optionValues[1] = 40;
			optionText[1] = res.getString("4Weekly");
			
			optionValues[2] = 110;
			optionText[2] = res.getString("Monthly");
		}
	}

	/**
	 * Constructor for GenericContractRentPriceTableModel.
	 */
	public GenericContractRentPriceTableModel(DTODialogInfo dialogInfo)
	{
		super(dialogInfo, 2);
	}

	/**
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int row, int col)
	{
		GenericRentPrice genericRentPrice = (GenericRentPrice) getObjectAt(row);
		
		Double coeff = genericRentPrice.getCoefficient();
		// A zero coefficient on a CustomerRentPrice falls back to the contract coefficient of the
		// customer behind its product list. Columns 11 and 12 both use this resolved value.
		if(coeff.doubleValue() == 0 && (Object)genericRentPrice instanceof CustomerRentPrice)
		{
			CustomerRentPrice crp = (CustomerRentPrice)(Object)genericRentPrice;
			coeff = crp.getProductListPerCustomer().getCustomer().getContractCoefficient();
				
		}
		
		// For rent type 4, or with the setting off, the raw int is returned. For rent type 2 a
		// String is returned, with -1 shown as "*". Any other type falls through and ends in
		// super.getValueAt(row, 9).
		if (col == 9)
		{
			if (genericRentPrice.getTypeOfRent() == 4 || !setPricePerChange) {
				return genericRentPrice.getChangesPerWeek();
			}
			
			if (genericRentPrice.getTypeOfRent() == 2) {
				// -1 is shown as "*"
				if(genericRentPrice.getChangesPerWeek() == -1) {
					return SIZE_STAR;
				}
				else {
					return Integer.toString(genericRentPrice.getChangesPerWeek());
				}
			}
		}
		if (col == 10)
			return genericRentPrice.getInvoiceFrequencyNumber();
		if(col == 11)
			return coeff;
		if(col == 12)
			return ABSStringUtils.getDouble(coeff * genericRentPrice.getPrice(), '.', 3);
		// A row with no size billing group falls through to the superclass for column 13.
		if (col == 13 && genericRentPrice.getSizeBillingGroup() != null)
			return genericRentPrice.getSizeBillingGroup().getDescription(); 
		return super.getValueAt(row, col);
	}


	/**
	 * @see javax.swing.table.TableModel#setValueAt(Object, int, int)
	 */
	@Override
	public void setValueAt(Object value, int row, int col)
	{
		// get the edited genericprice
		GenericRentPrice genericprice = (GenericRentPrice) getObjectAt(row);
		// Becomes true only when column 9's stored value actually differs from the new one. It
		// decides whether that edit triggers ratification.
		boolean valueChanged = false;

		// Changes Per Week
		if (col == 9)
		{
            // Maps input to a stored count: null and "" become 0, an Integer is taken as is, "*"
            // becomes -1, and any other string is parsed.
            if(value == null)
            {
                valueChanged = setChangesPerWeekData(genericprice, valueChanged, 0);
            }
            else if(value instanceof Integer)
			{
				int changesPerWeek = ((Integer) value).intValue();
				valueChanged = setChangesPerWeekData(genericprice, valueChanged, changesPerWeek);
			}
			else if(SIZE_STAR.equals(value))
			{
				valueChanged = setChangesPerWeekData(genericprice, valueChanged, -1);
			}
			else if(!EMPTY_STRING.equals(value))
			{
				// Non-numeric text such as "abc" throws NumberFormatException here, so
				// isAnythingEdited and super.setValueAt are not reached.
				int changesPerWeek = Integer.parseInt((String) value);
                valueChanged = setChangesPerWeekData(genericprice, valueChanged, changesPerWeek);
			}
			else
			{
				valueChanged = setChangesPerWeekData(genericprice, valueChanged, 0);
			}
			// a changed value from a ratification user becomes a price awaiting ratification
			if (isRatificationUser() && valueChanged)
			{
				setRatificationData(genericprice);
			}
		}
		else
		if(col == 10)
		{
			// invoice frequency number
			if(value instanceof RentPriceComboBox.RentPriceSelection)
			{
				// A combo box selection is unwrapped to its code, and that unwrapped value is also
				// what reaches super.setValueAt.
				value = ((RentPriceComboBox.RentPriceSelection)value).getCode();
			}
			
			// A null or 0 code leaves the row unchanged. The ratification check runs before the
			// setter so it compares against the old frequency.
			if(value != null && (int)(Integer)value != 0)
			{
				if (isRatificationUser() && genericprice.getInvoiceFrequencyNumber() != ((Integer) value).intValue())
					setRatificationData(genericprice);

				genericprice.setInvoiceFrequencyNumber((Integer) value);
			}
		}
		else
		if(col == 11)
		{
			// coefficient
			if(value != null && value instanceof Double)
				genericprice.setCoefficient((Double)value);
		}
		// Set for every column, even ones this method does not handle. The superclass then applies
		// its own handling for the same column.
		isAnythingEdited = true;
		super.setValueAt(value, row, col);
	}

	/**
	 * Returns true if the value differs or if the flag passed in was already true. The setter runs
	 * even when the value is unchanged.
	 */
	private boolean setChangesPerWeekData(GenericRentPrice genericprice, boolean valueChanged, int changesPerWeekValue) {
		if (genericprice.getChangesPerWeek() != changesPerWeekValue) {
				valueChanged = true;
		}
			
		genericprice.setChangesPerWeek(changesPerWeekValue);
		return valueChanged;
	}


	private void setRatificationData(GenericRentPrice genericprice) {
		// Pushing the start date to the maximum date is what marks the row as awaiting
		// ratification. The ratification start date is stamped only once, so repeated edits keep
		// the first date.
		genericprice.setStartDate(ABSDateUtils.getABSMaxDate());
		if (genericprice.getRatificationStartDate() == null)
			genericprice.setRatificationStartDate(new Date(System.currentTimeMillis()));
	}

	/**
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(int row, int col)
	{
		GenericPrice gp = (GenericPrice) getObjectAt(row);

		// price ratification
		if (hasPriceRatification && currentUser.getRatificationAuthorization() != 0)
		{
			Date today = new Date(System.currentTimeMillis());
			// Authorizations 1 and 3 may edit columns 1, 6, 9 and 10, but only on rows whose start
			// date compares at or after today. Authorization 2 may edit nothing. Any other
			// non-zero value falls through to the price control checks below.
			switch (currentUser.getRatificationAuthorization())
			{
				case 1:
				case 3:
					// only editable fields are start date, changes per week or frequency and invoice frequency number
					if (col != 1 && col != 6  && col != 9 && col != 10)
					{
						return false;
					}
					// if price is not in future return false
					return ABSDateUtils.compareSQLDates(gp.getStartDate(), today) >= 0;
				case 2:
					return false;
			}
		}

		// price control access
		if (col == 0)
		{
			return gp.isEditable()  && !PriceControlAccess.isNotEnabledBySSPriceControlAccess(ssPRICECONTROLACCESS, hasUNFCUSTOM);
		}
		else
			return (col == 1 || col == 9 || col == 10 || col == 11) && PriceControlAccess.isPriceTypeUnderPriceControlAccessFuturePrice(gp, ssPRICECONTROLACCESS, hasUNFCUSTOM);
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	@Override
	public int getColumnCount()
	{
		// Columns 0–8 come from the superclass and 9–13 from this class.
		return 14;
	}

	public void setRentType(int rentType)
	{
		this.rentType = rentType;
		// Fires a structure change so the table reads column 9's name and class again.
		fireTableStructureChanged();
	}
	
	/**
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(int col)
	{
		switch (col)
		{
			case 9: return isRentChangesPerWeekOrFrequency();
			case 10: return res.getString("Invoice_Frequency");
			case 11: return res.getString("colCoefficient");
			case 12: return res.getString("colCalculatedPrice");
			case 13: return res.getString("colSizeGroup");
			default:return super.getColumnName(col);
		}
	}

	/**
	 * Returns the heading for column 9 based on the model's rent type, not on any row.
	 */
	private String isRentChangesPerWeekOrFrequency() {
		return rentType == 2 ? (res.getString("Changes_per_wk"))
				: (res.getString("Frequency"));
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnClass(int)
	 */
	@Override
	public Class<?> getColumnClass(int col)
	{
		switch (col)
		{
			case 9: return rentType == 2  && setPricePerChange ? NumberOrStar.class : Integer.class;
			case 10: return RBPriceFrequencyNumber.class;
			case 11: return Double.class;
			case 12: return Double.class;
			case 13: return String.class;
			default: return super.getColumnClass(col);
		}		
	}

	public int getRentType()
	{
		return rentType;
	}
}
