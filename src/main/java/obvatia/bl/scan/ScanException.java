package obvatia.bl.scan;

import obvatia.exceptions.ServerArchipelException;

/** A scan the server refuses; for a storage scan it names the active stock location the item belongs in. */
public class ScanException extends ServerArchipelException
{
  private static final long serialVersionUID = 1L;

  private ActiveStockLocation activeStockLocation;

  public ScanException(String message, ActiveStockLocation activeStockLocation)
  {
    super(message);
    this.activeStockLocation = activeStockLocation;
  }

  public ActiveStockLocation getActiveStockLocation()
  {
    return activeStockLocation;
  }
}
