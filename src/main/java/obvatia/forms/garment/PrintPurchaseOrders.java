package obvatia.forms.garment;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.product.Supplier;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.util.SelectionCriteria;

/** Printing purchase orders: the language they are printed in for the supplier. */
public class PrintPurchaseOrders
{
  /**
   * The language code purchase orders are printed in: with setting POPRINTLANGUAGE 1 the supplier's language (if
   * it has one), else the user's.
   */
  public static String getLanguageCodeForPrintExternalUse(DTODialogInfo dialogInfo, int poPrintLanguage,
      int supplierNumber) throws Exception
  {
    if (poPrintLanguage == 1)
    {
      SelectionCriteria sc = new SelectionCriteria();
      sc.addCondition("supplierNumber", SelectionCriteria.EQUAL, Integer.valueOf(supplierNumber), SelectionCriteria.AND);
      for (Supplier s : ProxyAppServer.getInstance().getProductMgr(dialogInfo).getAllSuppliersCollection(sc))
        if (s.getLanguage() != null)
          return s.getLanguage().getCode();
    }
    return ABSSettings.getCurrentLanguage().getCode();
  }
}
