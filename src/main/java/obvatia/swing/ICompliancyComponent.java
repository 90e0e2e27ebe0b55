package obvatia.swing;

import obvatia.bl.contract.IContractFields;
import obvatia.dto.contract.ComplianceRuleDTO;

/** A field of a contract form that a compliancy rule may govern. */
public interface ICompliancyComponent
{
  void setComplianceRuleDTO(ComplianceRuleDTO complianceRuleDTO);

  IContractFields.FIELDS getCompliancyContractField();

  void setCompliancyContractField(IContractFields.FIELDS compliancyContractField);

  /** Whether the component may be enabled under the rule (none: as asked). */
  static boolean setEnabled(ICompliancyComponent component, boolean enabled, ComplianceRuleDTO complianceRuleDTO)
  {
    return enabled;
  }
}
