package obvatia.bl.contract;

import java.util.List;

import obvatia.bl.PersistentObject;

/** The delivery frequencies of a contract product as saved, with the compliancy rule they are held to. */
public class ContractProductDelFreqCompl extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private int compliancyRule;
  private List<ContractProductDelFreq> contractProdDelFreqTempList;

  public int getCompliancyRule()
  {
    return compliancyRule;
  }

  public void setCompliancyRule(int compliancyRule)
  {
    this.compliancyRule = compliancyRule;
  }

  public List<ContractProductDelFreq> getContractProdDelFreqTempList()
  {
    return contractProdDelFreqTempList;
  }

  public void setContractProdDelFreqTempList(List<ContractProductDelFreq> contractProdDelFreqTempList)
  {
    this.contractProdDelFreqTempList = contractProdDelFreqTempList;
  }
}
