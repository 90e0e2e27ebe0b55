/*
 * Immutable snapshot of a sort device's location counts, fixed in the constructor; the available
 * count is not stored but derived on each call.
 */
package obvatia.dto;

import java.io.Serializable;

/** Locations of a sort device: all, used, available, and needed for a customer's batch. */
public class DTOSortBatchQuantities implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final int qtyLocations;
  private final int qtyUsed;
  private final int qtyNeeded;

  public DTOSortBatchQuantities(int qtyLocations, int qtyUsed, int qtyNeeded)
  {
    this.qtyLocations = qtyLocations;
    this.qtyUsed = qtyUsed;
    this.qtyNeeded = qtyNeeded;
  }

  public int getQtyLocations()
  {
    return qtyLocations;
  }

  public int getQtyUsed()
  {
    return qtyUsed;
  }

  /**
   * Derived as all minus used, e.g. 40 locations with 35 used gives 5; a used count above the
   * total gives a negative result.
   */
  public int getQtyAvailable()
  {
    return qtyLocations - qtyUsed;
  }

  public int getQtyNeeded()
  {
    return qtyNeeded;
  }
}
