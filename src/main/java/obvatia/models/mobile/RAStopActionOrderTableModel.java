/*
 * Supplies the cells and headers of a five-column table of RAStopActionOrder rows; the base
 * POSequenceTableModel passes each row object to getValueAtColumn. Column 2 is reported as Integer
 * and the other columns as String, and the values match that.
 */
package obvatia.models.mobile;

import obvatia.bl.IPOChild;
import obvatia.bl.mobile.RAStopActionOrder;
import obvatia.models.POSequenceTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSResourceBundle;

public class RAStopActionOrderTableModel extends POSequenceTableModel {

    /**
     * Loaded lazily by the first getColumnName call and then reused for every header.
     */
    ABSResourceBundle res;  

	@Override
	public int getColumnCount() {
		return 5;
	}

	@Override
	protected Object getValueAtColumn(IPOChild poChild, int col) {

		RAStopActionOrder RaStopActionOrder = (RAStopActionOrder) poChild;
		switch (col) {
		case 0:
			return RaStopActionOrder.getDescription();
		case 1:
			return RaStopActionOrder.getRemark();
		case 2:
			// The sequence number is cast to int so it boxes to Integer, which is the class
			// getColumnClass reports for column 2.
			return (int)RaStopActionOrder.getSequenceNumber();
		case 3:
			return RaStopActionOrder.getTimestamp();
		case 4:
			// The user name is looked up on the application server each time this cell is read.
			return ProxyAppServer.getInstance().getSysUserName(RaStopActionOrder.getSystemUserID());
		}
		return null;
	}	

    public String getColumnName(int col) {

    	// Column indices outside 0 to 4 fall through the switch below and give a null header.
    	if (res == null)
    		res = ABSResourceBundle.getBundle("RAStopActionOrderForm_Res");

		switch (col) {
		case 0:
			return res.getString("colStopAction");
		case 1:
			return res.getString("colRemarks");
		case 2:
			return res.getString("colOrder");
		case 3:
			return res.getString("colTimestamp");
		case 4:
			return res.getString("colSystem_user");
		}
		return null;
		
    }
    
    public Class getColumnClass(int col){
        switch(col){
            case 2:
                 return Integer.class;    
            default:
                return String.class;
        }
    }
    
}
