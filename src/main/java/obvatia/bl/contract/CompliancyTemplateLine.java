/*
 * Links one compliancy template to one contract attribute with an integer rule. The template
 * reference lets a line reach the template that owns it, and setters allow both ends and the rule
 * to be filled in separately.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

/** The compliancy rule of a template for one contract attribute (0 suggested, 1 overrulable, 2 compliant). */
public class CompliancyTemplateLine extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private CompliancyTemplate compliancyTemplate;
  private ContractAttribute contractAttribute;
  /**
   * Defaults to 0, the first value of the scale in the class comment, until setCompliancyRule is
   * called.
   */
  private int compliancyRule;

  public CompliancyTemplate getCompliancyTemplate()
  {
    return compliancyTemplate;
  }

  public void setCompliancyTemplate(CompliancyTemplate compliancyTemplate)
  {
    this.compliancyTemplate = compliancyTemplate;
  }

  public ContractAttribute getContractAttribute()
  {
    return contractAttribute;
  }

  public void setContractAttribute(ContractAttribute contractAttribute)
  {
    this.contractAttribute = contractAttribute;
  }

  public int getCompliancyRule()
  {
    return compliancyRule;
  }

  public void setCompliancyRule(int compliancyRule)
  {
    this.compliancyRule = compliancyRule;
  }
}
