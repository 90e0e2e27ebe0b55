/*
 * A price field for the image-care price of a contract product. It passes the price type to
 * JGenericPriceField and adds nothing else.
 */
package obvatia.forms.contract;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.forms.customer.JGenericPriceField;

/** The image-care price of a contract product. */
public class JContractImageCarePriceField extends JGenericPriceField
{
  private static final long serialVersionUID = 1L;

  public JContractImageCarePriceField(DTODialogInfo dialogInfo, int priceType)
  {
    super(dialogInfo, priceType);
  }
}
