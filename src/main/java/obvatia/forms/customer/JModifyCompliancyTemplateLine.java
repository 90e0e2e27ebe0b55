/*
 * An edit form for the compliancy rule of one CompliancyTemplateLine held in a template's
 * ContractAttributeTable. The caller hands in the line with setCompliancyTemplateLine and the
 * table with setParentTable. load returns that line instead of reading from the server, and create
 * and store do nothing, so the edit stays in memory. mapScreenToObject writes the chosen rule into
 * the line and tells the parent table to redraw.
 */
package obvatia.forms.customer;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.contract.CompliancyTemplateLine;
import obvatia.forms.contract.ContractAttributeTable;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSRBBtnGroup;
import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRedisplayField;
import obvatia.util.ABSResourceBundle;

/** The compliancy rule of one line of a compliancy template; the line is saved with its template. */
public class JModifyCompliancyTemplateLine extends JABSPresentationObject
{
  private static final long serialVersionUID = 1L;

  private JABSRedisplayField txtAttribute;
  private ABSRBBtnGroup rbRule;
  private CompliancyTemplateLine compliancyTemplateLine;
  private ContractAttributeTable parentTable;

  public JModifyCompliancyTemplateLine(DTODialogInfo dialogInfo, int mode, int accessLevel)
  {
    super(dialogInfo, mode);
    setAccessLevel(accessLevel);
  }

  @Override
  protected void jbInit()
  {
    ABSResourceBundle res = ABSResourceBundle.getBundle("CompliancyTemplate_Res");
    txtAttribute = new JABSRedisplayField();
    txtAttribute.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    ABSRBBtnGroupModel rules = new ABSRBBtnGroupModel();
    // There are three rule options from the bundle, and the loop below places them on their own
    // rows.
    rules.configureABSRBBtnGroup(false, new String[] { res.getString("rule0"), res.getString("rule1"), res.getString("rule2") });
    rbRule = rules.createABSRBBtnGroup();
    ABSGridBagPanel panel = new ABSGridBagPanel(getDialogInfo());
    panel.addComponent(new JLabel(res.getString("colAttribute")), 1, 1);
    panel.addComponent(txtAttribute, 1, 2);
    panel.addComponent(new JLabel(res.getString("colCompliancyRule")), 2, 1);
    // Each button goes on row 2+rule: rows 2, 3 and 4 in column 2, with the first one beside the
    // rule label on row 2.
    for (int rule = 0; rule < 3; rule++)
      panel.addComponent(rbRule.getRBButton(rule), 2 + rule, 2);
    setLayout(new BorderLayout());
    add(panel, BorderLayout.CENTER);
  }

  public void setCompliancyTemplateLine(CompliancyTemplateLine compliancyTemplateLine)
  {
    this.compliancyTemplateLine = compliancyTemplateLine;
  }

  public void setParentTable(ContractAttributeTable parentTable)
  {
    this.parentTable = parentTable;
  }

  @Override
  protected void mapObjectToScreen(PersistentObject po)
  {
    // A null object leaves the fields as they are.
    if (po == null)
      return;
    CompliancyTemplateLine line = (CompliancyTemplateLine) po;
    // The attribute is shown read-only as its internal name plus its description, so the line must
    // have a contract attribute.
    txtAttribute.setText(line.getContractAttribute().getInternalName(), line.getContractAttribute().getDescription());
    rbRule.setSelectedValue(line.getCompliancyRule());
  }

  /** The rule goes into the line, which the template's grid shows at once. */
  @Override
  protected void mapScreenToObject(PersistentObject po)
  {
    ((CompliancyTemplateLine) po).setCompliancyRule(rbRule.getSelectedValue());
    ((AbstractTableModel) parentTable.getTableModel()).fireTableDataChanged();
  }

  /** The line of the template's grid. */
  @Override
  public PersistentObject load(long id) throws Exception
  {
    // The id is ignored; the form always works on the line given by setCompliancyTemplateLine.
    return compliancyTemplateLine;
  }

  /**
   * No server call is made; the edited line stays in the parent table's model.
   */
  @Override
  public void create() throws Exception
  {
  }

  @Override
  public void store() throws Exception
  {
  }
}
