package obvatia.bl.scan;

import obvatia.bl.garment.Flag;

/** The answer given to a flag at a scan: "Y" confirmed, "N" not. */
public class ScanFlag
{
  private final Flag flag;
  private final String confirmed;

  public ScanFlag(Flag flag, String confirmed)
  {
    this.flag = flag;
    this.confirmed = confirmed;
  }

  public ScanFlagVO createVO()
  {
    return new ScanFlagVO(flag.getID(), confirmed);
  }
}
