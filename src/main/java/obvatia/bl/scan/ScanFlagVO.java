package obvatia.bl.scan;

import java.io.Serializable;

/** The answer given to a flag at a scan, as the server takes it. */
public class ScanFlagVO implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final long flagID;
  private final String confirmed;

  public ScanFlagVO(long flagID, String confirmed)
  {
    this.flagID = flagID;
    this.confirmed = confirmed;
  }
}
