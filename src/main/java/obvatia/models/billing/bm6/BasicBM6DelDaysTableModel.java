/*
 * Supplies a three-column Swing table view of delivery-day rows, reading each row object from the
 * inherited row store and casting it to U. Column headers come from the BM6_Res bundle. Columns 1
 * and 2 are typed as Double so the table can pick numeric renderers for them. The nested renderer
 * right-aligns cell text and shows a null value as an empty cell.
 */
package obvatia.models.billing.bm6;

import obvatia.bl.billing.bm6.BasicPersistentObjectBM6DelDays;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class BasicBM6DelDaysTableModel <U extends BasicPersistentObjectBM6DelDays> extends ABSPOTableModel{
    
    /**
     * Transient, so it is left out of serialization; header text is looked up by key on each
     * getColumnName call.
     */
    protected transient ABSResourceBundle res = ABSResourceBundle.getBundle("BM6_Res");
    
    @Override
    public int getColumnCount() {
        return 3;   
    }

    @Override
    public String getColumnName(int col) {
        switch (col) {
            case 0:
                return res.getString("colDelDaysPerWeek");
            case 1:
                return res.getString("colDefaultDeliveryPercentage");
            case 2:
                return res.getString("colDefaultCircInventoryMultiplier");
        }
        // A column index outside 0 to 2 gets an empty header rather than an exception.
        return "";
    }

    @Override
    public Class<?> getColumnClass(int col) {
        switch(col){
            case 1:
            case 2:
                return Double.class;
                
        }
        return String.class;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        U bm6DelDay = (U) getObjectAt(rowIndex);
        
        switch (columnIndex) {
            case 0:
                return bm6DelDay.getDeliveriesPerWeek();
            case 1:
                return bm6DelDay.getLoadPercentPerDay();
            case 2:
                return bm6DelDay.getCircInventoryMultiplier();
            default:
                return null;
        }
    }

    public static class DelDayPerWeekCellRenderer extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
            setHorizontalAlignment(JLabel.RIGHT);

            // Rendering an empty string and clearing the tooltip leaves a blank cell, with no
            // tooltip carried over from the last cell this reused component drew.
            if (value == null) {
                Component comp = super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, col);
                setToolTipText(null);
                return comp;
            } else {
                return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
            }
        }
    }
}
