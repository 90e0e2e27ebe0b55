/*
 * Immutable row for a work order line. Every value, even the quantity, is held as a string that is
 * set once in the constructor and returned unchanged by its getter.
 */
package obvatia.dto.garment;

import java.io.Serializable;

/** A line of the stockroom shipping details: a work order line with the bar and chip codes of its scanned items. */
public class DTOStockroomShippingDetails implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final String product;
  private final String size;
  private final String quantity;
  /**
   * The bar codes and the chip codes of the line's items are each held as one string, not as a
   * list.
   */
  private final String barCodes;
  private final String chipCodes;
  /**
   * Fixed at construction, so a row's scan flag cannot change later.
   */
  private final boolean containingStockroomShippingScans;

  public DTOStockroomShippingDetails(String product, String size, String quantity, String barCodes, String chipCodes,
      boolean containingStockroomShippingScans)
  {
    this.product = product;
    this.size = size;
    this.quantity = quantity;
    this.barCodes = barCodes;
    this.chipCodes = chipCodes;
    this.containingStockroomShippingScans = containingStockroomShippingScans;
  }

  public String getProduct()
  {
    return product;
  }

  public String getSize()
  {
    return size;
  }

  public String getQuantity()
  {
    return quantity;
  }

  public String getBarCodes()
  {
    return barCodes;
  }

  public String getChipCodes()
  {
    return chipCodes;
  }

  public boolean isContainingStockroomShippingScans()
  {
    return containingStockroomShippingScans;
  }
}
