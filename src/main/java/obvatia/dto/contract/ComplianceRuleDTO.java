package obvatia.dto.contract;

import java.io.Serializable;

/** The compliancy rule that governs a field of a contract form. */
public class ComplianceRuleDTO implements Serializable
{
  private static final long serialVersionUID = 1L;
}
