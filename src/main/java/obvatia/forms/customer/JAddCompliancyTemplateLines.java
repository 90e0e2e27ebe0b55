/*
 * A selection dialog built on JABSAvailableOptions that lets the user pick the contract attributes
 * of a compliancy template shown in a ContractAttributeTable. The available side lists every
 * ContractAttribute fetched from the application server. The selected side starts from the
 * attributes of the lines already in the parent table. On save, each chosen attribute is matched
 * to its existing line or wrapped in a new line bound to the template, and the list goes to the
 * table's saveSelectedItems. New lines take whatever template setCompliancyTemplate last set, or
 * null if it was never called.
 */
package obvatia.forms.customer;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.contract.CompliancyTemplate;
import obvatia.bl.contract.CompliancyTemplateLine;
import obvatia.bl.contract.ContractAttribute;
import obvatia.forms.contract.ContractAttributeTable;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSAvailableOptions;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

/** Chooses the contract attributes of a compliancy template; a newly chosen one gets a line with the rule "suggested". */
public class JAddCompliancyTemplateLines extends JABSAvailableOptions
{
  private static final long serialVersionUID = 1L;

  private CompliancyTemplate compliancyTemplate;

  public JAddCompliancyTemplateLines(DTODialogInfo dialogInfo, int accessLevel, ContractAttributeTable table)
  {
    super(dialogInfo, accessLevel, table);
    // The titles come from the same CompliancyTemplate_Res bundle that initTableModel uses for the
    // column names.
    ABSResourceBundle res = ABSResourceBundle.getBundle("CompliancyTemplate_Res");
    setTitleForm(res.getString("titleAddAttributes"));
    setTitleAvailable(res.getString("titleAvailableAttributes"));
    setTitleSelected(res.getString("titleSelectedAttributes"));
  }

  public void setCompliancyTemplate(CompliancyTemplate compliancyTemplate)
  {
    this.compliancyTemplate = compliancyTemplate;
  }

  @Override
  protected IABSTableModel initTableModel()
  {
    ABSResourceBundle res = ABSResourceBundle.getBundle("CompliancyTemplate_Res");
    // Each row is cast to ContractAttribute, so this model can only hold attribute lists and not
    // template lines.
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
        // Column 0 is headed as the attribute, and any other column gets the description header.
        return res.getString(col == 0 ? "colAttribute" : "colDescription");
      }

      public Object getValueAt(int row, int col)
      {
        ContractAttribute ca = (ContractAttribute) getObjectAt(row);
        return col == 0 ? ca.getInternalName() : ca.getDescription();
      }
    };
  }

  @Override
  public void fillHeaderPanelControls()
  {
  }

  @Override
  public PersistentObject selectedObject2TableObject(PersistentObject option)
  {
    // The new line links the attribute to the current template, and no compliancy rule is set
    // here.
    CompliancyTemplateLine line = new CompliancyTemplateLine();
    line.setCompliancyTemplate(compliancyTemplate);
    line.setContractAttribute((ContractAttribute) option);
    return line;
  }

  /** The attributes of the template's lines. */
  @Override
  public List<?> getCollectionSelected()
  {
    List<ContractAttribute> attributes = new ArrayList<ContractAttribute>();
    // The list is read from the parent table's current lines, so the selected side starts with
    // what the template already holds.
    for (Object line : parentTablePanel.getTableModel().getDataArray())
      attributes.add(((CompliancyTemplateLine) line).getContractAttribute());
    return attributes;
  }

  @Override
  public List<?> getInitialCollectionAvailable()
  {
    try
    {
      // On failure the error is reported and an empty list is returned, so the available side is
      // simply empty.
      return ProxyAppServer.getInstance().getApplicationAccessMgr(getDialogInfo()).genericGetAll(null, ContractAttribute.class);
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
      return new ArrayList<ContractAttribute>();
    }
  }

  /** The template's lines: those of attributes kept, new ones for attributes added. */
  @Override
  public boolean actionSave()
  {
    ArrayList<CompliancyTemplateLine> lines = new ArrayList<CompliancyTemplateLine>();
    // For each attribute in model1, the inner loop looks for a line that already holds it, and if
    // several lines share the attribute the last one found is kept. Example: the table has lines
    // for A and B and model1 holds B and C. B keeps its existing line and its rule, C gets a new
    // line, and A is left out.
    for (Object attribute : model1.getDataArray())
    {
      CompliancyTemplateLine line = null;
      for (Object o : parentTablePanel.getTableModel().getDataArray())
        if (((CompliancyTemplateLine) o).getContractAttribute().equals(attribute))
          line = (CompliancyTemplateLine) o;
      lines.add(line != null ? line : (CompliancyTemplateLine) selectedObject2TableObject((PersistentObject) attribute));
    }
    // The result of saveSelectedItems becomes the result of the save action.
    return ((ContractAttributeTable) parentTablePanel).saveSelectedItems(lines);
  }
}
