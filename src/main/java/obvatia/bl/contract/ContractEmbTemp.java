package obvatia.bl.contract;

import obvatia.bl.garment.EmblemTemplate;

/** An emblem template of a contract. */
public class ContractEmbTemp extends EmblemTemplate
{
  private static final long serialVersionUID = 1L;


  /** The template's compliancy rule in its contract. */
  public void setCompliancyRule(int compliancyRule)
  {
    setContractCompliancyRule(compliancyRule);
  }
}
