package obvatia.forms.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.IPOPrice;
import obvatia.bl.garment.ReasonCode;
import obvatia.dto.contract.DTOContractCompliancyDetails;
import obvatia.forms.contract.ContractCompliancyDetailsDialog;
import obvatia.swing.ICompliancyField;
import obvatia.swing.JABSCompliancyLabel;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.util.ABSDateUtils;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JABSCompliancyPriceField extends JABSPriceField implements ICompliancyField {

  private JABSCompliancyLabel label;
  
	public JABSCompliancyPriceField(JABSPresentationObjectGeneric parentDataEntryForm, String componentName) {
		super(parentDataEntryForm);
    if (componentName == null || "".equals(componentName.trim())) {
      throw new IllegalArgumentException("Invalid componentName argument!");
    }
    setName(componentName);
	}

	public JABSPresentationObjectGeneric getParentDataEntryForm() {
		return this.parentDataEntryForm;
	}

	@Override
	public String getComponentName() {
		return getName();
	}

	@Override
	public void setCompliancyLabel(JABSCompliancyLabel label) {
		this.label = label;
	}

	/**
	 * @return true or false depending on the correspondent values
	 */
	@Override
	public boolean isCompliant(Object value) {
		ArrayList<IPOPrice> priceList = (ArrayList)value;
		List<IPOPrice> currentPriceList = super.getAllPrices();
		
		// If only one of the lists is null, they are not equal
		if((priceList == null) && (currentPriceList != null)) return false;
		if((priceList != null) && (currentPriceList == null)) return false;
		
		// If a null has been passed, it means that we need to ignore this check
		if( (priceList == null))
			return true;
		
		Collections.sort(priceList, (p1, p2) -> 
			ABSDateUtils.compareSQLDates(p1.getStartDate(), p2.getStartDate()));
		
		Collections.sort(currentPriceList, (p1, p2) -> 
			ABSDateUtils.compareSQLDates(p1.getStartDate(), p2.getStartDate()));
		
		return (compareObjects(priceList, currentPriceList)) &&
						(compareObjects(currentPriceList, priceList));
	}
	
	/**
	 * Compares 2 price lists, looking for compliance with the contract.
	 * 
	 * @param priceList1
	 * @param priceList2
	 */
	private boolean compareObjects(List<IPOPrice> priceList1,
			                           List<IPOPrice> priceList2) {
		
		// Compare all prices of the 1st list
		for(int i1=0; i1 < priceList1.size(); i1++) {
			boolean compliant = false;
			
			// Take a date, if exists, or the maximum date available
			Date endDate1 = ABSDateUtils.getABSMaxDate();
			if((i1+1) < priceList1.size()) {
				endDate1 = (priceList1.get(i1+1)).getStartDate();
			}
			
			// If the date does not expired, we need to check
			if(endDate1.compareTo(new Date(System.currentTimeMillis())) >= 0) {
				Date startDate1 = priceList1.get(i1).getStartDate();
				double price1 = priceList1.get(i1).getPrice();
				ReasonCode reasonCode1 = ContractCompliancyDetailsDialog.getReasonCodeFromPrice(priceList1.get(i1));

				
				
				// Compare with the rest of the items in the 2nd list
				for(int i2=0; i2 < priceList2.size(); i2++) {
					
					// Take a date, if exists, or the maximum date available
					Date endDate2 = ABSDateUtils.getABSMaxDate();
					if((i2+1) < priceList2.size()) {
						endDate2 = (priceList2.get(i2+1)).getStartDate();
					}

					Date startDate2 = priceList2.get(i2).getStartDate();
					double price2 = priceList2.get(i2).getPrice();
					ReasonCode reasonCode2 = ContractCompliancyDetailsDialog.getReasonCodeFromPrice(priceList2.get(i2));
					

					// Compute dates
					if (ABSDateUtils.compareSQLDates(startDate1, new Date(System.currentTimeMillis())) <= 0) {
						compliant = (ABSDateUtils.compareSQLDates(endDate1, endDate2) == 0);
					}
					else
						compliant = (ABSDateUtils.compareSQLDates(startDate1, startDate2) == 0) && 
						            (ABSDateUtils.compareSQLDates(endDate1, endDate2) == 0);
					
					
					// Compute price and reason codes
					compliant = compliant && 
							        (price1 == price2) &&
											((reasonCode1 != null && reasonCode2 != null && reasonCode1.equals(reasonCode2)) || 
											  (reasonCode1 == null && reasonCode2 == null));
					
					// If compliant, we will break, because we found something ok along the list.
					if(compliant) break;
				}
				
				// If we are not compliant, no reason to check more elements of the list
				if (!compliant) {
					return false;
				}
			}
		}

		// Nothing stopped the loop, the lists are compliant
		return true;
	}

	public List<DTOContractCompliancyDetails> getContractCompliancyPrices() {
		if((super.getAllPrices() != null) &&
				(super.getAllPrices().size() > 0))
		  return ContractCompliancyDetailsDialog.createContractCompliancyDetailsForPrice(super.getAllPrices());
		
		return new ArrayList<DTOContractCompliancyDetails>();
	}
	/**
	 * A temporal collection to display, while the prices are not linked in database.
	 */
	@Override
	public List getAllPricesToPopulatePriceTable() {
		return getAllDefinedPrices();
	}
	
	@Override
	public PersistentObject getParentPO() {
		return this.parentPO;
	}

	@Override
	public int getMode() {
		return this.mode;
	}
	
	@Override
	public List saveAllPrices(long parentID, List allPrices) throws Exception {
		List list = super.saveAllPrices(parentID, allPrices);
		super.setAllPrices(list);
		getAllDefinedPrices();
		
		label.refreshCompliancy();
		return list;
	}
}
