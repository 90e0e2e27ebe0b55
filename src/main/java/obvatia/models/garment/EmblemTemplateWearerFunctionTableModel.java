/*
 * Lists the wearer functions attached to an emblem template as a four-column child table: code,
 * description, the user who last saved the link and its timestamp. Each child row is cast to
 * EmblemTemplateFunction, and its values are read either from the referenced wearer function or
 * from the link itself.
 */
package obvatia.models.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.garment.EmblemTemplateFunction;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.table.ABSPOChildTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.StringAsNumber;

public class EmblemTemplateWearerFunctionTableModel extends ABSPOChildTableModel {
    private static final int COLUMN_CODE = 0;
    private static final int COLUMN_DESCRIPTION = 1;
    private static final int COLUMN_SYSTEMUSER = 2;
    private static final int COLUMN_TIMESTAMP = 3;
    /**
     * Headers come from the shared code/description bundle rather than an emblem-specific one.
     */
    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("ABSPOChildCodeDescriptionTM_Res");

    @Override
    public int getColumnCount() {
        return 4;
    }

    @Override
    public String getColumnName(int col) {
        switch (col) {
            case COLUMN_CODE:
                return res.getString("lblCode_Text");
            case COLUMN_DESCRIPTION:
                return res.getString("lblDescription_Text");
            case COLUMN_SYSTEMUSER:
                return res.getString("System_user");
            case COLUMN_TIMESTAMP:
                return res.getString("Timestamp");
            default:
                // Out-of-range columns give a null header, while getValueAtColumn gives an empty
                // string for them.
                return null;
        }
    }

    @Override protected Object getValueAtColumn(IPOChild poChild, int col) {
        // Any child that is not an EmblemTemplateFunction fails on this cast, and a link without a
        // wearer function fails on the first two columns.
        EmblemTemplateFunction etf = (EmblemTemplateFunction) poChild;
        switch (col){
            case COLUMN_CODE:
                // The code is wrapped in a StringAsNumber rather than returned as the plain
                // string.
                return new StringAsNumber(etf.getWearerFunction().getCode());
            case COLUMN_DESCRIPTION:
                return etf.getWearerFunction().getDescription();
            case COLUMN_SYSTEMUSER:
                return ProxyAppServer.getInstance().getSysUserName(etf.getSystemUserID());
            case COLUMN_TIMESTAMP:
                return etf.getTimestamp();
            default:
                return "";
        }
    }
}
