/*
 * Holds a compliancy template's code, its description and its lines, each line giving the rule for
 * one contract attribute.
 */
package obvatia.bl.contract;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.PersistentObject;

/** A template of compliancy rules for contract attributes. */
public class CompliancyTemplate extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String code;
  private String description;
  /**
   * Starts as an empty list rather than null; the setter replaces the list object itself instead
   * of copying it.
   */
  private List<CompliancyTemplateLine> compliancyTemplateLines = new ArrayList<CompliancyTemplateLine>();

  public String getCode()
  {
    return code;
  }

  public String getDescription()
  {
    return description;
  }

  public List<CompliancyTemplateLine> getCompliancyTemplateLines()
  {
    return compliancyTemplateLines;
  }

  public void setCompliancyTemplateLines(List<CompliancyTemplateLine> compliancyTemplateLines)
  {
    this.compliancyTemplateLines = compliancyTemplateLines;
  }
}
