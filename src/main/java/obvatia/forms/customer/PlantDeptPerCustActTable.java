/*
 * Lists and edits the rows that tie a customer activity to the internal business units and plant
 * departments that process it. The parent presentation object must hold a CustomerActivities.
 * getCollection reads its customer, activity and processing business unit to select the rows, and
 * the row dialog writes the same three IDs into each row it saves. The dialog's business unit box
 * offers either every business unit or only the activity's processing one, depending on
 * isAllowAllInternalBU. Choosing a unit reloads the department list with the departments of that
 * unit's plant, and a row cannot be saved without a department.
 */
package obvatia.forms.customer;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.CustomerActivities;
import obvatia.bl.customer.PlantDeptPerCustAct;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.PlantDepartment;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.ABSComboTableModel;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

/**
 * The internal business units and plant departments that process the customer activity of the parent presentation
 * object; isAllowAllInternalBU lets a row name any business unit, else only the activity's processing one.
 */
public class PlantDeptPerCustActTable extends JABSTablePanel
{
  private static final long serialVersionUID = 1L;

  private static final ABSResourceBundle RES = ABSResourceBundle.getBundle("PlantDepartmentsDialog_Res");
  /**
   * Fixed at construction and read by the row dialog each time it shows a row.
   */
  private final boolean isAllowAllInternalBU;

  public PlantDeptPerCustActTable(JABSPresentationObject parentDataEntryForm, boolean isAllowAllInternalBU)
  {
    super(parentDataEntryForm.getDialogInfo(), true, 7);
    this.isAllowAllInternalBU = isAllowAllInternalBU;
    setTitle(RES.getString("titleInternalProcessing"));
    setAccessLevel(parentDataEntryForm.getAccessLevel());
    setParentPresentationObject(parentDataEntryForm);
    // Reacts only once the selection has settled and a row is actually selected, so clearing the
    // selection or a drag in progress does not call the hook.
    table.getSelectionModel().addListSelectionListener(e -> {
      if (!e.getValueIsAdjusting() && table.getSelectedRow() >= 0)
        actionSelectOnCurrentRow();
    });
  }

  /** A row was selected. */
  protected void actionSelectOnCurrentRow()
  {
  }

  @Override
  public Collection getCollection(SelectionCriteria conditions) throws Exception
  {
    // The parent object is cast to CustomerActivities, so this table works only under a form whose
    // current object is one.
    CustomerActivities ca = (CustomerActivities) getParentObject();
    SelectionCriteria sc = new SelectionCriteria();
    // Three ANDed equality conditions mean a row belongs here only if customer, activity and
    // processing business unit all match. The conditions passed in are not used.
    sc.addCondition("CUSTOMER_ID", SelectionCriteria.EQUAL, ca.getCustomer().getID(), SelectionCriteria.AND);
    sc.addCondition("ACTIVITY_ID", SelectionCriteria.EQUAL, ca.getActivity().getID(), SelectionCriteria.AND);
    sc.addCondition("PROCESSING_BUSINESSUNIT_ID", SelectionCriteria.EQUAL, ca.getProcessBusinessUnit().getID(),
        SelectionCriteria.AND);
    return ProxyAppServer.getInstance().getApplicationAccessMgr(getDialogInfo()).genericGetAll(sc, PlantDeptPerCustAct.class);
  }

  @Override
  public void deleteRecord(long id) throws Exception
  {
    // Deletes the row in the database by ID through the application access manager.
    ProxyAppServer.getInstance().getApplicationAccessMgr(getDialogInfo()).genericDelete(id, PlantDeptPerCustAct.class);
  }

  @Override
  protected IABSTableModel initTableModel()
  {
    return new ABSPOTableModel()
    {
      private static final long serialVersionUID = 1L;

      public int getColumnCount()
      {
        return 2;
      }

      @Override
      public String getColumnName(int col)
      {
        return RES.getString(col == 0 ? "colInternalBusinessUnit" : "colPlantDepartment");
      }

      public Object getValueAt(int row, int col)
      {
        PlantDeptPerCustAct p = (PlantDeptPerCustAct) getObjectAt(row);
        // Column 0 shows the internal business unit's description and column 1 the plant
        // department's.
        return col == 0 ? p.getInternalBusinessUnit().getDescription() : p.getPlantDepartment().getDescription();
      }
    };
  }

