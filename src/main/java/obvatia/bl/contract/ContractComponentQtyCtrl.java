package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

/** The quantity controls a contract sets for its customers: of the wearers' garments and of the CPL. */
public class ContractComponentQtyCtrl extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Contract contract;
  private boolean wearerQtyControl;
  private boolean cplQtyControl;

  public Contract getContract()
  {
    return contract;
  }

  public boolean isWearerQtyControl()
  {
    return wearerQtyControl;
  }

  public void setWearerQtyControl(boolean wearerQtyControl)
  {
    this.wearerQtyControl = wearerQtyControl;
  }

  public boolean isCplQtyControl()
  {
    return cplQtyControl;
  }

  public void setCplQtyControl(boolean cplQtyControl)
  {
    this.cplQtyControl = cplQtyControl;
  }
}
