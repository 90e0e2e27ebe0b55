/*
 * An edit form for one CompliancyTemplate: a read-only header with the code and description sits
 * above a ContractAttributeTable that holds the template's lines. Load, create and update go
 * through the customer manager's generic calls. mapObjectToScreen hands the template to the table,
 * and mapScreenToObject copies the table's rows back into the template as a new list.
 */
package obvatia.forms.customer;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JLabel;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.contract.CompliancyTemplate;
import obvatia.bl.contract.CompliancyTemplateLine;
import obvatia.forms.contract.ContractAttributeTable;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRedisplayField;
import obvatia.util.ABSResourceBundle;

/** A compliancy template: its code and description and the compliancy rules of its contract attributes. */
public class JCompliancyTemplate extends JABSPresentationObject
{
  private static final long serialVersionUID = 1L;

  private JABSRedisplayField txtTemplate;
  private ContractAttributeTable contractAttributeTable;

  public JCompliancyTemplate(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
  }

  @Override
  protected void jbInit()
  {
    txtTemplate = new JABSRedisplayField();
    txtTemplate.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    contractAttributeTable = new ContractAttributeTable(getDialogInfo());
    // The table is given this form as its parent presentation object.
    contractAttributeTable.setParentPresentationObject(this);
    ABSGridBagPanel header = new ABSGridBagPanel(getDialogInfo());
    header.addComponent(new JLabel(ABSResourceBundle.getBundle("CompliancyTemplate_Res").getString("lblTemplate")), 1, 1);
    header.addComponent(txtTemplate, 1, 2);
    setLayout(new BorderLayout());
    add(header, BorderLayout.NORTH);
    add(contractAttributeTable, BorderLayout.CENTER);
  }

  @Override
  protected void mapObjectToScreen(PersistentObject po)
  {
    CompliancyTemplate ct = (CompliancyTemplate) po;
    // The code and the description share the one redisplay field.
    txtTemplate.setText(ct.getCode(), ct.getDescription());
    contractAttributeTable.setCompliancyTemplate(ct);
    // Filling the table is not counted as a user change, so the form starts unmodified after
    // mapping.
    setSomethingChanged(false);
  }

  /** The template takes the table's lines. */
  @Override
  protected void mapScreenToObject(PersistentObject po)
  {
    ((CompliancyTemplate) po).setCompliancyTemplateLines(new ArrayList<CompliancyTemplateLine>(
        contractAttributeTable.getTableModel().getDataArray()));
  }

  @Override
  public PersistentObject load(long id) throws Exception
  {
    return ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericLoad(id, CompliancyTemplate.class);
  }

  @Override
  public void create() throws Exception
  {
    // The current object takes the id returned by genericCreate, so it carries its server id
    // afterwards.
    getCurrentObject().setID(ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericCreate(getCurrentObject()));
  }

  @Override
  public void store() throws Exception
  {
    ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericUpdate(getCurrentObject());
  }
}