  @Override
  protected DataEntryFormIC createDataEntryDialog() throws Exception
  {
    JDataEntryDialog dialog = new JDataEntryDialog(getDialogInfo(), getAccessLevel(), tableModel)
    {
      private static final long serialVersionUID = 1L;

      @Override
      protected JABSPresentationObjectGeneric createPresentationObject()
      {
        return new JPlantDeptPerCustAct(getDialogInfo());
      }
    };
    // The dialog title matches the table title set in the constructor.
    dialog.setTitleForm(RES.getString("titleInternalProcessing"));
    return dialog;
  }

  /** A combo box of business objects shown as "code - description". */
  static JABSComboBox createComboBox(DTODialogInfo dialogInfo, Function<Object, Object> code,
      Function<Object, Object> description)
  {
    // Column 0 comes from the code function and column 1 from the description function, each
    // applied to the row's object. The callers supply lambdas that cast to their own type.
    return new JABSComboBox(dialogInfo, new ABSComboTableModel()
    {
      private static final long serialVersionUID = 1L;

      public int getColumnCount()
      {
        return 2;
      }

      public Object getValueAt(int row, int col)
      {
        return (col == 0 ? code : description).apply(getObjectAt(row));
      }
    });
  }

  /** The plant departments of the plant, or of all plants for a null plant. */
  static List<PlantDepartment> getPlantDepartments(DTODialogInfo dialogInfo, BusinessUnit bu) throws Exception
  {
    List<PlantDepartment> result = new ArrayList<PlantDepartment>();
    // Loads every plant department and keeps those whose plant equals the unit's plant; a null
    // unit keeps all of them. For example, with a unit on plant P and departments on P, P and Q,
    // the first two are returned.
    for (PlantDepartment pd : ProxyAppServer.getInstance().getPlantMgr(dialogInfo).genericGetAll(null, PlantDepartment.class))
      if (bu == null || bu.getPlant().equals(pd.getPlant()))
        result.add(pd);
    return result;
  }

  /** One row: the internal business unit and the plant department. */
  private class JPlantDeptPerCustAct extends JABSPresentationObject
  {
    private static final long serialVersionUID = 1L;

    private JABSComboBox cmbBusinessUnit;
    private JABSComboBox cmbPlantDepartment;

    JPlantDeptPerCustAct(DTODialogInfo dialogInfo)
    {
      super(dialogInfo);
      setCurrentObject(new PlantDeptPerCustAct());
    }

    @Override
    protected void jbInit()
    {
      // Both boxes start empty: mapObjectToScreen fills the business units, and the department
      // list is filled by the listener below.
      cmbBusinessUnit = createComboBox(getDialogInfo(), o -> ((BusinessUnit) o).getCode(), o -> ((BusinessUnit) o).getDescription());
      cmbPlantDepartment = createComboBox(getDialogInfo(), o -> ((PlantDepartment) o).getCode(),
          o -> ((PlantDepartment) o).getDescription());
      // Each action on the business unit box reloads the departments of the chosen unit's plant,
      // or of all plants when nothing is selected.
      cmbBusinessUnit.addActionListener(e -> refreshPlantDepartments());
      ABSGridBagPanel panel = new ABSGridBagPanel(getDialogInfo());
      panel.addComponent(new JLabel(RES.getString("colInternalBusinessUnit")), 1, 1);
      panel.addComponent(cmbBusinessUnit, 1, 2);
      panel.addComponent(new JLabel(RES.getString("colPlantDepartment")), 2, 1);
      panel.addComponent(cmbPlantDepartment, 2, 2);
      setLayout(new BorderLayout());
      add(panel, BorderLayout.CENTER);
    }

