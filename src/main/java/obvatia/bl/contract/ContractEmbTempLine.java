/*
 * Extends the emblem template line with a reference to the contract emblem template it belongs to,
 * so a line of a contract template can reach its owner.
 */
package obvatia.bl.contract;

import obvatia.bl.garment.EmblemTemplateLine;

/** An emblem line of a contract emblem template. */
public class ContractEmbTempLine extends EmblemTemplateLine
{
  private static final long serialVersionUID = 1L;

  private ContractEmbTemp contractEmbTemp;

  public ContractEmbTemp getContractEmbTemp()
  {
    return contractEmbTemp;
  }

  public void setContractEmbTemp(ContractEmbTemp contractEmbTemp)
  {
    this.contractEmbTemp = contractEmbTemp;
  }
}
