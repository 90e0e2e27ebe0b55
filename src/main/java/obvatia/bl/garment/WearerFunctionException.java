package obvatia.bl.garment;

import obvatia.exceptions.ServerArchipelException;

/** The server refuses a change to a wearer function (e.g. deleting one still in use). */
public class WearerFunctionException extends ServerArchipelException
{
  private static final long serialVersionUID = 1L;

  public WearerFunctionException(String message)
  {
    super(message);
  }
}