    private void refreshPlantDepartments()
    {
      try
      {
        ((ABSComboTableModel) cmbPlantDepartment.getModel()).setDataArray(
            getPlantDepartments(getDialogInfo(), (BusinessUnit) cmbBusinessUnit.getSelectedItem()));
      }
      catch (Exception ex)
      {
        // On failure the handler is called and the department list keeps its previous content.
        obvatia.util.ExceptionHandler.handle(ex);
      }
    }

    @Override
    protected void mapObjectToScreen(PersistentObject po)
    {
      // This is the outer table's parent object, reached through the enclosing instance.
      CustomerActivities ca = (CustomerActivities) PlantDeptPerCustActTable.this.getParentObject();
      List<BusinessUnit> units = new ArrayList<BusinessUnit>();
      try
      {
        // With the flag set, every business unit is offered; otherwise the list holds only the
        // activity's processing unit.
        if (isAllowAllInternalBU)
          units = ProxyAppServer.getInstance().getPlantMgr(getDialogInfo()).genericGetAll(null, BusinessUnit.class);
        else
          units.add(ca.getProcessBusinessUnit());
      }
      catch (Exception ex)
      {
        // If loading all units fails, the handler is called and the box gets the still-empty list.
        obvatia.util.ExceptionHandler.handle(ex);
      }
      ((ABSComboTableModel) cmbBusinessUnit.getModel()).setDataArray(units);
      PlantDeptPerCustAct p = (PlantDeptPerCustAct) po;
      // A new row has no internal unit yet, so it defaults to the activity's processing unit. The
      // unit is set before the department so its action listener can reload the department list
      // before the department is chosen.
      cmbBusinessUnit.setSelectedItem(p.getInternalBusinessUnit() == null ? ca.getProcessBusinessUnit() : p.getInternalBusinessUnit());
      cmbPlantDepartment.setSelectedItem(p.getPlantDepartment());
    }

    @Override
    protected void mapScreenToObject(PersistentObject po)
    {
      CustomerActivities ca = (CustomerActivities) PlantDeptPerCustActTable.this.getParentObject();
      PlantDeptPerCustAct p = (PlantDeptPerCustAct) po;
      // These three keys are the ones getCollection filters on, so a saved row shows up in this
      // table.
      p.setCustomerID(ca.getCustomer().getID());
      p.setActivityID(ca.getActivity().getID());
      p.setProcessingBusinessUnitID(ca.getProcessBusinessUnit().getID());
      p.setInternalBusinessUnit((BusinessUnit) cmbBusinessUnit.getSelectedItem());
      p.setPlantDepartment((PlantDepartment) cmbPlantDepartment.getSelectedItem());
    }

    @Override
    protected boolean validateObject()
    {
      // Only the department is required; the business unit is not checked here.
      if (cmbPlantDepartment.getSelectedItem() != null)
        return true;
      JOptionPane.showMessageDialog(this, RES.getString("msgPlantDepartment"), RES.getString("msgWarning"),
          JOptionPane.ERROR_MESSAGE);
      return false;
    }

    @Override
    public PersistentObject load(long id) throws Exception
    {
      return ProxyAppServer.getInstance().getApplicationAccessMgr(getDialogInfo()).genericLoad(id,
          PlantDeptPerCustAct.class);
    }

    @Override
    public void create() throws Exception
    {
      // The ID returned by genericCreate is stored in the current object, so later store or remove
      // calls address the created row.
      getCurrentObject().setID(ProxyAppServer.getInstance().getApplicationAccessMgr(getDialogInfo()).genericCreate(getCurrentObject()));
    }

    @Override
    public void store() throws Exception
    {
      ProxyAppServer.getInstance().getApplicationAccessMgr(getDialogInfo()).genericUpdate(getCurrentObject());
    }

    @Override
    public void remove() throws Exception
    {
      // Delegates to the outer table's deleteRecord, which deletes the row in the database.
      deleteRecord(getCurrentObject().getID());
    }
  }
}
