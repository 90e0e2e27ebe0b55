/*
 * Shows compliancy template lines in three columns, with headers from the CompliancyTemplate_Res
 * bundle; getValueAt casts each row object to CompliancyTemplateLine and reads its contract
 * attribute or its rule.
 */
package obvatia.models.customer;

import obvatia.bl.contract.CompliancyTemplateLine;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** The lines of a compliancy template: attribute, its description, compliancy rule. */
public class ContractAttributeTableModel extends ABSPOTableModel
{
  private static final long serialVersionUID = 1L;

  private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("CompliancyTemplate_Res");

  public int getColumnCount()
  {
    return 3;
  }

  @Override
  public String getColumnName(int col)
  {
    return res.getString(new String[] { "colAttribute", "colDescription", "colCompliancyRule" }[col]);
  }

  public Object getValueAt(int row, int col)
  {
    CompliancyTemplateLine line = (CompliancyTemplateLine) getObjectAt(row);
    // Column 0 gives the attribute's internal name and column 1 its description. Any other column
    // looks up the bundle key "rule" plus the rule value, so rule 2 reads the key "rule2".
    return col == 0 ? line.getContractAttribute().getInternalName() : col == 1 ? line.getContractAttribute().getDescription()
        : res.getString("rule" + line.getCompliancyRule());
  }
}
