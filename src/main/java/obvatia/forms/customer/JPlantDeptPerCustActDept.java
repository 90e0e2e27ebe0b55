/*
 * An edit form for a PlantDeptPerCustActDept that pairs one of the customer's departments with a
 * plant department. Each time an object is shown, mapObjectToScreen fills the department combo
 * with the departments whose customer id matches the object's. It fills the plant-department combo
 * from PlantDeptPerCustActTable.getPlantDepartments, limited to the object's internal business
 * unit unless isAllowAllInternalBU is set. validateObject demands both selections, and load,
 * create, update and delete go through the application-access manager's generic calls.
 */
package obvatia.forms.customer;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.PlantDeptPerCustActDept;
import obvatia.bl.plant.PlantDepartment;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.table.ABSComboTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

/**
 * A department exception of a customer activity: the customer's department and the plant department that processes
 * it (one of the internal business unit's plant, or of any plant when isAllowAllInternalBU).
 */
public class JPlantDeptPerCustActDept extends JABSPresentationObject
{
  private static final long serialVersionUID = 1L;

  private transient ABSResourceBundle res;
  /**
   * Fixed at construction, this flag applies to every object the form shows.
   */
  private final boolean isAllowAllInternalBU;
  private JABSRedisplayField txtBusinessUnit;
  private JABSComboBox cmbDepartment;
  private JABSComboBox cmbPlantDepartment;

  public JPlantDeptPerCustActDept(DTODialogInfo dialogInfo, boolean isAllowAllInternalBU)
  {
    super(dialogInfo);
    this.isAllowAllInternalBU = isAllowAllInternalBU;
    // An empty exception is the current object until another one is set or loaded.
    setCurrentObject(new PlantDeptPerCustActDept());
  }

  @Override
  protected void jbInit()
  {
    res = ABSResourceBundle.getBundle("PlantDepartmentsDialog_Res");
    txtBusinessUnit = new JABSRedisplayField();
    txtBusinessUnit.setPreferredSize(ABSGridBagPanel.MEDIUM_2_FIELD);
    // Both combos come from the table's createComboBox: departments show their number and
    // description, and plant departments their code and description.
    cmbDepartment = PlantDeptPerCustActTable.createComboBox(getDialogInfo(), o -> ((Department) o).getNumber(),
        o -> ((Department) o).getDescription());
    cmbPlantDepartment = PlantDeptPerCustActTable.createComboBox(getDialogInfo(), o -> ((PlantDepartment) o).getCode(),
        o -> ((PlantDepartment) o).getDescription());
    ABSGridBagPanel panel = new ABSGridBagPanel(getDialogInfo());
    panel.addComponent(new JLabel(res.getString("colInternalBusinessUnit")), 1, 1);
    panel.addComponent(txtBusinessUnit, 1, 2);
    panel.addComponent(new JLabel(res.getString("colDepartment")), 2, 1);
    panel.addComponent(cmbDepartment, 2, 2);
    panel.addComponent(new JLabel(res.getString("colPlantDepartment")), 3, 1);
    panel.addComponent(cmbPlantDepartment, 3, 2);
    setLayout(new BorderLayout());
    add(panel, BorderLayout.CENTER);
  }

  @Override
  protected void mapObjectToScreen(PersistentObject po)
  {
    PlantDeptPerCustActDept p = (PlantDeptPerCustActDept) po;
    List<Department> departments = new ArrayList<Department>();
    try
    {
      // All departments are fetched and then filtered here by customer id. Example: an object with
      // customer id 7 lists only the departments whose customer has id 7.
      for (Department d : ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericGetAll(null, Department.class))
        if (d.getCustomer().getID() == p.getCustomerID())
          departments.add(d);
      ((ABSComboTableModel) cmbPlantDepartment.getModel()).setDataArray(PlantDeptPerCustActTable.getPlantDepartments(
          getDialogInfo(), isAllowAllInternalBU ? null : p.getInternalBusinessUnit()));
    }
    catch (Exception ex)
    {
      // If a server call fails, the error is reported and the department combo still gets what was
      // collected before the failure, which may be nothing.
      ExceptionHandler.handle(ex);
    }
    ((ABSComboTableModel) cmbDepartment.getModel()).setDataArray(departments);
    // A missing business unit shows as empty text.
    txtBusinessUnit.setText(p.getInternalBusinessUnit() == null ? "" : p.getInternalBusinessUnit().getDescription());
    // The selection comes after the lists are filled, so the object's own department and plant
    // department are set on combos that already hold their lists.
    cmbDepartment.setSelectedItem(p.getDepartment());
    cmbPlantDepartment.setSelectedItem(p.getPlantDepartment());
  }

  @Override
  protected void mapScreenToObject(PersistentObject po)
  {
    PlantDeptPerCustActDept p = (PlantDeptPerCustActDept) po;
    p.setDepartment((Department) cmbDepartment.getSelectedItem());
    p.setPlantDepartment((PlantDepartment) cmbPlantDepartment.getSelectedItem());
  }

  @Override
  protected boolean validateObject()
  {
    // Both combos need a choice; the business unit is only shown and is not checked.
    if (cmbDepartment.getSelectedItem() != null && cmbPlantDepartment.getSelectedItem() != null)
      return true;
    JOptionPane.showMessageDialog(this, res.getString("msgDepartment"), res.getString("msgWarning"), JOptionPane.ERROR_MESSAGE);
    return false;
  }

  @Override
  public PersistentObject load(long id) throws Exception
  {
    // Unlike the other customer forms here, this one loads, creates, updates and deletes through
    // the application-access manager.
    return ProxyAppServer.getInstance().getApplicationAccessMgr(getDialogInfo()).genericLoad(id,
        PlantDeptPerCustActDept.class);
  }

  @Override
  public void create() throws Exception
  {
    // The current object takes the id returned by genericCreate.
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
    ProxyAppServer.getInstance().getApplicationAccessMgr(getDialogInfo()).genericDelete(getCurrentObject().getID(),
        PlantDeptPerCustActDept.class);
  }
}
