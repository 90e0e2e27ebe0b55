package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;

/** The PWB (residential) settings of a customer. */
public class CustomerResidentialSettings extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private int inscanBulkAllowed;
  private boolean outscanBulk;
  private boolean presortCustomer;
  private int allowInactiveClients;
  private boolean printStickerAtPackingStation;
  private boolean acceptAllProducts;
  /** Where the customer's client delivery notes are printed: 1 at outscan sort, 2 at soil receiving. */
  private int printClientDeliveryNotes;

  public int getInscanBulkAllowed()
  {
    return inscanBulkAllowed;
  }

  public boolean isOutscanBulk()
  {
    return outscanBulk;
  }

  public boolean isPresortCustomer()
  {
    return presortCustomer;
  }

  public int getAllowInactiveClients()
  {
    return allowInactiveClients;
  }

  public boolean isPrintStickerAtPackingStation()
  {
    return printStickerAtPackingStation;
  }

  /** Whether the customer's clients may have every product, not only the products allowed for them. */
  public boolean isAcceptAllProducts()
  {
    return acceptAllProducts;
  }

  public int getPrintClientDeliveryNotes()
  {
    return printClientDeliveryNotes;
  }

  private boolean printQtyReceived;
  private boolean printCustomerStickers;
  private LTXSortingMethod ltxSortingMethod;

  /** Whether the compiled delivery list shows the quantities received. */
  public boolean isPrintQtyReceived()
  {
    return printQtyReceived;
  }

  public boolean isPrintCustomerStickers()
  {
    return printCustomerStickers;
  }

  /** How the customer's items are sorted on an LTX sort device; null: not sorted on one. */
  public LTXSortingMethod getLtxSortingMethod()
  {
    return ltxSortingMethod;
  }
}
