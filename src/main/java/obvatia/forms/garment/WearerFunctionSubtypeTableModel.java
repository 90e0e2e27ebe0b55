/*
 * Four-column table model for subtype child rows: code, description, the name of the system user
 * who last saved the row, and its timestamp. Each cell is read from the WearerFunctionSubtype row
 * by column index.
 */
package obvatia.forms.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.garment.WearerFunctionSubtype;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.table.ABSPOChildTableModel;
import obvatia.util.ABSResourceBundle;

import java.sql.Timestamp;

public class WearerFunctionSubtypeTableModel extends ABSPOChildTableModel {

	private transient ABSResourceBundle res = ABSResourceBundle.getBundle("WearerFunction_Res");

	@Override
	public int getColumnCount() {
		return 4;
	}

	@Override
	public Class<?> getColumnClass(int col) {
		// Only the timestamp column reports Timestamp. The user column reports String because it
		// holds a resolved name, not an ID.
		if (col == 3) {
			return Timestamp.class;
		}
		return String.class;
	}

	@Override
	public String getColumnName(int col) {
		// res is transient, so it can be null after deserialization. It is reloaded here before
		// any header is read.
		if (res == null) {
			res = ABSResourceBundle.getBundle("WearerFunction_Res");
		}
		switch (col) {
			case 0:
				return res.getString("lblCode");
			case 1:
				return res.getString("lblDescription");
			case 2:
				return res.getString("lblSystem_user");
			case 3:
				return res.getString("lblTimestamp");
		}
		// Any index outside 0 to 3 gets a null header.
		return null;
	}

	@Override
	protected Object getValueAtColumn(IPOChild poChild, int col) {
		final WearerFunctionSubtype wfs = (WearerFunctionSubtype) poChild;
		switch (col) {
		case 0:
			return wfs.getCode();
		case 1:
			return wfs.getDescription();
		case 2:
			// Each read of this cell asks ProxyAppServer to turn the stored user ID into a name.
			return ProxyAppServer.getInstance().getSysUserName(wfs.getSystemUserID());
		case 3:
			return wfs.getTimestamp();
		}
		return null;
	}

}
