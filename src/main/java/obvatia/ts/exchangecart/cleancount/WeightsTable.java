/*
 * Shows a customer's exchange-cart weights in a three-column Swing table panel. getCollection_2
 * fetches the weights from the delivery manager on the application server, keyed on the customer
 * id from setCustomerId, so that id has to be set before rows are loaded. populateTable and
 * clearTable fill or empty the WeightsTableModel directly, without a server call.
 */
package obvatia.ts.exchangecart.cleancount;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.delivery.WeightInfo;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.UI.JTablePanelUI;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * WeightsTable - tabela s informaciami o vahe IK.
 *  
 *
 */
public class WeightsTable extends JTablePanelUI {
	
	/** zoznam vah IK */
	private List<WeightInfo> list;
	/** id zakaznika */
	private long customerId;
	
	/**
	 * Konstruktor
	 * 
	 * @param dialogInfo DTODialogInfo
	 * @param parent ScreenExchangeCartSoilWeighing
	 */
	public WeightsTable(final DTODialogInfo dialogInfo, final ScreenExchangeCartSoilWeighing parent) {
		super(dialogInfo);
	}
	
	/**
     * Konstruktor
     * 
     * @param dialogInfo DTODialogInfo
     * @param configuration int
     */
    public WeightsTable(final DTODialogInfo dialogInfo, final int configuration) {
        super(dialogInfo, configuration);
    }

	@Override
	protected void disposeChilds() {
		// nothing to do
	}
	
	@Override
	public ArrayList<?> getCollection_2(final SelectionCriteria sc) {
		try {
			// The query is keyed on customerId alone, not on the selection criteria.
			list = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).getWeightsForExchangeCart(customerId);
			// Copies the rows into a new ArrayList because the declared return type is ArrayList
			// while the server returns a List.
			return list.stream().collect(Collectors.toCollection(ArrayList::new));
		} catch (ServerArchipelException e) {
            // The error is reported through ExceptionHandler instead of being thrown, and an empty
            // list is returned so the table shows no rows.
            ExceptionHandler.handle(e);
            return new ArrayList<WeightInfo>();
        }
	}

	/**
	 * Nastavi customerId
	 * 
	 * @param customerId long
	 */
    public void setCustomerId(final long customerId) {
        this.customerId = customerId;
    }

	@Override
    protected void setTableModel(final IABSTableModel model) {
        // nothing to do here
    }

	@Override
    protected void configureTable() {
        
    }

	@Override
	protected TableColumnModel createTableColumnModel() {
		TableColumnModel tcm = new DefaultTableColumnModel();

        // Model columns 0 to 2 get preferred widths of 250, 150 and 150 pixels, 550 in total
        // against the 700-pixel panel width.
        tcm.addColumn(new TableColumn(0, 250));
        tcm.addColumn(new TableColumn(1, 150));
        tcm.addColumn(new TableColumn(2, 150));

		return tcm;
	}

	@Override
	public void clearTable() {
		tableModel.removeAllRows();
	}

	/**
	 * Hands the rows straight to the model's data array, with no server call and no use of the
	 * list field.
	 */
	public void populateTable(final ArrayList<WeightInfo> data) {
	    tableModel.setDataArray(data);
	}

	@Override
	protected IABSTableModel createTableModel() {
		return new WeightsTableModel();
	}

	@Override
	protected void setTablePreferredSize() {
		setPreferredSize(new Dimension(700, 120));
	}
}
