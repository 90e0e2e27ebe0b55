package obvatia.forms.contract;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.GenericPrice;
import obvatia.forms.customer.JGenericPriceField;
import obvatia.proxy.ProxyAppServer;

/** A price field of a contract's prices: the contract is that of the prices container the field is on. */
public abstract class JGenericContractPriceField extends JGenericPriceField
{
  private static final long serialVersionUID = 1L;

  protected ContractPricesContainer parentContractPriceContainer;
  protected boolean hasUNFCUSTOM = ProxyAppServer.getInstance().hasModule(ABSModules.UNFCUSTOM);

  public JGenericContractPriceField(DTODialogInfo dialogInfo, int type)
  {
    super(dialogInfo, type);
  }

  public JGenericContractPriceField(DTODialogInfo dialogInfo, int type, int washPriceType,
      ContractPricesContainer parentContractPriceContainer)
  {
    this(dialogInfo, type);
    this.parentContractPriceContainer = parentContractPriceContainer;
  }

  /** A new price of the contract's general price list. */
  public abstract GenericPrice createGeneralPriceObject();
}
