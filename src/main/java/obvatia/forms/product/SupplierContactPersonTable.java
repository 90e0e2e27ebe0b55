/*
 * Shows a supplier's contact persons in a table panel that edits them through a contact-person
 * data-entry dialog, with an extra toolbar button that opens the default mail program for the
 * selected person. Rows are not fetched through getCollection; actionRefreshGrid copies them from
 * the parent Supplier's contact-person list via populate. The e-mail button is created while the
 * superclass builds the toolbar, wired up in addEventsOnComponents, and enabled or disabled as the
 * table selection changes.
 */
package obvatia.forms.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.ContactPerson;
import obvatia.bl.product.Supplier;
import obvatia.forms.EmailHelper;
import obvatia.forms.customer.JContactPerson;
import obvatia.models.product.SupplierContactPersonTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSPrintGridHeaderRow;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.ABSPOChildTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class SupplierContactPersonTable extends JABSTablePanel
{
    /**
     * Field initializers run only after super(...) returns, so methods the superclass calls during
     * construction find this still null and load the bundle themselves.
     */
    private ABSResourceBundle res = ABSResourceBundle.getBundle("Supplier_Res");
    /**
     * Has no initializer, so the button assigned in getButtonsToolBarOthers during super(...) is
     * not overwritten afterwards.
     */
    private JABSButton btnLaunchEmail;

    public SupplierContactPersonTable(DTODialogInfo dialogInfo, JABSPresentationObject parentDataEntryForm, String title)
    {
        super(dialogInfo, false, 0x0001 | 0x0002 | 0x0004 | 0x0008 | 0x0040 | 0x0020);
        setTitle(title);
        setAccessLevel(parentDataEntryForm.getAccessLevel());
        setParentPresentationObject(parentDataEntryForm);
        setDelFromDatabase(true);
        // Must come after super(...), because it needs btnLaunchEmail and table to exist already.
        addEventsOnComponents();
    }

    @Override
    public ArrayList getHeaderForPrint()
    {
        ArrayList header = new ArrayList();
        Supplier supplier = (Supplier) getParentObject();
        // One header row: title text, supplier number converted to a String, and supplier name;
        // the parent object must be a Supplier or the cast fails.
        header.add(new ABSPrintGridHeaderRow(res.getString("titleSupplier"), "" + supplier.getSupplierNumber(), supplier.getName()));
        return header;
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception
    {
        return new SupplierContactPersonsDialog(getDialogInfo(), getAccessLevel(), tableModel);
    }


    /*
     * Deletes the contact person from the database.
     */
    public void deleteRecord(long id) throws Exception
    {
        // Delete record
        ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericDelete(id, ContactPerson.class);
    }


    @Override
    protected IABSTableModel initTableModel()
    {
        if (res == null)
        {
            res = ABSResourceBundle.getBundle("Supplier_Res");
        }
        return new SupplierContactPersonTableModel();
    }

    @Override
    protected TableColumnModel initTableColumnModel()
    {
        TableColumnModel tcm = new DefaultTableColumnModel();
        // Three view columns for model columns 0, 1 and 2, with widths 75, 200 and 75.
        tcm.addColumn(new TableColumn(0, 75));
        tcm.addColumn(new TableColumn(1, 200));
        tcm.addColumn(new TableColumn(2, 75));
        return tcm;
    }

    @Override
    public Collection getCollection(SelectionCriteria conditions)
    {
        // only works if refresh data is overwritten. see below.
        return null;
    }

    @Override
    public void actionRefreshGrid()
    {
        // When the pre-refresh hook says no, the rows stay as they are and actionsAfterRefresh is
        // skipped.
        if (!actionsBeforeRefresh())
        {
            return;
        }
        // just take the objects from the parent supplier
        populate(getParentObject());
        actionsAfterRefresh();
    }

    /**
     * Replaces the table rows with the supplier's current contact persons; both casts fail unless
     * the parent is a Supplier and the model is an ABSPOChildTableModel.
     */
    public void populate(PersistentObject parentObject)
    {
        Supplier supplier = (Supplier) parentObject;
        ABSPOChildTableModel poChildTM = (ABSPOChildTableModel) tableModel;
        poChildTM.setDataArray(supplier.getAllContactPersons());

    }


    /**
     * Non-static, so it can read the outer table's bundle for its title.
     */
    private class SupplierContactPersonsDialog extends JDataEntryDialog
    {
        public SupplierContactPersonsDialog(DTODialogInfo dialogInfo, int accessLevel, IABSTableModel myModel) throws Exception
        {
            super(dialogInfo, accessLevel, myModel);
            setTitleForm(SupplierContactPersonTable.this.res.getString("titleContactPerson"));
        }

        @Override
        protected JABSPresentationObject createPresentationObject()
        {
            return new JContactPerson(getDialogInfo(), 2);
        }
    }

    @Override
    protected ArrayList<JABSButton> getButtonsToolBarOthers()
    {
        if (res == null)
        {
            res = ABSResourceBundle.getBundle("Supplier_Res");
        }

        // Launch email
        btnLaunchEmail = new JABSButton(true);
        btnLaunchEmail.setText(res.getString("btnEmail"));
        btnLaunchEmail.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/mailtoolbar.png"));
        btnLaunchEmail.setToolTipText(res.getString("btnEmail"));
        // Starts disabled until onTableItemSelected finds a selected person with an address.
        btnLaunchEmail.setEnabled(false);

        ArrayList<JABSButton> tbList = super.getButtonsToolBarOthers();
        tbList.add(btnLaunchEmail);
        return tbList;
    }

    /**
     * The mail listener casts the selection to ContactPerson without a null check; it depends on
     * the button being enabled only while such a person is selected.
     */
    private void addEventsOnComponents()
    {
        // Launch email button
        btnLaunchEmail.addActionListener(ev ->
                EmailHelper.launchDefaultMail(((ContactPerson) getSelectedObject()).getEMail()));

        table.getSelectionModel().addListSelectionListener(ev -> onTableItemSelected());
    }

    private void onTableItemSelected()
    {
        ContactPerson contactPerson = (ContactPerson) getSelectedObject();
        // No selection, a null address or an empty address all give false; the button is then
        // enabled only if the user also has full access.
        boolean isEmailFilled = (contactPerson != null) &&
                contactPerson.getEMail() != null &&
                contactPerson.getEMail().length() > 0;
        btnLaunchEmail.setEnabled(hasFullAccess() && isEmailFilled);
    }
}
