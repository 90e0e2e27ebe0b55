/*
 * Lists suppliers in a table panel with a checkbox that filters to active ones, a supplier edit
 * dialog, and a toolbar button that opens the default mail client for the selected supplier. The
 * constructor relies on the superclass constructor having built the checkbox and the email button,
 * because it wires listeners to both right away. It then fills the table, sets the email button's
 * state from the initial selection and hooks selection changes so the button follows the selected
 * supplier. Every reload passes through getCollection, which adds the checkbox state as a filter.
 */
package obvatia.forms.product;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.product.Supplier;
import obvatia.forms.EmailHelper;
import obvatia.models.product.SupplierTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class SupplierTable extends JABSTablePanel {

    /**
     * Java assigns this only after the superclass constructor returns, so any override called from
     * that constructor sees null here.
     */
    ABSResourceBundle res = ABSResourceBundle.getBundle("Supplier_Res");

    protected JCheckBox cbOnlyShowActive;
    private JABSButton btnLaunchEmail;
        

    public SupplierTable(DTODialogInfo dialogInfo, Frame f) {
        super(dialogInfo, true, 111);
        setTitle(res.getString("Suppliers"));
        cbOnlyShowActive.addItemListener(new MyItemListener());

        populate();
        onTableItemSelected();
        addEventsOnComponents();
    }

    @Override
    public Collection getCollection(SelectionCriteria sc) throws Exception {   
        if (sc == null) {
            sc = new SelectionCriteria();
        }
        // The checkbox state becomes the onlyactive condition on every load, whether the criteria
        // were passed in or created just above.
        sc.addCondition("onlyactive", 1, Boolean.valueOf(cbOnlyShowActive.isSelected()), 9);
        return ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getAllSuppliersCollection(sc);
    }

    @Override
    protected void createAddToolPanel() {
        addToolPanel = new JPanel();
        // Reloaded because the field initializer may not have run yet when this is called.
        res = ABSResourceBundle.getBundle("Supplier_Res");
        cbOnlyShowActive = new JCheckBox(res.getString("lblOnly_Show_Active"));
        addToolPanel.add(cbOnlyShowActive);
    }

    @Override
    public void deleteRecord(long id) throws Exception {
        ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).genericDelete(id, Supplier.class);
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        return new SupplierDialog(getDialogInfo(), getAccessLevel(), tableModel);
    }

    @Override
    protected IABSTableModel initTableModel() {
        return new SupplierTableModel();
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        TableColumnModel tcm = new DefaultTableColumnModel();
        // Shows only model columns 0, 1, 4 and 8, with these preferred widths in pixels.
        tcm.addColumn(new TableColumn(0, 100));
        tcm.addColumn(new TableColumn(1, 300));
        tcm.addColumn(new TableColumn(4, 150));
        tcm.addColumn(new TableColumn(8, 150));
        return tcm;
    }

    private class SupplierDialog extends JDataEntryDialog {

        public SupplierDialog(DTODialogInfo dialogInfo, int accessLevel, IABSTableModel myModel) throws Exception {
            super(dialogInfo, accessLevel, myModel, true);
            setTitleForm(res.getString("titleSupplier"));
            this.setSize(900, 800);
        }

        @Override
        protected JABSPresentationObject createPresentationObject() {
            return new JSupplier(getDialogInfo());
        }
    }

    private class MyItemListener implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent ie) {
            SelectionCriteria sc = getCurrentSelectionCriteria();
            // Fires on both checking and unchecking; reloading with the current criteria lets
            // getCollection apply the new checkbox state.
            populate(sc);
        }
    }
    
    @Override
    protected ArrayList<JABSButton> getButtonsToolBarOthers() {
        if (res == null) {
            res = ABSResourceBundle.getBundle("Supplier_Res");
        }
        
        btnLaunchEmail = new JABSButton(true);
        btnLaunchEmail.setText(res.getString("btnEmail"));
        btnLaunchEmail.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/mailtoolbar.png"));
        btnLaunchEmail.setToolTipText(res.getString("btnEmail"));
        // Starts disabled; onTableItemSelected enables it once a supplier with an e-mail address
        // is selected.
        btnLaunchEmail.setEnabled(false);
        
        ArrayList<JABSButton> tbList = super.getButtonsToolBarOthers();
        // Appended after the superclass's own toolbar buttons.
        tbList.add(btnLaunchEmail);
        return tbList;
    }
    
    private void addEventsOnComponents() {
        btnLaunchEmail.addActionListener(ev -> {
            // The button is enabled only while a supplier with a non-empty address is selected, so
            // the cast and the address are expected to be present here.
            EmailHelper.launchDefaultMail(((Supplier) getSelectedObject()).getEMail());
        });
        
        table.getSelectionModel().addListSelectionListener(ev -> {
            onTableItemSelected();
        });
    }

    private void onTableItemSelected() {
        Supplier supplier = (Supplier) getSelectedObject();

        // For example, no selection or an empty address gives false, so the button stays disabled;
        // a read-only dialog disables it regardless.
        boolean isEmailFilled = (supplier != null && supplier.getEMail() != null && supplier.getEMail().length() > 0);
        btnLaunchEmail.setEnabled(!getDialogInfo().isReadOnly() && isEmailFilled);
    }
}
