/*
 * Table of reject reasons for the current multi-read scan batch. getCollection_2 asks the
 * application server's scan manager for all reject reasons of the batch held by
 * MultiReadScanBatchManager. It then appends one entry kept on the client that counts rejections
 * by length. That entry is built up through increaseQuantityRejectionsBecauseOfLength.
 * getCollection delegates to getCollection_2, and populate() reloads with null criteria. The table
 * model is always a new MultiReadExceptionReasonInfoTableModelTS, and setTableModel ignores its
 * argument.
 */
package obvatia.ts.newts.uhf;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.scan.MultiReadExceptionReasonInfo;
import obvatia.bl.scan.MultiReadScanBatch;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.multiread.MultiReadScanBatchManager;
import obvatia.scan.multiread.view.table.IMultiReadExceptionReasonInfoTable;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.UI.JTablePanelUI;
import obvatia.ts.newts.JBasePanelNewTS;
import obvatia.ts.newts.TSSettingsNewTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class MultiReadExceptionReasonInfoTableTS extends JTablePanelUI implements IMultiReadExceptionReasonInfoTable {
	
	transient private ABSResourceBundle res = ABSResourceBundle.getBundle("MultiReadScan_Res");
	private long multiReadScanBatchID;
	private MultiReadExceptionReasonInfo rejectionsBecauseOfLength;


	public MultiReadExceptionReasonInfoTableTS(DTODialogInfo dialogInfo,JBasePanelNewTS parent) {
		super(dialogInfo, 0);
	}

	@Override
	public ArrayList<?> getCollection_2(SelectionCriteria sc) throws Exception {
		// The batch comes from the manager singleton at call time.
		MultiReadScanBatch multiReadScanBatch = MultiReadScanBatchManager.getInstance().get();
		Collection<MultiReadExceptionReasonInfo> result = ProxyAppServer.getInstance().getScanMgr(getDialogInfo())
				.getAllRejectReasonsForBatch(multiReadScanBatch.getID());
		// rejections counted on the client are appended to the server's reasons
		if(rejectionsBecauseOfLength!=null){
			result.add(rejectionsBecauseOfLength);
		}
		// The cast needs the server to return an ArrayList, and the add above needs that
		// collection to be modifiable; otherwise the call throws.
		return (ArrayList) result;
	}

	@Override
	protected void disposeChilds() {
	}

	@Override
	protected IABSTableModel createTableModel() {
		return new MultiReadExceptionReasonInfoTableModelTS();
	}

	@Override
	protected void setTableModel(IABSTableModel model) {
	}


	@Override
	protected TableColumnModel createTableColumnModel() {
		TableColumnModel tcm = new DefaultTableColumnModel();
		// Column 0 is 100 wide and column 1 is 50 wide, bound to model columns 0 and 1.
		tcm.addColumn(new TableColumn(0, 100));
		tcm.addColumn(new TableColumn(1, 50));
		return tcm;
	}

	@Override
	protected void configureTable() {
	}

	/**
	 * Sets the multiReadScanBatchID
	 * 
	 * @param multiReadScanBatchID
	 *            The multiReadScanBatchID to set
	 */
	public void setMultiReadScanBatchID(long multiReadScanBatchID) {
		this.multiReadScanBatchID = multiReadScanBatchID;
	}

	/**
	 * Gets the multiReadScanBatchID
	 * 
	 * @return Returns a long
	 */
	public long getMultiReadScanBatchID() {
		return multiReadScanBatchID;
	}

	public long getNoOfRejectedItems(){
		// The cast holds when getTableModel returns the model made by createTableModel.
		return ((MultiReadExceptionReasonInfoTableModelTS)getTableModel()).getNoOfRejectedItems();
	}

	public void setRejectionsBecauseOfLength(final MultiReadExceptionReasonInfo rejectionsBecauseOfLength) {
		this.rejectionsBecauseOfLength = rejectionsBecauseOfLength;
	}

	public MultiReadExceptionReasonInfo getRejectionsBecauseOfLength() {
		return rejectionsBecauseOfLength;
	}

	public void increaseQuantityRejectionsBecauseOfLength(final String errorMessage) {
		// The first call creates the entry with quantity 1 and the given message. Later calls only
		// add 1, so their messages are dropped: three calls with "A", "B", "C" give quantity 3 and
		// description "A".
		if(this.rejectionsBecauseOfLength==null){
			this.rejectionsBecauseOfLength = new MultiReadExceptionReasonInfo();
			rejectionsBecauseOfLength.setQuantity(1);
			rejectionsBecauseOfLength.setReasonDescription(errorMessage);
		} else{
			this.rejectionsBecauseOfLength.setQuantity(rejectionsBecauseOfLength.getQuantity() + 1);
		}
	}

	public void populate() {
		populate(null);		
	}

	@Override
	protected void setTablePreferredSize() {
		// Width follows DIM_TABLE; height is fixed at 120.
		setPreferredSize(new Dimension(TSSettingsNewTS.DIM_TABLE.width, 120));
	}

	public boolean actionDestroy(boolean poolJPO) {
		return false;
	}

	@Override
	public Collection getCollection(SelectionCriteria criteria) throws Exception {
		return getCollection_2(criteria);
	}
}
