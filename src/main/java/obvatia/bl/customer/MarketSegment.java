/*
 * Adds a read-only code and active flag to a market segment's inherited description and implements
 * IPOCodeMLDescription; active stays false unless filled otherwise.
 */
package obvatia.bl.customer;

import obvatia.bl.IPOCodeMLDescription;
import obvatia.bl.PersistentObjectDesc;

/** A market segment customers belong to (hotels, hospitals ...). */
public class MarketSegment extends PersistentObjectDesc implements IPOCodeMLDescription
{
  private static final long serialVersionUID = 1L;

  private String code;
  private boolean active;

  public String getCode()
  {
    return code;
  }

  public boolean isActive()
  {
    return active;
  }
}
