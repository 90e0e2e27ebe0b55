/*
 * Shows the department exception rows for one parent PlantDeptPerCustAct record, which are fetched
 * from and deleted on the application server. loadGrid stores the parent and either clears the
 * grid for null or builds selection criteria from the parent's customer, activity and processing
 * business unit. The internal business unit is added as a further filter unless
 * isAllowAllInternalBU is set, in which case a CHECK_FOR_ALLOWED_BU condition is sent instead.
 * getCollection sends those criteria through the generic fetch. In add mode, openDialog presets
 * the new record's keys from the stored parent, so loadGrid must have been given a non-null parent
 * before a record is added.
 */
package obvatia.forms.customer;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.PlantDeptPerCustAct;
import obvatia.bl.customer.PlantDeptPerCustActDept;
import obvatia.models.customer.PlantDeptPerCustActDeptTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.util.Collection;
import java.util.Collections;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class PlantDeptPerCustActDeptTable extends JABSTablePanel
{
    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("PlantDepartmentsDialog_Res");
    /**
     * Parent record from the last loadGrid call, kept even when null; openDialog reads it to
     * preset a new row's keys.
     */
    private PlantDeptPerCustAct plantDeptPerCustAct;
    /**
     * Decides which internal business unit condition populate sends, and is passed on to each
     * entry form the dialog creates.
     */
    private boolean isAllowAllInternalBU;

    public PlantDeptPerCustActDeptTable(JABSPresentationObject parentDataEntryForm, boolean isAllowAllInternalBU)
    {
        super(parentDataEntryForm.getDialogInfo(), true, 103);
        this.isAllowAllInternalBU = isAllowAllInternalBU;
        // Reloads the bundle only if the field initializer left res null.
        if (res == null)
            res = ABSResourceBundle.getBundle("PlantDepartmentsDialog_Res");
        setTitle(res.getString("titleExceptionsForCustomerDepartments"));
        setAccessLevel(parentDataEntryForm.getAccessLevel());
        setParentPresentationObject(parentDataEntryForm);
        setDelFromDatabase(true);
    }

    public void populate(PlantDeptPerCustAct plantDeptPerCustAct)
    {
        SelectionCriteria sc = new SelectionCriteria();
        sc.addCondition("CUSTOMER_ID", 1, plantDeptPerCustAct.getCustomerID(), 9);
        sc.addCondition("ACTIVITY_ID", 1, plantDeptPerCustAct.getActivityID(), 9);
        sc.addCondition("PROCESS_BUSINESSUNIT_ID", 1, plantDeptPerCustAct.getProcessingBusinessUnitID(), 9);
        // This branch needs a non-null internal business unit on the parent; the other branch adds
        // no internal business unit filter.
        if(!isAllowAllInternalBU)
            sc.addCondition("INTERNAL_BUSINESSUNIT_ID", 1, plantDeptPerCustAct.getInternalBusinessUnit().getID(), 9);
        else
            sc.addCondition("CHECK_FOR_ALLOWED_BU", 1, true, 9);

        // Hands the finished criteria to the inherited populate overload.
        populate(sc);
    }

    @Override
    public Collection<PlantDeptPerCustActDept> getCollection(SelectionCriteria conditions) throws Exception
    {
        // Empty criteria return an empty list with no server call; a server failure is passed to
        // ExceptionHandler and also ends in an empty list instead of being thrown.
        if (!conditions.getConditions().isEmpty())
        {
            try
            {
                return ProxyAppServer.getInstance().getApplicationAccessMgr(getDialogInfo()).
                        genericGetAll(conditions, obvatia.bl.customer.PlantDeptPerCustActDept.class);
            }
            catch (Exception ex)
            {
                ExceptionHandler.handle(ex);
            }
        }
        return Collections.emptyList();
    }

    @Override
    public void deleteRecord(long id) throws Exception
    {
        // Deletes by id through the generic delete; any exception goes back to the caller.
        ProxyAppServer.getInstance().getApplicationAccessMgr(getDialogInfo()).
                genericDelete(id,obvatia.bl.customer.PlantDeptPerCustActDept.class);
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception
    {
        PlantDeptPerCustActDeptDialog dataEntryDialog = new PlantDeptPerCustActDeptDialog(
                getDialogInfo(), getAccessLevel(), tableModel);
        dataEntryDialog.setLocationRelativeTo(null);
        return dataEntryDialog;
    }

    @Override
    protected IABSTableModel initTableModel()
    {
        return new PlantDeptPerCustActDeptTableModel();
    }

    @Override
    protected TableColumnModel initTableColumnModel()
    {
        // TableColumn takes a model index and a width, so the grid shows model columns 0, 1, 6, 2
        // in that order, and model columns 3 to 5 are not shown.
        TableColumnModel tcm = new DefaultTableColumnModel();
        tcm.addColumn(new TableColumn(0, 175));
        tcm.addColumn(new TableColumn(1, 225));
        tcm.addColumn(new TableColumn(6, 100));
        tcm.addColumn(new TableColumn(2, 125));
        return tcm;
    }

    /**
     * Entry dialog bound to this panel's table model; its form receives the same
     * isAllowAllInternalBU flag as this table.
     */
    private class PlantDeptPerCustActDeptDialog extends JDataEntryDialog
    {
        public PlantDeptPerCustActDeptDialog(DTODialogInfo dialogInfo, int accessLevel, IABSTableModel myModel) throws Exception
        {
            super(dialogInfo, accessLevel, myModel, true);
            setTitleForm(res.getString("titleInternalProcBuLineConfigPerDep"));
            setSuppressUniqueConstrainedExceptionWarning(true);
        }

        @Override
        protected JABSPresentationObject createPresentationObject()
        {
            return new JPlantDeptPerCustActDept(getDialogInfo(), isAllowAllInternalBU);
        }
    }

    public void loadGrid(PlantDeptPerCustAct plantDeptPerCustAct)
    {
        // Stored before the null check, so a null parent is remembered as well as clearing the
        // rows.
        this.plantDeptPerCustAct = plantDeptPerCustAct;
        if(plantDeptPerCustAct==null)
        {
            getTableModel().removeAllRows();
            return;
        }
        populate(plantDeptPerCustAct);
    }

    @Override
    protected void openDialog(int mode) throws Exception
    {
        // The inherited call runs first; the preset below then reads the dataEntryDialog field and
        // replaces the form's current object.
        super.openDialog(mode);
            // add mode: preset the key fields from the current parent record
            if(dataEntryDialog!=null && mode==1)
            {
                // The new record copies the parent's four key values; the internal business unit
                // is passed as the same object.
                obvatia.bl.customer.PlantDeptPerCustActDept p = new obvatia.bl.customer.PlantDeptPerCustActDept();
                p.setCustomerID(plantDeptPerCustAct.getCustomerID());
                p.setActivityID(plantDeptPerCustAct.getActivityID());
                p.setProcessingBusinessUnitID(plantDeptPerCustAct.getProcessingBusinessUnitID());
                p.setInternalBusinessUnit(plantDeptPerCustAct.getInternalBusinessUnit());

                ((PlantDeptPerCustActDeptDialog)dataEntryDialog).getPresentationObject().setCurrentObject(p);
            }
    }
}
