/*
 * Lists supplier product records in a table panel, loading them from the product manager and
 * deleting them there directly. A check box in the tool panel restricts the list to active
 * records. Toggling it asks the parent JSupplierProductRange to reload, and getCollection then
 * swaps the onlyactive condition in or out of the selection criteria. New rows are entered in an
 * inner dialog that starts from a fresh AggSupplierProduct and carries the supplier given through
 * setSupplier. Adding is refused with a warning until such a supplier is set.
 */
package obvatia.forms.product;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.product.AggSupplierProduct;
import obvatia.bl.product.Supplier;
import obvatia.bl.product.SupplierModel;
import obvatia.models.product.AggSupplierProductsTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.util.Collection;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class AggSupplierProductsTable extends JABSTablePanel {
	protected transient ABSResourceBundle res;
	protected JCheckBox cbOnlyShowActive;
	private Supplier supplier;

	public AggSupplierProductsTable(JABSPresentationObject parentPresentationObject) {
		super(parentPresentationObject.getDialogInfo(),true, 127, false, true, false, true);
		// res is assigned only in createAddToolPanel, so that hook has to have run before this
		// line reads the title.
		setTitle(res.getString("titleSupplierProducts"));
		super.setDelFromDatabase(true);
		setParentPresentationObject(parentPresentationObject);
	}

	@Override
	protected void createAddToolPanel() {
		res = ABSResourceBundle.getBundle("ModelsPerSupplier_Res");
		addToolPanel = new JPanel();
		cbOnlyShowActive = new JCheckBox(res.getString("lblOnly_Show_Active"));			  
		cbOnlyShowActive.addActionListener(e -> {
				JSupplierProductRange parentPresentation = (JSupplierProductRange)getParentPresentationObject();
				// Reloading is skipped when there is no parent or when the parent has loading
				// switched off.
				if(parentPresentation != null && parentPresentation.isLoadEnabled()){
					parentPresentation.populateAggSupplierProductsTable();
				}
		});
		addToolPanel.add(cbOnlyShowActive); 
	}
	
	public long getParentID() {
		SupplierModel obj = (SupplierModel) getParentObject();
		return obj.getID();
	}
	
	@Override
	protected DataEntryFormIC createDataEntryDialog() throws Exception {
		return new SupplierProductDialog(getDialogInfo(), getAccessLevel(), getTableModel());
	}

	@Override
	protected IABSTableModel initTableModel() {
		return new AggSupplierProductsTableModel();
	}
	
	@Override
	protected void addAction() {
		// Returning before super.addAction means no entry dialog opens without a supplier.
		if (supplier == null) {
			JOptionPane.showMessageDialog(this, res.getString("msgNoSupplierSelected"), 
					                      res.getString("msgWarning"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		super.addAction();
	}

	@Override
	protected TableColumnModel initTableColumnModel() {
		TableColumnModel tcm = new DefaultTableColumnModel();
		
		// Four model columns, indexes 0 to 3, each starting 100 wide.
		tcm.addColumn(new TableColumn(0, 100));
		tcm.addColumn(new TableColumn(1, 100));
		tcm.addColumn(new TableColumn(2, 100));
		tcm.addColumn(new TableColumn(3, 100));
		
		return tcm;
	}
	
	
	public Supplier getSupplier() {
		return supplier;
	}

	public void setSupplier(Supplier supplier) {
		this.supplier = supplier;
	}

	private class SupplierProductDialog extends JDataEntryDialog {

		public SupplierProductDialog(DTODialogInfo dialogInfo, int accessLevel, IABSTableModel myModel) throws Exception {

            super(dialogInfo,accessLevel, myModel, true);
            setTitleForm(res.getString("titleSupplierProducts"));
	       
   	    }
		
		
        @Override
        protected JABSPresentationObject createPresentationObject() {
    		JAggSupplierProduct screen = new JAggSupplierProduct(getDialogInfo(),this);
    		// The screen starts from a fresh object with id -1 and takes the supplier currently
    		// set on the outer table.
    		screen.setCurrentObject(new AggSupplierProduct(-1L));
    		screen.setSupplier(getSupplier());
    		return screen;
        }

        @Override
        protected boolean isParentInModifyMode() {
            return true;
        }
	}
	
	@Override
	public Collection<?> getCollection(SelectionCriteria sc) throws Exception {
		// Any onlyactive condition left from an earlier load is removed first, so repeated loads
		// never stack it and clearing the check box drops the filter.
		SelectionCriteria.ConditionObject coActive = sc.getConditionForField("onlyactive");
		if(coActive != null){
			sc.removeCondition(coActive);
		}
		if(cbOnlyShowActive.isSelected()){
			sc.addCondition("onlyactive", 1, true, 9);
		}
		return ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).genericDynamicGetAll(sc,AggSupplierProduct.class);
	}
	
	@Override
	public void deleteRecord(long record_id) throws Exception {
		ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).genericDelete(record_id, AggSupplierProduct.class);
	}
	
	@Override
	protected void refreshToolbar() {
		super.refreshToolbar();
		// Toolbar buttons are adjusted on whether the access level equals 1.
		super.adjustToolbarButtons( this.getAccessLevel() == 1 );
	}

	@Override
	public boolean actionsBeforeRefresh() {
		return false;
	}
}
