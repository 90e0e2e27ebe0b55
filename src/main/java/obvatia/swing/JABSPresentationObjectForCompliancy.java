package obvatia.swing;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.contract.ContractCompliancy;
import obvatia.dto.contract.DTOCustomerContractCompliancy;
import obvatia.forms.contract.CompliancyDelegate;
import obvatia.forms.contract.CompliancyDelegate.COMPLIANCY;

/** A presentation object of a contract form whose fields the contract's compliancy rules govern. */
public abstract class JABSPresentationObjectForCompliancy<T extends PersistentObject> extends JABSPresentationObjectGeneric<T>
{
  private static final long serialVersionUID = 1L;

  private transient CompliancyDelegate compliancyDelegate;

  public JABSPresentationObjectForCompliancy(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
  }

  public void setCompliancyDelegate(CompliancyDelegate compliancyDelegate)
  {
    this.compliancyDelegate = compliancyDelegate;
  }

  /**
   * The compliancy of the form: the worst of its rules, each held against whether all customers comply with its
   * field (null without rules).
   */
  public COMPLIANCY getGeneralCompliancy()
  {
    if (compliancyDelegate == null || compliancyDelegate.getContractCompliancyList() == null)
      return null;
    List<COMPLIANCY> list = new ArrayList<COMPLIANCY>();
    for (ContractCompliancy cc : compliancyDelegate.getContractCompliancyList())
    {
      String field = cc.getContractAttribute() == null ? null : cc.getContractAttribute().getInternalName();
      boolean allCompliant = true;
      for (DTOCustomerContractCompliancy dto : compliancyDelegate.getAllCustomers())
        allCompliant &= !Boolean.FALSE.equals(dto.getFieldCompliancy().get(field));
      list.add(CompliancyDelegate.calculateCompliancy(cc.getCompliancyRule(), allCompliant));
    }
    return compliancyDelegate.getGeneralCompliancy(list);
  }
}
