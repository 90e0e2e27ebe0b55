package obvatia.scan;

import java.util.EventObject;

/** A scanned ID code, whether it passed the field's checks and, when not, why. */
public class ScanEvent extends EventObject
{
  private static final long serialVersionUID = 1L;

  private String idCode;
  private boolean scanOk;
  private String errorMessage;

  public ScanEvent(Object source, String idCode, boolean scanOk, String errorMessage)
  {
    super(source);
    this.idCode = idCode;
    this.scanOk = scanOk;
    this.errorMessage = errorMessage;
  }

  public String getIDCode()
  {
    return idCode;
  }

  public boolean isScanOk()
  {
    return scanOk;
  }

  public String getErrorMessage()
  {
    return errorMessage;
  }
}
