package obvatia.bl.scan;

import obvatia.exceptions.ServerArchipelException;

/** A scan the server refuses, with the reason as its message; a storage scan names the location the item belongs in. */
public class ScanException extends ServerArchipelException
{
  private static final long serialVersionUID = 1L;

  public ScanException(String message)
  {
    super(message);
  }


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
